/*
 * Linear layout whose background is a nine-patch drawable. The bitmap comes from the auto_src
 * attribute or from the setImageBitmap overloads, which all forward to that one drawable. initView
 * runs from every constructor, installs the drawable as background and passes it the inherited
 * scaleType when that is set.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.R;
import com.ralbetec.jalnoren.autolayout.drawable.NinePatchDrawable;
import com.ralbetec.jalnoren.autolayout.helper.NinePatchChunk;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class AutoNinePatchLinearLayout extends AutoLinearLayout {

    public AutoNinePatchLinearLayout(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Its initializer runs right after the superclass constructor returns, so the drawable already
     * exists when initView runs.
     */
    private final NinePatchDrawable drawable = new NinePatchDrawable();
    private void initView(Context context, @Nullable AttributeSet attrs) {
        setBackground(drawable);
        if(scaleType != null) {
            drawable.setScaleType(scaleType);
        }
        if(attrs == null) {
            return;
        }
        // auto_src is read through the AutoNinePatchRelativeLayout styleable. When the attribute
        // is absent, -1 is still passed on as the resource id.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNinePatchRelativeLayout);
        int resId = a.getResourceId(R.styleable.AutoNinePatchRelativeLayout_auto_src, -1);
        drawable.setNinePatchBitmap(resId);
        a.recycle();
    }

    public void setImageBitmap(Bitmap bitmap) {
        drawable.setNinePatchBitmap(bitmap);
    }

    /**
     * The bitmap and both div lists go to the drawable unchanged.
     */
    public void setImageBitmap(Bitmap bitmap, ArrayList<NinePatchChunk.Div> hDivs, ArrayList<NinePatchChunk.Div> vDivs) {
        drawable.setNinePatchBitmap(bitmap, hDivs, vDivs);
    }

    public void setImageBitmap(int resId) {
        drawable.setNinePatchBitmap(resId);
    }

    public AutoNinePatchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AutoNinePatchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
}
