/*
 * Holds the current multiplication question and its answer choices as LiveData for the verify
 * screens. reset draws two factors and publishes them before the answer array that the data source
 * builds for them. isRightAnswer then checks a chosen value against their product.
 */
package com.ralbetec.jalnoren.verify.activity.multi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralbetec.jalnoren.verify.core.VerifyHandler;
import com.ralbetec.jalnoren.verify.repository.VerifyDataRepository;
import com.ralbetec.jalnoren.verify.repository.VerifyDataSource;

import java.util.Random;

/**
 * The multiplication question (two factors 2..9) and the answers offered for it.
 */
public class MultiVerifyViewModel extends ViewModel {
    /**
     * Supplies both the answer array for a question and the digit images indexed by digit.
     */
    private final VerifyDataSource dataSource = new VerifyDataRepository();
    private final MutableLiveData<int[]> questionData = new MutableLiveData<>();
    private final MutableLiveData<int[]> resultData = new MutableLiveData<>();
    private final Random random = new Random();
    private int verifyType;

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void dealSoundWithTitle(int titleKind) {
        VerifyHandler.dealSoundWithTitle(titleKind);
    }

    /**
     * Publishes a new question and its answer choices.
     */
    public void reset() {
        // nextInt(8) gives 0 to 7, so each factor is 2 to 9 and the product is 4 to 81.
        int[] question = {2 + random.nextInt(8), 2 + random.nextInt(8)};
        // The question is published before its answers, so question observers run first; setValue
        // must be called on the main thread.
        questionData.setValue(question);
        resultData.setValue(dataSource.getResultArray(question));
    }

    public boolean isRightAnswer(int answer) {
        int[] question = questionData.getValue();
        // False before the first reset, when no question exists; for 6 × 7 only 42 is right.
        return question != null && question[0] * question[1] == answer;
    }

    public MutableLiveData<int[]> getQuestionData() {
        return questionData;
    }

    public MutableLiveData<int[]> getResultData() {
        return resultData;
    }

    /**
     * Entry d is the image for digit d, as the screens index it with single digits.
     */
    public int[] getNumberArrayData() {
        return dataSource.getNumberArray();
    }
}
