/*
 * Runs the mixed verify. The view model provides two factors and this screen adds a random addend
 * from 1 to 9. The parent types digits on a ten-key pad until the entry has as many digits as the
 * answer, then the entry is checked 300 ms later. A right answer finishes with 1. A wrong answer
 * either asks a new question or, at the title kind's error limit, locks that config and finishes
 * with RESULT_CANCELED. Every outcome is also reported through ResultManager and Analytics.
 */
package com.ralbetec.jalnoren.verify.activity.hybrid;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.ViewModelActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.verify.analytics.Analytics;
import com.ralbetec.jalnoren.verify.config.Config;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.result.ResultManager;
import com.ralbetec.jalnoren.verify.utils.ThreadUtils;
import com.ralbetec.jalnoren.verify.utils.ToastUtils;

import java.util.Random;

/**
 * Mixed verify: the parent types the value of a × b + c on the number pad. Uses the verify
 * config of its title kind, so kind 9 has its own lock.
 */
public class HybridVerifyActivity extends ViewModelActivity<MultiVerifyViewModel> {
    /**
     * Key i of the pad types digit i, so the order of these ids must match the digits 0 to 9.
     */
    private static final int[] NUMBER_LAYOUT_IDS = {R.id.number0_layout, R.id.number1_layout, R.id.number2_layout,
            R.id.number3_layout, R.id.number4_layout, R.id.number5_layout, R.id.number6_layout,
            R.id.number7_layout, R.id.number8_layout, R.id.number9_layout};

    private int verifyType;
    private int titleKind;
    private int requestCode;
    private ImageView questionNumber3View;
    private ImageView tensResultView;
    private ImageView onesResultView;
    private final Random random = new Random();
    private int addend;
    /**
     * The digits typed so far, read as a number: typing 1 and then 7 gives 1 and then 17.
     */
    int inputNumber;
    /**
     * The number of digits typed; the first digit fills the tens image and each later digit fills
     * the ones image.
     */
    int inputDigits;
    /**
     * Starts locked and opens 500 ms after onResume; it locks again while an answer is being
     * checked.
     */
    boolean inputLocked = true;
    /**
     * Counts wrong answers across all questions shown by this activity instance; it is never reset
     * by a new question.
     */
    int errorCount;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.verify_activity_hybrid;
    }

    @Override
    protected void readIntentExtras() {
        verifyType = getIntent().getIntExtra(Config.VERIFY_TYPE, 6);
        titleKind = getIntent().getIntExtra(Config.TITLE_KIND, 0);
        requestCode = getIntent().getIntExtra(Config.REQUEST_CODE, 272);
    }

    /**
     * The lock, error limit and unlock time come from the config of this title kind, while the
     * Google-style strings come from the default config.
     */
    private VerifyConfig config() {
        return VerifyConfig.get(titleKind);
    }

    @Override
    protected void initViews() {
        questionNumber3View = findViewById(R.id.question_number3);
        tensResultView = findViewById(R.id.user_result1);
        onesResultView = findViewById(R.id.user_result2);
        for (int digit = 0; digit < NUMBER_LAYOUT_IDS.length; digit++) {
            final int value = digit;
            findViewById(NUMBER_LAYOUT_IDS[digit]).setOnClickListener(v -> inputDigit(value));
        }
        // Only title kinds 1, 2 and 8 replace the layout's title text.
        if (titleKind == 1 || titleKind == 2 || titleKind == 8) {
            ((TextView) findViewById(R.id.title)).setText(VerifyConfig.get().isGoogle()
                    ? R.string.verify_google_title_parent : R.string.verify_title_default);
        }
        // Closing reports -1 through ResultManager and as the activity result.
        findViewById(R.id.close).setOnClickListener(v -> {
            ResultManager.get().onResult(requestCode, -1, null);
            Analytics.get().cancel();
            setResult(-1);
            finish();
        });
    }

    @Override
    protected void observeViewModel() {
        // Each new question draws a new addend and clears the typed entry and both result images,
        // so reset also serves as the retry.
        viewModel.getQuestionData().observe(this, data -> {
            int[] digits = viewModel.getNumberArrayData();
            ((ImageView) findViewById(R.id.question_number1)).setImageResource(digits[data[0]]);
            ((ImageView) findViewById(R.id.question_number2)).setImageResource(digits[data[1]]);
            // nextInt(9) gives 0 to 8, so the addend is 1 to 9; with factors from 2 to 9 the
            // answer lies between 5 and 90, which is one or two digits.
            addend = 1 + random.nextInt(9);
            questionNumber3View.setImageResource(digits[addend]);
            inputNumber = 0;
            inputDigits = 0;
            tensResultView.setVisibility(View.GONE);
            onesResultView.setVisibility(View.GONE);
        });
    }

    @Override
    protected void initData() {
        viewModel.setVerifyType(verifyType);
        viewModel.dealSoundWithTitle(titleKind);
        viewModel.reset();
        Analytics.get().onVerifyShow(verifyType, requestCode, titleKind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThreadUtils.postTaskDelay(() -> inputLocked = false, 500);
        Analytics.get().viewActivating("验证框");
    }

    /**
     * Returns -1 before any question exists; for 3 × 4 with addend 5 it returns 17.
     */
    int getAnswer() {
        int[] data = viewModel.getQuestionData().getValue();
        return data == null ? -1 : data[0] * data[1] + addend;
    }

    void inputDigit(int digit) {
        if (inputLocked) {
            return;
        }
        int[] digits = viewModel.getNumberArrayData();
        inputNumber = inputNumber * 10 + digit;
        inputDigits++;
        if (inputDigits == 1) {
            tensResultView.setImageResource(digits[digit]);
            tensResultView.setVisibility(View.VISIBLE);
        } else {
            onesResultView.setImageResource(digits[digit]);
            onesResultView.setVisibility(View.VISIBLE);
        }
        int answer = getAnswer();
        // Waits for the full length of the answer: for 17 the first key only shows a digit, and
        // for 8 the first key completes the entry.
        if (inputDigits < String.valueOf(answer).length()) {
            return;
        }
        // The pad stays locked while the check waits 300 ms, so the last digit shows and no extra
        // key lands in the entry.
        inputLocked = true;
        final int typed = inputNumber;
        handler.postDelayed(() -> checkAnswer(typed), 300);
    }

    void checkAnswer(int typed) {
        if (typed == getAnswer()) {
            Analytics.get().onVerifySuccess(verifyType, requestCode, titleKind);
            setResult(1);
            ResultManager.get().onResult(requestCode, 1, null);
            // A success stores the unlock time in this title kind's config.
            config().setLastUnLockTime(System.currentTimeMillis());
            finish();
            return;
        }
        errorCount++;
        ToastUtils.showShort(getApplicationContext(), VerifyConfig.get().isGoogle()
                ? R.string.verify_google_check_failed : R.string.verify_check_failed);
        Analytics.get().onClickError(verifyType, requestCode, titleKind);
        // The toast shows the lock time in whole minutes: a lock time of 600000 ms shows 10.
        if (errorCount >= config().getMaxErrorTime()) {
            ToastUtils.showLong(getApplicationContext(),
                    getString(R.string.verify_fail_lock_toast, config().getLockMaxTime() / 60000));
            Analytics.get().onLock(verifyType, requestCode, titleKind);
            config().lock();
            setResult(RESULT_CANCELED);
            ResultManager.get().onResult(requestCode, RESULT_CANCELED, null);
            finish();
            return;
        }
        // reset publishes a new question, and its observer clears the entry before the pad is
        // unlocked.
        viewModel.reset();
        inputLocked = false;
    }
}
