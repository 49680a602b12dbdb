/*
 * Abstract frame layout for settings views that combines scaled padding with a ViewBinding. Every
 * constructor chain ends in initView, which asks the subclass for its binding and then sets
 * padding scaled by the AutoLayout unit size. Subclasses override the autoPadding hooks to change
 * the base values of 36 left, 24 top, 36 right and 0 bottom.
 */
package com.jalnoren.plugin.worldparentcenter.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewbinding.ViewBinding;

import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * Describe：View的基类，整合了适配功能和ViewBinding功能
 */
public abstract class BaseBindingSettingView<V extends ViewBinding> extends AutoFrameLayout {

    protected V binding;

    public BaseBindingSettingView(Context context) {
        this(context, null);
    }

    public BaseBindingSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBindingSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the superclass constructor, before any subclass field initializers,
        // so initViewBinding must not rely on subclass fields.
        initView();
    }

    protected abstract V initViewBinding();

    protected void initView() {
        binding = initViewBinding();
        int paddingLeft = autoPaddingLeft();
        int paddingTop = autoPaddingTop();
        int paddingRight = autoPaddingRight();
        int paddingBottom = autoPaddingBottom();
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 自适应布局获取尺寸
     *
     * @param size 基准尺寸
     */
    private int getAutoSize(int size) {
        float unitSize = AutoLayout.getUnitSize();
        // The cast truncates toward zero; with a unit size of 1.5, a base of 36 gives 54 and a
        // base of 25 gives 37.
        int autoSize = (int) (size * unitSize);
        return autoSize;
    }

    protected int autoPaddingLeft() {
        return getAutoSize(36);
    }

    protected int autoPaddingRight() {
        return getAutoSize(36);
    }

    protected int autoPaddingTop() {
        return getAutoSize(24);
    }

    protected int autoPaddingBottom() {
        // The bottom padding is a plain 0 and is not scaled.
        return 0;
    }

}
