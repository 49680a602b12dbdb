/*
 * RadioButton whose text size, padding, height and icon size come from custom XML attributes.
 * These are given in base units and multiplied by the phone unit size. init reads and scales the
 * values once. onMeasure applies the stored height and puts the icon at the left, or at the right
 * in RTL layouts, on every measure pass. setLeftPic swaps the icon and keeps the icon size from
 * init.
 */
package com.jalnoren.plugin.worldparentcenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.UIUtil;
/**
 * @describe 自定义的RadioButton。可以动态的改变radiobutton 左侧的drawable，实现选中和未选中状态下的效果
 */
@SuppressLint("AppCompatCustomView")
public class BBRadioButton extends RadioButton {

    private Drawable leftPic;
    private int idPicLeft;

    /**
     * The attribute values are stored in unscaled base units; each use multiplies them by the unit
     * size.
     */
    private int tSize;
    private int picSize;
    private int height;
    private int paddingLeft;
    private int paddingTop;
    private int paddingBottom;

    /**
     * This is the scaled height in pixels. Zero, when no rbHeight is given, keeps the height that
     * the superclass measured.
     */
    private int mHeight;

    public BBRadioButton(Context context) {
        this(context, null);
    }

    public BBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float unitSize = KidsUIUtil.getPhoneConf().getUnitSize();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BBRadioButton);
        // Each read falls back to the field's current value, which is still 0 at this point, so a
        // missing attribute gives 0.
        idPicLeft = typedArray.getResourceId(R.styleable.BBRadioButton_picLeft, idPicLeft);
        tSize = typedArray.getInt(R.styleable.BBRadioButton_tSize, tSize);
        picSize = typedArray.getInt(R.styleable.BBRadioButton_picSize, picSize);
        height = typedArray.getInt(R.styleable.BBRadioButton_rbHeight, height);
        paddingLeft = typedArray.getInt(R.styleable.BBRadioButton_paddingleft, paddingLeft);
        paddingTop = typedArray.getInt(R.styleable.BBRadioButton_paddingtop, paddingTop);
        paddingBottom = typedArray.getInt(R.styleable.BBRadioButton_paddingbottom, paddingBottom);
        // For example, an rbHeight of 80 with a unit size of 1.5 gives 120 px.
        mHeight = (int) (height * unitSize);
        leftPic = UIUtil.getDrawable(idPicLeft);
        leftPic.setBounds(0, 0, (int) (picSize * unitSize), (int) (picSize * unitSize));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled size is in pixels; a tSize of 30 at
        // 1.5 gives 45 px.
        setTextSize(0, tSize * unitSize);
        // The end padding is always 33 base units, whatever the attributes say. Relative padding
        // swaps start and end in RTL layouts.
        setPaddingRelative((int) (paddingLeft * unitSize), (int) (paddingTop * unitSize), (int) (33 * unitSize), (int) (paddingBottom * unitSize));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeight > 0) {
            // A positive mHeight replaces the height that super.onMeasure measured.
            setMeasuredDimension(widthMeasureSpec, mHeight);
        }

        // The icon is attached here and not in setLeftPic, so a new icon appears only after the
        // next measure pass.
        if (KidsUIUtil.isRTL(this)) {
            this.setCompoundDrawables(null, null, leftPic, null);
        } else {
            this.setCompoundDrawables(leftPic, null, null, null);
        }
    }

    /**
     * 设置左侧的图标
     */
    public void setLeftPic(int id) {
        float unitSize = KidsUIUtil.getPhoneConf().getUnitSize();
        leftPic = UIUtil.getDrawable(id);
        // The new icon takes the picSize from the attributes read in init.
        leftPic.setBounds(0, 0, (int) (picSize * unitSize), (int) (picSize * unitSize));
    }

}
