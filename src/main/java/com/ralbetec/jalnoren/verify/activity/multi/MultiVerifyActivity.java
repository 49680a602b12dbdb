/*
 * Runs the multiplication verify. The view model publishes a question and six answer values. The
 * observers draw the question as digit images and tag each answer slot with its value. A tap shows
 * the chosen value, locks input and checks it 300 ms later. A right answer finishes with 1, and a
 * wrong answer either asks a new question or, at the default config's error limit, locks that
 * config and finishes with RESULT_CANCELED. Each outcome is also reported through ResultManager
 * and Analytics.
 */
package com.ralbetec.jalnoren.verify.activity.multi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.ViewModelActivity;
import com.ralbetec.jalnoren.verify.analytics.Analytics;
import com.ralbetec.jalnoren.verify.config.Config;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.result.ResultManager;
import com.ralbetec.jalnoren.verify.utils.ThreadUtils;
import com.ralbetec.jalnoren.verify.utils.ToastUtils;

/**
 * Multiplication verify: the parent picks the product of the two numbers among six answers.
 * Result 1 on a right answer, -1 on close, RESULT_CANCELED when too many wrong answers lock it.
 */
public class MultiVerifyActivity extends ViewModelActivity<MultiVerifyViewModel> implements View.OnClickListener {
    /**
     * The six answer slots; slot i shows results[i] of the view model's result array.
     */
    private static final int[] RESULT_LAYOUT_IDS = {R.id.result1_layout, R.id.result2_layout, R.id.result3_layout,
            R.id.result4_layout, R.id.result5_layout, R.id.result6_layout};
    /**
     * The tens and ones digit images for each slot, in the same order as RESULT_LAYOUT_IDS.
     */
    private static final int[][] RESULT_NUMBER_IDS = {{R.id.result1_number1, R.id.result1_number2},
            {R.id.result2_number1, R.id.result2_number2}, {R.id.result3_number1, R.id.result3_number2},
            {R.id.result4_number1, R.id.result4_number2}, {R.id.result5_number1, R.id.result5_number2},
            {R.id.result6_number1, R.id.result6_number2}};

    private int verifyType;
    private int titleKind;
    private int requestCode;
    private final View[] resultLayouts = new View[RESULT_LAYOUT_IDS.length];
    private ImageView questionNumber1View;
    private ImageView questionNumber2View;
    private ImageView tensResultView;
    private ImageView onesResultView;
    /**
     * Starts locked, opens 500 ms after onResume, and locks again while a chosen answer is
     * checked.
     */
    boolean inputLocked = true;
    /**
     * Counts wrong answers for this activity instance across every new question.
     */
    int errorCount;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.verify_activity_multi;
    }

    @Override
    protected void readIntentExtras() {
        // The type read here goes to the view model in initData.
        verifyType = getIntent().getIntExtra(Config.VERIFY_TYPE, 1);
        titleKind = getIntent().getIntExtra(Config.TITLE_KIND, 0);
        requestCode = getIntent().getIntExtra(Config.REQUEST_CODE, 272);
    }

    @Override
    protected void initViews() {
        questionNumber1View = findViewById(R.id.question_number1);
        questionNumber2View = findViewById(R.id.question_number2);
        tensResultView = findViewById(R.id.user_result1);
        onesResultView = findViewById(R.id.user_result2);
        // Every slot routes its click to onClick, which reads the value from the slot's tag.
        for (int i = 0; i < RESULT_LAYOUT_IDS.length; i++) {
            resultLayouts[i] = findViewById(RESULT_LAYOUT_IDS[i]);
            resultLayouts[i].setOnClickListener(this);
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
        // A new question also hides the chosen-answer images left over from a wrong try.
        viewModel.getQuestionData().observe(this, data -> {
            questionNumber1View.setImageResource(viewModel.getNumberArrayData()[data[0]]);
            questionNumber2View.setImageResource(viewModel.getNumberArrayData()[data[1]]);
            tensResultView.setVisibility(View.GONE);
            onesResultView.setVisibility(View.GONE);
        });
        // The result array must hold at least six values, one for each slot; each value is stored
        // as the slot's tag for onClick.
        viewModel.getResultData().observe(this, results -> {
            for (int i = 0; i < resultLayouts.length; i++) {
                int value = results[i];
                resultLayouts[i].setTag(value);
                showNumber(findViewById(RESULT_NUMBER_IDS[i][0]), findViewById(RESULT_NUMBER_IDS[i][1]), value);
            }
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
     * Shows a number of one or two digits in two digit images.
     */
    private void showNumber(ImageView tensView, ImageView onesView, int value) {
        int[] digits = viewModel.getNumberArrayData();
        // Splits the value into digit images: 56 shows 5 and 6, while 8 hides the tens image and
        // shows 8.
        if (value >= 10) {
            tensView.setImageResource(digits[value / 10]);
            tensView.setVisibility(View.VISIBLE);
        } else {
            tensView.setVisibility(View.GONE);
        }
        onesView.setImageResource(digits[value % 10]);
        onesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while input is locked or on a view whose tag is not yet an Integer.
        if (inputLocked || !(view.getTag() instanceof Integer)) {
            return;
        }
        int answer = (Integer) view.getTag();
        showNumber(tensResultView, onesResultView, answer);
        inputLocked = true;
        // The check waits 300 ms so the chosen number is visible first; the lock blocks other taps
        // until then.
        handler.postDelayed(() -> checkAnswer(answer), 300);
    }

    void checkAnswer(int answer) {
        // The view model compares the value with the product of the current question.
        if (viewModel.isRightAnswer(answer)) {
            Analytics.get().onVerifySuccess(verifyType, requestCode, titleKind);
            setResult(1);
            ResultManager.get().onResult(requestCode, 1, null);
            // The unlock time, error limit and lock all use the default config, not a per-kind
            // one.
            VerifyConfig.get().setLastUnLockTime(System.currentTimeMillis());
            finish();
            return;
        }
        errorCount++;
        ToastUtils.showShort(getApplicationContext(), VerifyConfig.get().isGoogle()
                ? R.string.verify_google_check_failed : R.string.verify_check_failed);
        Analytics.get().onClickError(verifyType, requestCode, titleKind);
        // For example, with a limit of 3 the third wrong answer locks the config and ends the
        // screen.
        if (errorCount >= VerifyConfig.get().getMaxErrorTime()) {
            ToastUtils.showLong(getApplicationContext(),
                    getString(R.string.verify_fail_lock_toast, VerifyConfig.get().getLockMaxTime() / 60000));
            Analytics.get().onLock(verifyType, requestCode, titleKind);
            VerifyConfig.get().lock();
            setResult(RESULT_CANCELED);
            ResultManager.get().onResult(requestCode, RESULT_CANCELED, null);
            finish();
            return;
        }
        // A new question and new answers replace the old ones, then taps are allowed again.
        viewModel.reset();
        inputLocked = false;
    }
}
