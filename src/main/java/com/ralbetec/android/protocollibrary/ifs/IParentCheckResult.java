/*
 * Receives the pass or fail outcome of a parent check.
 */
package com.ralbetec.android.protocollibrary.ifs;

/**
 * 家长验证结果。
 */
public interface IParentCheckResult {

    void onSuccess();

    void onFail();
}
