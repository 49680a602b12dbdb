/*
 * Plain view that draws a nine-patch drawable as its background, fed by auto_src or by the
 * setImageBitmap overloads. Unlike the layout variants, it reads auto_scale_all itself into
 * scaleType. init runs from all four constructors. With null attributes it only installs the
 * drawable and leaves scaleType null.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.autolayout.R;
import com.ralbetec.jalnoren.autolayout.drawable.NinePatchDrawable;
import com.ralbetec.jalnoren.autolayout.helper.NinePatchChunk;

import java.util.ArrayList;

public class AutoNinePatchView extends View {
    /**
     * Stays null unless auto_scale_all is present, and subclasses can read it.
     */
    protected String scaleType;

    public void init(Context context, AttributeSet attrs) {
        setBackground(drawable);
        if(attrs == null) {
            return;
        }
        // This array stays open while the scale array is read and released. It is recycled only
        // after auto_src has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNinePatchRelativeLayout);

        // auto_scale_all is declared in the AutoTextView styleable, so it is read from an array
        // obtained with that styleable.
        TypedArray scaleArray = context.obtainStyledAttributes(attrs, R.styleable.AutoTextView);
        scaleType = scaleArray.getString(R.styleable.AutoTextView_auto_scale_all);
        scaleArray.recycle();
        // The scale type reaches the drawable before the bitmap from auto_src is set.
        if(scaleType != null) {
            drawable.setScaleType(scaleType);
        }

        int resId = a.getResourceId(R.styleable.AutoNinePatchRelativeLayout_auto_src, -1);
        drawable.setNinePatchBitmap(resId);
        a.recycle();
    }

    /**
     * It is declared after init but initialized before any constructor body runs, so init always
     * sees it.
     */
    private final NinePatchDrawable drawable = new NinePatchDrawable();

    public void setImageBitmap(Bitmap bitmap) {
        drawable.setNinePatchBitmap(bitmap);
    }

    public void setImageBitmap(Bitmap bitmap, ArrayList<NinePatchChunk.Div> hDivs, ArrayList<NinePatchChunk.Div> vDivs) {
        drawable.setNinePatchBitmap(bitmap, hDivs, vDivs);
    }

    public void setImageBitmap(int resId) {
        drawable.setNinePatchBitmap(resId);
    }

    public AutoNinePatchView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoNinePatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoNinePatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AutoNinePatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
}
