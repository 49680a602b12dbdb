/*
 * A ConstraintLayout that hands rounded-corner work to AutoRoundViewHelper. Each constructor
 * creates the helper and binds it to this view with the XML attributes. draw() passes the canvas
 * to the helper before normal drawing, and the setRound variants forward corner radii to it.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

/**
 * 支持圆角的ConstraintLayout
 */
public class AutoRoundConstraintLayout extends AutoConstraintLayout {
    /**
     * Created in _init, which every constructor calls, so it is set once construction ends.
     */
    AutoRoundViewHelper helper;
    public AutoRoundConstraintLayout(Context context) {
        super(context);
        // No XML attributes exist here, so the helper binds with null.
        _init(context,null);
    }
    private void _init(Context context, AttributeSet attrs){
        helper=new AutoRoundViewHelper();
        helper.bindView(this,attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper gets the canvas before super.draw paints the background and children.
        helper.draw(canvas);
        super.draw(canvas);
    }

    public void setRound(float round){
        helper.setRound(round);
    }
    public void setRound(float round1, float round2, float round3, float round4){
        helper.setRound(round1,round2,round3, round4);
    }
    public AutoRoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(context,attrs);
    }

    public AutoRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init(context,attrs);
    }

    /**
     * Unlike setRound, passes this view so the helper can work out the radii relative to it.
     */
    public void setRoundRelative(float round1, float round2, float round3, float round4){
        helper.setRoundRelative(this,round1,round2,round3,round4);
    }
}
