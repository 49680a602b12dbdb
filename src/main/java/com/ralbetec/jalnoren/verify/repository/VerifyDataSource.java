/*
 * Supplies digit images and answer choices built from given operands.
 */
package com.ralbetec.jalnoren.verify.repository;

public interface VerifyDataSource {

    int[] getNumberArray();

    int[] getResultArray(int[] numColumns);

}
