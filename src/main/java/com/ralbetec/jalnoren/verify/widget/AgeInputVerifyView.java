/*
 * Lets the user type a birth year on an on-screen keypad and checks it once the entry is complete.
 * The digit keys and the delete key share one click handler, which drops rapid repeat taps, plays
 * a click sound and hands the key's view id to VerifyInputTextView. VerifyInputTextView builds the
 * text and reports back through its input listener. A complete entry is turned into an age against
 * the current year: a pass reports state 1 to the callback, while an out-of-range or unparseable
 * entry goes through doOnInputError, which clears the field and reports state 2.
 */
package com.ralbetec.jalnoren.verify.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.verify.R;

/**
 * 输入生日年份 验证控件
 */
@SuppressLint({"ViewConstructor"})
public class AgeInputVerifyView extends BaseAgeVerifyView {

    private VerifyInputTextView verifyInputText;

    public AgeInputVerifyView(@NonNull Context context, int ageGate, boolean showClose, @NonNull IVerifyForm.VerifyViewCallback verifyCallback) {
        super(context, ageGate, showClose, verifyCallback);
    }

    @Override
    protected void initView() {
        super.initView();
        View vShapeDrawable = findViewById(R.id.verify_input_line);
        verifyInputText = (VerifyInputTextView) findViewById(R.id.verify_input_text);
        View layoutNumberOne = findViewById(R.id.layout_number_one);
        View layoutNumberTwo = findViewById(R.id.layout_number_two);
        View layoutNumberThree = findViewById(R.id.layout_number_three);
        View layoutNumberFour = findViewById(R.id.layout_number_four);
        View layoutNumberFive = findViewById(R.id.layout_number_five);
        View layoutNumberSix = findViewById(R.id.layout_number_six);
        View layoutNumberSeven = findViewById(R.id.layout_number_seven);
        View layoutNumberEight = findViewById(R.id.layout_number_eight);
        View layoutNumberNine = findViewById(R.id.layout_number_nine);
        View layoutNumberZero = findViewById(R.id.layout_number_zero);
        View layoutDeleteInput = findViewById(R.id.layout_delete_input);

        // The underline view is optional in the layout, so it is styled only when found.
        if (vShapeDrawable != null) {
            ShapeBuilder.create()
                    .radius(2.0F)
                    .solid(R.color.verify_age_input_under_line)
                    .build(vShapeDrawable);
        }

        verifyInputText.setOnInputListener((inputNumbers, isComplete) -> {
            if (!isComplete) {
                //Not complete no response
                return;
            }
            // Age is a difference of years alone, with month and day ignored; e.g. with limitAge
            // 16 a year 16 or more back passes, while one more than 200 back, or a future year
            // that gives a negative age, fails.
            try {
                int inputAge = Integer.parseInt(inputNumbers);
                int age = currentYear - inputAge;
                boolean conform = age >= limitAge && age <= 200;
                if (conform) {
                    verifyCallback.onVerifyState(1);
                } else {
                    doOnInputError();
                }
            } catch (Exception e) {
                // Text that cannot be parsed counts as a wrong answer, so the field is cleared and
                // state 2 is reported.
                e.printStackTrace();
                doOnInputError();
            }
        });

        View.OnClickListener onNumberClick = v -> {
            // A second tap on the same view within 500 ms is dropped.
            if (ClickUtils.isFastDoubleClick(v, 500L)) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            // The delete key goes through this same path, so VerifyInputTextView has to tell the
            // keys apart by view id alone.
            verifyInputText.inputTxt(v.getId());
        };

        layoutNumberOne.setOnClickListener(onNumberClick);
        layoutNumberTwo.setOnClickListener(onNumberClick);
        layoutNumberThree.setOnClickListener(onNumberClick);
        layoutNumberFour.setOnClickListener(onNumberClick);
        layoutNumberFive.setOnClickListener(onNumberClick);
        layoutNumberSix.setOnClickListener(onNumberClick);
        layoutNumberSeven.setOnClickListener(onNumberClick);
        layoutNumberEight.setOnClickListener(onNumberClick);
        layoutNumberNine.setOnClickListener(onNumberClick);
        layoutNumberZero.setOnClickListener(onNumberClick);
        layoutDeleteInput.setOnClickListener(onNumberClick);
    }

    // Called by doOnInputError before state 2 is reported.
    @Override
    protected void clearInput() {
        verifyInputText.clearInput();
    }

    @Override
    protected int getAllowMaxLine() {
        return 4;
    }

    @Override
    protected int layoutId() {
        return R.layout.verify_view_age_input;
    }
}
