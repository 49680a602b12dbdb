/*
 * Shows a multiplication question as digit images and checks the answer typed on a ten-key pad,
 * reporting the outcome through ResultManager, the activity result and Analytics. The factor pair
 * comes from MultiVerifyViewModel's LiveData, whose observer draws both factors. inputDigit builds
 * the typed number one digit at a time, tints it by whether it still matches the product, and
 * passes it to checkAnswerDelayed once it is complete or already wrong. The inputLocked flag gates
 * every key press: it starts true, clears 500 ms after onResume, and is set again during each 300
 * ms check.
 */
package com.ralbetec.jalnoren.verify.activity.multi.inland;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.jalnoren.utils.SoundUtil;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.ViewModelActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.verify.analytics.Analytics;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.result.ResultManager;
import com.ralbetec.jalnoren.verify.utils.ThreadUtils;
import com.ralbetec.jalnoren.verify.utils.ToastUtils;

/**
 * 国内使用的乘法验证框
 */
public class InLandMultiVerifyActivity extends ViewModelActivity<MultiVerifyViewModel>
        implements View.OnClickListener {

    private static final String TAG = InLandMultiVerifyActivity.class.getSimpleName();

    // Title
    private String   title;
    private TextView titleView;

    // 验证类型
    private int verifyType;

    // Title样式，0表示不处理标题
    private int titleKind;

    // 验证请求码
    private int requestCode;

    // 题目影像
    ImageView questionNumber1View;
    ImageView questionNumber2View;

    // 输入影像
    ImageView tensResultView;
    ImageView onesResultView;

    // 数字按钮布局
    View number0Layout;
    View number1Layout;
    View number2Layout;
    View number3Layout;
    View number4Layout;
    View number5Layout;
    View number6Layout;
    View number7Layout;
    View number8Layout;
    View number9Layout;

    // 乘法图标
    private ImageView multiImageView;

    // 关闭图标
    View closeButton;

    // 是否锁定输入
    boolean inputLocked = true;

    // 用户输入结果
    private int inputNumber;

    // 验证错误次数
    int errorCount = 0;

    // 占位符
    String placeholderText = "";

    // 答案检查Handler
    Handler handler = new Handler();

    /**
     * Looks up the views, tints the question digits, answer digits and multiply sign, and wires
     * the ten digit keys to onClick. The close button has its own listener, so it works even while
     * input is locked.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // 题目值
        closeButton = findViewById(R.id.close);
        questionNumber1View = findViewById(R.id.question_number1);
        questionNumber2View = findViewById(R.id.question_number2);

        // 用户答案值
        tensResultView = findViewById(R.id.user_result1);
        onesResultView = findViewById(R.id.user_result2);

        // 数字按钮
        number0Layout = findViewById(R.id.number0_layout);
        number1Layout = findViewById(R.id.number1_layout);
        number2Layout = findViewById(R.id.number2_layout);
        number3Layout = findViewById(R.id.number3_layout);
        number4Layout = findViewById(R.id.number4_layout);
        number5Layout = findViewById(R.id.number5_layout);
        number6Layout = findViewById(R.id.number6_layout);
        number7Layout = findViewById(R.id.number7_layout);
        number8Layout = findViewById(R.id.number8_layout);
        number9Layout = findViewById(R.id.number9_layout);
        number0Layout = findViewById(R.id.number0_layout);

        // 乘法符
        multiImageView = findViewById(R.id.ivMulti);

        //切换颜色
        questionNumber1View.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
        questionNumber2View.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
        tensResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
        onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
        multiImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_multi));

        titleView = findViewById(R.id.title);

        // 用户按钮事件
        number1Layout.setOnClickListener(this);
        number2Layout.setOnClickListener(this);
        number3Layout.setOnClickListener(this);
        number4Layout.setOnClickListener(this);
        number5Layout.setOnClickListener(this);
        number6Layout.setOnClickListener(this);
        number7Layout.setOnClickListener(this);
        number8Layout.setOnClickListener(this);
        number9Layout.setOnClickListener(this);
        number0Layout.setOnClickListener(this);
        // Closing reports -1 to ResultManager and as the activity result, and logs a cancel. It
        // neither counts as an error nor locks verification.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ResultManager.get()
                        .onResult(requestCode, -1, null);
                Analytics.get()
                        .cancel();
                setResult(-1);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verify_activity_multi_spe;
    }

    /**
     * Uses the fields filled by readIntentExtras and hands the verify type and title kind to the
     * view model, the latter for its sound handling. It then resets the view model and logs that
     * the box was shown.
     */
    @Override
    protected void initData() {
        updateTitle();
        viewModel.setVerifyType(verifyType);
        viewModel.dealSoundWithTitle(titleKind);
        viewModel.reset();
        Analytics.get()
                .onVerifyShow(verifyType, requestCode, titleKind);
    }

    /**
     * Missing extras fall back to type 1, title kind 0 (title left as in the layout) and request
     * code 272. The request code goes to ResultManager and to most Analytics calls, and 276 also
     * triggers a traffic event on success.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        // 标题
        title = getIntent().getStringExtra("TITLE");

        // 类型
        verifyType = getIntent().getIntExtra("VERIFY_TYPE", 1);

        // Title样式
        titleKind = getIntent().getIntExtra("TITLE_KIND", 0);

        // 请求码
        requestCode = getIntent().getIntExtra("REQUEST_CODE", 272);
    }

    /**
     * Clicks are dropped while inputLocked is true, that is, before the post-resume delay ends and
     * while an answer is being checked. Otherwise the view is matched by identity against the ten
     * key layouts and mapped to its digit.
     */
    @Override
    public void onClick(View view) {
        if (inputLocked) {
            return;
        }
        if (view == number1Layout) {
            inputDigit(1);
        } else if (view == number2Layout) {
            inputDigit(2);
        } else if (view == number3Layout) {
            inputDigit(3);
        } else if (view == number4Layout) {
            inputDigit(4);
        } else if (view == number5Layout) {
            inputDigit(5);
        } else if (view == number6Layout) {
            inputDigit(6);
        } else if (view == number7Layout) {
            inputDigit(7);
        } else if (view == number8Layout) {
            inputDigit(8);
        } else if (view == number9Layout) {
            inputDigit(9);
        } else if (view == number0Layout) {
            inputDigit(0);
        }
    }

    /**
     * 隐藏结果图片View
     */
    private void hideResultViews() {
        tensResultView.setVisibility(View.GONE);
        onesResultView.setVisibility(View.GONE);
    }

    /**
     * 更新Title
     */
    private void updateTitle() {
        // 标题样式：1/2/8显示默认标题，7显示支付标题
        if (titleKind != 0) {
            // Kinds 1, 2 and 8 get the Google or default title, depending on VerifyConfig. Kind 7
            // shows the caller's title. Any other nonzero kind changes nothing.
            TextView title = findViewById(R.id.title);
            if (titleKind == 1 || titleKind == 2 || titleKind == 8) {
                title.setText(VerifyConfig.get()
                        .isGoogle() ? R.string.verify_google_title_parent : R.string.verify_title_default);
            }
            if (titleKind == 7) {
                showTitle(title);
            }
        }
    }

    /**
     * Falls back to the pay-banner string when the TITLE extra was absent or empty, and stores
     * that string back into the field.
     */
    private void showTitle(TextView title) {
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.verify_pay_banner_title);
        }
        title.setVisibility(View.VISIBLE);
        title.setText(this.title);
    }

    /**
     * 处理数字输入逻辑
     */
    private void inputDigit(int digit) {
        // Appends the digit in decimal: typing 4 then 2 gives 0*10+4 = 4, then 4*10+2 = 42.
        inputNumber = inputNumber * 10 + digit;
        // Values outside 1..90 leave the display and the check untouched. A leading 0 keeps
        // inputNumber at 0, so nothing shows until a nonzero digit is typed.
        if (inputNumber > 90 || inputNumber < 1) {
            return;
        }
        int tens = inputNumber / 10;
        int ones = inputNumber % 10;
        // A single digit is shown alone in the ones slot with the tens slot hidden. From two
        // digits on, both slots show. Image indices assume getNumberArrayData holds one image per
        // digit 0..9.
        if (tens != 0) {
            tensResultView.setImageResource(viewModel.getNumberArrayData()[tens]);
            tensResultView.setVisibility(View.VISIBLE);
        } else {
            tensResultView.setImageResource(viewModel.getNumberArrayData()[0]);
            tensResultView.setVisibility(View.GONE);
        }
        onesResultView.setImageResource(viewModel.getNumberArrayData()[ones]);
        onesResultView.setVisibility(View.VISIBLE);


        int[] data = viewModel.getQuestionData()
                .getValue();
        if (data == null) {
            return;
        }
        // The product's tens digit lets the first key be judged early. For 7 x 8 = 56, typing 5
        // keeps the ones image in the question colour, while typing 3 turns it to the result
        // colour.
        int resultInt = data[0] * data[1];
        int resultTens = resultInt / 10;
        int resultOnes = resultInt % 10;

        if (tens != 0) {
            if (resultInt == inputNumber) {
                tensResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
                onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
            } else {
                tensResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_result));
                onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_result));
            }
        } else {
            if (ones == resultTens) {
                onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_question));
            } else {
                onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_result));
            }
        }

        // 第一位与答案十位相同时等待第二位输入
        if (inputNumber < 10 && ones == resultTens) {
            return;
        }
        // A first digit that matches the tens digit waits for a second key, so 5 then 6 is checked
        // as 56. A mismatching first digit is checked at once, and so is any two-digit entry. For
        // a one-digit product such as 2 x 3 = 6 the tens digit is 0, so typing 6 is checked
        // immediately.
        checkAnswerDelayed(inputNumber);
    }

    /**
     * Locks the keypad and judges the answer 300 ms later on the handler, so no key can change
     * inputNumber before the verdict. The keypad is unlocked at the end of the run.
     */
    private void checkAnswerDelayed(final int inputNumber) {
        inputLocked = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (viewModel == null || viewModel.getQuestionData() == null) {
                    return;
                }
                int[] data = viewModel.getQuestionData()
                        .getValue();
                if (data == null) {
                    return;
                }
                // Every judged attempt is counted, but the count only matters on failure, because
                // success finishes the screen. It is never reset here, so the limit applies across
                // questions.
                errorCount++;
                int answer = data[0] * data[1];
                // A correct product reports 1 both as the activity result and to ResultManager. It
                // then stores the unlock time in VerifyConfig and closes the screen.
                if (answer == inputNumber) {
                    Analytics.get()
                            .onVerifySuccess(verifyType, requestCode, titleKind);
                    setResult(1);
                    ResultManager.get()
                            .onResult(requestCode, 1, null);
                    VerifyConfig.get()
                            .setLastUnLockTime(System.currentTimeMillis());
                    if (requestCode == 276) {
                        Analytics.get()
                                .trafficVerifySuccess();
                    }
                    finish();
                } else {
                    tensResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_result));
                    onesResultView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.verify_result));
                    ToastUtils.showShort(getApplicationContext(),
                            VerifyConfig.get()
                                    .isGoogle() ? R.string.verify_google_check_failed : R.string.verify_check_failed);
                    Analytics.get()
                            .onClickError(verifyType, requestCode, titleKind);

                    // With a limit of 3, the third wrong answer shows the lock toast, calls
                    // VerifyConfig.lock() and reports RESULT_CANCELED. The toast's minutes are
                    // getLockMaxTime() / 60000, so 300000 ms reads as 5, with any remainder
                    // truncated.
                    if (errorCount >= VerifyConfig.get()
                            .getMaxErrorTime()) {
                        ToastUtils.showLong(getApplicationContext(),
                                getString(R.string.verify_fail_lock_toast, VerifyConfig.get()
                                        .getLockMaxTime() / 60000));
                        Analytics.get()
                                .onLock(verifyType, requestCode, titleKind);
                        VerifyConfig.get()
                                .lock();
                        setResult(RESULT_CANCELED);
                        ResultManager.get()
                                .onResult(requestCode, RESULT_CANCELED, null);
                        finish();
                    } else if (viewModel != null) {
                        // Below the limit the typed number is cleared, so the next key starts a
                        // fresh answer, and the view model is reset.
                        InLandMultiVerifyActivity.this.inputNumber = 0;
                        viewModel.reset();
                    }
                }
                InLandMultiVerifyActivity.this.inputLocked = false;
            }
        }, 300);
    }

    /**
     * Releases SoundUtil's effect before the base activity is created; onDestroy calls SoundUtil's
     * onDestroy in turn.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SoundUtil.get()
                .releaseEffect();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundUtil.get()
                .onDestroy();
    }

    /**
     * Each resume schedules the keypad unlock 500 ms later through ThreadUtils, so taps made as
     * the screen appears are ignored. It also logs the screen view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 延迟500ms后解除输入锁定
        ThreadUtils.postTaskDelay(new Runnable() {

            @Override
            public void run() {
                inputLocked = false;
            }
        }, 500);

        SoundUtil.get()
                .isPlaying();
        Analytics.get()
                .viewActivating("验证框");
    }

    /**
     * Each new factor pair redraws both question digits and hides the previous answer images. Each
     * factor indexes getNumberArrayData, so it has to lie in 0..9.
     */
    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getQuestionData()
                .observe(this, new Observer<int[]>() {

                    @Override
                    public void onChanged(@Nullable int[] data) {
                        questionNumber1View.setImageResource(viewModel.getNumberArrayData()[data[0]]);
                        questionNumber2View.setImageResource(viewModel.getNumberArrayData()[data[1]]);
                        hideResultViews();
                    }
                });

    }
}
