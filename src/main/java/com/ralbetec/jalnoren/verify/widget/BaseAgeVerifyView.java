/*
 * Common base for the age-check views. Its constructor inflates the subclass's layout, records the
 * current calendar year and calls initView, which puts a red asterisk before the tips text and
 * wires the close button. Subclasses supply the layout, the input reset and their own initView.
 * They report through the callback with 1 for a pass, 2 for a wrong answer and -1 for close.
 */
package com.ralbetec.jalnoren.verify.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.Calendar;

/**
 * Year of birth verification controls BASE controls.
 */
public abstract class BaseAgeVerifyView extends FrameLayout implements View.OnClickListener {
    /**
     * Defaults to an age gate of 16, a visible close button and a callback that ignores every
     * state.
     */
    public BaseAgeVerifyView(@NonNull Context context) {
        this(context, 16, true, (onStateChanged) -> {
        });
    }

    protected int currentYear;

    public int limitAge;
    public boolean showClose;
    @NonNull
    protected IVerifyForm.VerifyViewCallback verifyCallback;

    public BaseAgeVerifyView(@NonNull Context context, int ageGate, boolean showClose, @NonNull IVerifyForm.VerifyViewCallback verifyCallback) {
        super(context);
        this.limitAge = ageGate;
        this.showClose = showClose;
        this.verifyCallback = verifyCallback;
        init();
    }


    private void setLineHeight(int lineHeight, TextView textView) {
        int size = (int) (lineHeight * AutoLayout.getUnitSize());
        Paint paint = textView.getPaint();
        int height = paint.getFontMetricsInt(null);
        if (size != height) {
            textView.setLineSpacing(size - height, 1);
        }
    }


    /**
     * Clears first, so the view is already reset when the callback receives state 2.
     */
    protected void doOnInputError() {
        clearInput();
        verifyCallback.onVerifyState(2);
    }

    /**
     * Reset the input
     */
    protected abstract void clearInput();


    /**
     * Runs inside the constructor, so a subclass's initView executes before that subclass's own
     * field initializers and constructor body.
     */
    protected void init() {
        inflate(getContext(), layoutId(), this);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        initView();
    }

    abstract protected int getAllowMaxLine();

    abstract protected int layoutId();

    private void initTitle() {
    }

    protected void initTips() {
        try {
            // A missing or non-text tips view, or any failure while building the text, is caught
            // and logged, and the view is left as it was.
            TextView tipsTv = (TextView) findViewById(R.id.tv_tips);
            CharSequence tips = tipsTv.getText();

            //设置验证界面的提示语
            SpannableStringBuilder finalTips = new SpannableStringBuilder();

            SpannableString stra = new SpannableString("*");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F96464"));
            stra.setSpan(colorSpan, 0, stra.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finalTips.append(stra);
            finalTips.append(tips);

            tipsTv.setText(finalTips);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initView() {

        initTitle();
        initTips();

        View ivClose = findViewById(R.id.iv_close);

        // The close button is optional in the layout.
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
            ivClose.setVisibility(showClose ? VISIBLE : GONE);
        }

    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            verifyCallback.onVerifyState(-1);
        }
    }


}
