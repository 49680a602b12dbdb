/*
 * Supplies the ten digit images and builds eight answer choices for a two-operand puzzle: the
 * operands' product and sum go into two distinct random slots among the first six, and every other
 * slot gets a distinct nearby number drawn at random.
 */
package com.ralbetec.jalnoren.verify.repository;

import com.ralbetec.jalnoren.verify.R;

import java.util.ArrayList;

public class VerifyDataRepository implements VerifyDataSource {

    private static final int NUMBER_RESULT = 8;

    /**
     * Images are ordered by digit, so numbers[d] draws digit d.
     */
    final int[] numbers = {
            R.mipmap.number_0,
            R.mipmap.number_1,
            R.mipmap.number_2,
            R.mipmap.number_3,
            R.mipmap.number_4,
            R.mipmap.number_5,
            R.mipmap.number_6,
            R.mipmap.number_7,
            R.mipmap.number_8,
            R.mipmap.number_9
    };

    private int[] getResult(int[] numColumns) {
        int[] resultColumns = new int[NUMBER_RESULT];
        int multiplicationResult = numColumns[0] * numColumns[1];
        // The product slot is 0..5; the sum slot is drawn from 0..4 and moved up by one when at or
        // past it, so the two never collide; e.g. product slot 3 and a draw of 3 gives sum slot 4.
        // Slots 6 and 7 therefore always hold other numbers.
        int multiplicationIndex = (int) (Math.random() * (NUMBER_RESULT - 2));
        int additionResult = numColumns[0] + numColumns[1];
        int additionIndex = (int) (Math.random() * (NUMBER_RESULT - 3));
        if (additionIndex >= multiplicationIndex) {
            additionIndex += 1;
        }

        ArrayList<Integer> others = new ArrayList<>();
        // Other numbers come from the product ±10, clamped to 1..99, minus the product and sum;
        // for operands 3 and 4 that is 2..22 without 12 and 7, which leaves 19 values.
        int low = multiplicationResult - 10;
        int high = multiplicationResult + 10;
        if (low < 1) {
            low = 1;
        }
        if (high > 99) {
            high = 99;
        }
        for (int i = low; i <= high; i++) {
            if (i != multiplicationResult && i != additionResult) {
                others.add(i);
            }
        }
        //fill others
        for (int i = 0; i < NUMBER_RESULT; i++) {
            if (multiplicationIndex == i) {
                resultColumns[i] = multiplicationResult;
            } else if (additionIndex == i) {
                resultColumns[i] = additionResult;
            } else {
                // Removing each picked value keeps the other numbers distinct.
                int idx = (int) (Math.random() * others.size());
                resultColumns[i] = others.get(idx);
                others.remove(idx);
            }
        }
        return resultColumns;
    }

    @Override
    public int[] getNumberArray() {
        return numbers;
    }

    @Override
    public int[] getResultArray(int[] numColumns) {
        return getResult(numColumns);
    }
}
