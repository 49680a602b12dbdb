/*
 * Extends an auto-layout EditText with a right-side clear icon that shows while the field is
 * enabled and has text, tracked through focus and text-change callbacks. A finger lifted inside
 * the icon's horizontal band empties the field. A touch listener forces focus and the soft
 * keyboard, and a static helper builds a horizontal shake animation.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnoren.plugin.account.R;
import com.superdo.magina.autolayout.widget.AutoEditText;

/**
 * 带清除内容功能菜单的EditText
 *
 */

public class ClearEditText extends AutoEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 清除文字
     */
    private Drawable clearIcon;
    private int clearIconSize;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(context, attrs);
    }


    /**
     * CycleInterpolator yields sin(2π·counts·t), so the offset swings between -10 and +10 px; with
     * counts 5 there are five swings in 1000 ms, each lasting 200 ms.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // In layout preview nothing is set up, so clearIcon stays null and no listeners are
        // attached.
        if (isInEditMode()) {
            return;
        }
        // The styled attributes are read and recycled before use; the icon comes from the
        // attribute, else the existing right compound drawable, else the bundled mipmap.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        clearIcon = a.getDrawable(R.styleable.ClearEditText_cet_clearIcon);
        clearIconSize = a.getDimensionPixelSize(R.styleable.ClearEditText_cet_clearIconSize, 0);
        a.recycle();
        if (clearIcon == null) {
            clearIcon = getCompoundDrawables()[2];
            if (clearIcon == null) {
                clearIcon = ContextCompat.getDrawable(context, R.mipmap.account_icon_clear);
            }
        }

        // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set: a size
        // of 48 gives 48×48, and 0 falls back to the intrinsic size.
        if (clearIconSize != 0) {
            clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
        } else {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);

        // 设置输入框经过点击后获取焦点
        // 当输入框被点击时,强制获取焦点并弹出软键盘
        setOnTouchListener(new OnTouchListener() {
            // Returns false so the event still reaches onTouchEvent, where the clear-icon tap is
            // detected.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                ClearEditText.this.requestFocus();
                InputMethodManager imm = (InputMethodManager) ClearEditText.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ClearEditText.this, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
    }

    /**
     * 当焦点发生改变的时候，输入框里有字，清除按钮就展示，否则不展示
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 当输入框里面内容发生改变的时候回调的方法
     * 当输入框里有字，清除按钮就展示，否则不展示
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the icon whenever text is non-empty, without checking focus.
        setClearIconVisible(s.length() > 0);
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables进行更新
     */
    public void setClearIconVisible(boolean visible) {
        // A disabled field never shows the icon, whatever is requested.
        visible = (!isEnabled()) ? false : visible;
        Drawable right = visible ? clearIcon : null;
        // Only the right drawable (index 2) changes; left, top and bottom are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 当手指抬起的位置在clean的图标的区域
     * 我们将此视为进行清除操作
     * getWidth():得到控件的宽度
     * event.getX():抬起时的坐标
     * getPaddingRight():clean的图标右边缘至控件右边缘的距离
     * 于是:
     * getWidth() - getPaddingRight() - 图标宽度表示：
     * 控件左边到clean的图标左边缘的区域
     * getWidth() - getPaddingRight()表示：
     * 控件左边到clean的图标右边缘的区域
     * 所以这两者之间的区域表示clean的图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The band uses the icon's intrinsic width: with width 600, right padding 20 and intrinsic
        // width 40, an up event at x between 540 and 580 clears the text.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        // Always passes the event on, so normal cursor and selection handling still run.
        return super.onTouchEvent(event);
    }


    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five oscillations over one second.
        this.setAnimation(shakeAnimation(5));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置文本
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // super.setText fires onTextChanged, which may show the icon; hiding it afterwards means
        // any programmatic setText leaves the icon hidden until the next edit or focus gain.
        super.setText(text, type);
        setClearIconVisible(false);
    }
}
