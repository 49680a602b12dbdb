/*
 * Holds two six-entry arrays of view ids, one for the answer image views and one for the selection
 * image views, both in the same 1-to-6 order.
 */
package com.ralbetec.jalnoren.verify.repository;

import com.ralbetec.jalnoren.verify.R;

public interface QAData {

    /**
     * 答案id
     */
    int[] ANSWER_ID = {
            R.id.iv_answer_1,
            R.id.iv_answer_2,
            R.id.iv_answer_3,
            R.id.iv_answer_4,
            R.id.iv_answer_5,
            R.id.iv_answer_6};
    /**
     * 选择答案id
     */
    int[] SELECT_ID = {
            R.id.iv_select_1,
            R.id.iv_select_2,
            R.id.iv_select_3,
            R.id.iv_select_4,
            R.id.iv_select_5,
            R.id.iv_select_6};
}
