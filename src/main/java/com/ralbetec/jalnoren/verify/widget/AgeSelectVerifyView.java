/*
 * Lets the user pick a birth year on a horizontal NumberPicker and confirm it. The picker lists
 * years from the current one down to 1900, with a "----" placeholder inserted where the year
 * exactly limitAge back would sit. The picker starts on that placeholder, and the confirm button
 * stays disabled while it is selected. The arrow buttons scroll one item either way. Confirming
 * turns the chosen year into an age and reports state 1 on a pass; a fail goes through
 * doOnInputError, which disables confirm and scrolls back to the placeholder.
 */
package com.ralbetec.jalnoren.verify.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Select date of birth(year) verification control
 */
public class AgeSelectVerifyView extends BaseAgeVerifyView {


    private View ivArrowLeft, ivArrowRight, ivBtnConform;
    private NumberPicker vAgePicker;
    private boolean hasChangeData = false;
    private List<String> dataSet;
    private static final String NO_SELECT = "----";
    /**
     * Index of the placeholder; stays 0 when none was ever inserted.
     */
    private int defaultValue;

    public AgeSelectVerifyView(@NonNull Context context, int ageGate, boolean showClose, @NonNull IVerifyForm.VerifyViewCallback verifyCallback) {
        super(context, ageGate, showClose, verifyCallback);
    }

    private void dealAge() {


        // The value is an index into dataSet, not a year.
        int position = vAgePicker.getValue();

        try {
            String positionValue = dataSet.get(position);
            int value = Integer.parseInt(dataSet.get(position));
            final int result = currentYear - value;
            // Same rule as typed input: the age must lie between limitAge and 200 inclusive,
            // counted by year alone.
            boolean conform = result >= limitAge && result <= 200;
            if (conform) {
                verifyCallback.onVerifyState(1);
            } else {
                doOnInputError();
            }
        } catch (Exception e) {
            // A parse failure is only logged, so no state is reported and the picker is not reset.
            e.printStackTrace();
        }
    }

    private void initAgeData() {
        dataSet = new ArrayList<>(20);
        // The year limitAge back is the youngest that passes; e.g. with limitAge 16 it sits at
        // index 16, then the placeholder takes index 16 and that year moves to 17.
        int calculatedYear = currentYear - limitAge;
        int yearGate = 1900;
        for (int yearValue = currentYear; yearValue >= yearGate; yearValue--) {
            dataSet.add(String.valueOf(yearValue));
        }
        int dealIndex = dataSet.indexOf(String.valueOf(calculatedYear));
        // If that year falls before 1900, no placeholder is added and defaultValue keeps its
        // earlier value.
        if (dealIndex != -1) {
            this.defaultValue = dealIndex;
            dataSet.add(dealIndex, NO_SELECT);
        }
    }

    private void initNumberPicker() {
        int numberSelectSize;
        int numberNormalSize;
        // Text sizes are design units times AutoLayout's unit size, and landscape uses larger
        // ones.
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            numberSelectSize = 80;
            numberNormalSize = 56;
        } else {
            numberSelectSize = 90;
            numberNormalSize = 68;
        }

        NumberPicker numberPicker = vAgePicker;
        numberPicker.setOrientation(LinearLayout.HORIZONTAL);
        numberPicker.setShowDividers(NumberPicker.SHOW_DIVIDER_NONE);
        numberPicker.setFadingEdgeEnabled(false);
        numberPicker.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));

        numberPicker.setSelectedTextColor(Color.parseColor("#3E59BE"));
        numberPicker.setSelectedTextSize(numberSelectSize * AutoLayout.getUnitSize());
        numberPicker.setSelectedTypeface(Typeface.DEFAULT_BOLD);

        numberPicker.setTextColor(Color.parseColor("#7D9EED"));
        numberPicker.setTextSize(numberNormalSize * AutoLayout.getUnitSize());
        numberPicker.setTypeface(Typeface.DEFAULT_BOLD);


        resetNumberPickerData(defaultValue, false);
    }

    private void resetNumberPickerData(int position, boolean isSmoothScroll) {
        // The listener is detached while the range and labels are replaced, then reattached so
        // that confirm is enabled only away from the placeholder.
        vAgePicker.setOnValueChangedListener(null);
        vAgePicker.setMinValue(0);
        vAgePicker.setMaxValue(dataSet.size() - 1);
        vAgePicker.setDisplayedValues(dataSet.toArray(new String[0]));

        if (isSmoothScroll) {
            vAgePicker.smoothScrollToPosition(position);
        } else {
            vAgePicker.setValue(position);
        }
        vAgePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // With no placeholder indexOf gives -1, so every position enables confirm.
            toggleConfirmEnable(dataSet.indexOf(NO_SELECT) != newVal);
        });
    }


    @Override
    protected void clearInput() {
        // The rebuilt list has the same layout, so scrolling to defaultValue lands on the
        // placeholder again.
        toggleConfirmEnable(false);
        initAgeData();
        resetNumberPickerData(defaultValue, true);
    }

    @Override
    protected void initView() {
        // This runs from the superclass constructor, before this class's field initializers, so
        // any field assigned here must have no initializer or it would be overwritten.
        super.initView();
        ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
        ivBtnConform = findViewById(R.id.iv_btn_conform);
        vAgePicker = (NumberPicker) findViewById(R.id.v_age_picker);

        // The data must exist first, because the picker's range and labels are taken from dataSet.
        initAgeData();
        initNumberPicker();
        toggleConfirmEnable(false);

        ivArrowLeft.setOnClickListener(this);
        ivArrowRight.setOnClickListener(this);
        ivBtnConform.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        WorldSoundManager.getInstance().playClick();
        // The superclass handles the close button.
        super.onClick(v);
        if (v == ivArrowLeft) {
            // Left scrolls back one item and right forward one item, each only when the picker is
            // not already at that end.
            if (vAgePicker.getValue() > 0) {
                boolean isNext = false;
                int delta = 1;
                vAgePicker.smoothScroll(isNext, delta);
            }
        } else if (v == ivArrowRight) {
            if (vAgePicker.getValue() < dataSet.size() - 1) {
                boolean isNext = true;
                int delta = 1;
                vAgePicker.smoothScroll(isNext, delta);
            }
        } else if (v == ivBtnConform) {
            dealAge();
        }
    }

    private void toggleConfirmEnable(boolean enable) {
        ivBtnConform.setEnabled(enable);
    }

    @Override
    protected int getAllowMaxLine() {
        return 3;
    }

    @Override
    protected int layoutId() {
        return R.layout.verify_view_age_select;
    }

}
