/*
 * Shows one category tab as an icon with a title, and switches between a selected look and an
 * unselected look. setData picks the text colour, the icon URL and the background colour from
 * ClassifyTagInfo, depending on the selection state. When selected, it reveals the title and a
 * rounded colour block behind it, either with a short animation or statically; when unselected, it
 * hides both. The animator built for the selected state is kept in animationSet, so
 * cancelAnimation can stop it later.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public class WorldPageDataTabView extends AutoRelativeLayout {
    private ImageView icon;
    private TextView tvTitle;
    /**
     * Holds the rounded GradientDrawable that changeColorBg draws behind the selected tab.
     */
    private ImageView animateLayout;
    /**
     * Set only by startSelectAnimation when an animator is built; it is null under the memory
     * limit, after a static selection and after cancelAnimation.
     */
    private AnimatorSet animationSet;
    public WorldPageDataTabView(Context context) {
        this(context,null);
    }

    public WorldPageDataTabView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }


    public WorldPageDataTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, R.layout.world_view_page_data_tab);
    }

    /**
     * Builds a new solid rounded rectangle for each call, with a corner radius of 84 home units,
     * and uses it as the ImageView's image rather than its background.
     */
    private void changeColorBg(ImageView imageView,int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(UIUtil.getHomeUnitSize(84));
        BitmapUtil.setImageMatrix(imageView, gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight(), Gravity.CENTER);
        imageView.setImageDrawable(gradientDrawable);

    }

    private void initView(Context context, int res) {
        // Because attachToRoot is true, inflate returns this layout, so the lookups below search
        // the inflated children of this view.
        View view = LayoutInflater.from(context).inflate(res, this,true);
        icon = view.findViewById(R.id.icon);
        tvTitle =view.findViewById(R.id.tv_title);
        animateLayout = view.findViewById(R.id.animate_layout);
    }

    public void cancelAnimation(){
        // Cancelling and then clearing the reference means a second call does nothing.
        if(animationSet != null){
            animationSet.cancel();
            animationSet = null;
        }
    }

    public void setData(ClassifyTagInfo tagInfo, int placeHolderResId, boolean selected, boolean animation){
        // With a null tag, the previous title, colours, visibility and icon are left unchanged.
        if(tagInfo == null){
            return;
        }
        tvTitle.setText(tagInfo.getClassifyImgName());
        int textColor;
        if(selected){
            textColor = tagInfo.getNameSelectColor();
        }else{
            textColor = tagInfo.getNameColor();
        }
        // A colour value of 0 is treated as unset: a selected tab falls back to white text, and an
        // unselected tab falls back to transparent text, which the hidden title never shows
        // anyway.
        if(textColor == 0){
            textColor = selected ? Color.WHITE : Color.TRANSPARENT;
        }
        tvTitle.setTextColor(textColor);
        String url;
        if(selected){
            changeColorBg(animateLayout,tagInfo.getNameSelectBgColor());
            url = tagInfo.getSelectIcon();
            if(animation){
                startSelectAnimation(icon,tvTitle,animateLayout);
            }else{
                // The static path shows the title and background immediately and drops any earlier
                // set, so a later cancelAnimation has nothing to cancel.
                this.animationSet = null;
                //静态安卓效果
                tvTitle.setVisibility(VISIBLE);
                animateLayout.setVisibility(VISIBLE);
            }

        }else {
            tvTitle.setVisibility(GONE);
            animateLayout.setVisibility(GONE);
            url = tagInfo.getDefaultIcon();
        }
        // placeHolderResId serves as both the loading placeholder and the error image for the
        // icon.
        ImageLoaderManager.getInstance().loadImage(icon, url, new ImageLoadConfig.Builder()
                .setErrorResId(placeHolderResId).setPlaceHolderResId(placeHolderResId).build());
    }

    /**
     * Public, so callers can replay the selection effect. Without a memory limit, the icon fades
     * from 0.3 to 1 while the background stretches horizontally from width 0 and fades in; both
     * run together after a 50 ms delay for 200 ms.
     */
    public void startSelectAnimation(View icon,View tvText,View animateLayout){
        if(icon == null || tvText == null || animateLayout == null){
            return;
        }
        animationSet = null;

        if(!UIUtil.needLimitMemoryUsage()){
            //透明渐变
            ObjectAnimator iconAlphaAnim= ObjectAnimator.ofFloat(icon,"alpha",0.3f,1f);
            //横向拉伸
            PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
            PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1, 1);
            PropertyValuesHolder valuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
            // With pivot X at 0, the scaleX stretch grows from the left edge; scaleY stays at 1
            // from start to end, so pivot Y has no visible effect.
            animateLayout.setPivotX(0);
            animateLayout.setPivotY(1);

            ObjectAnimator animateLayoutAlphaAnim = ObjectAnimator.
                    ofPropertyValuesHolder(animateLayout, valuesHolder1, valuesHolder2, valuesHolder3);
            animationSet = new AnimatorSet();
            animationSet.playTogether(iconAlphaAnim,animateLayoutAlphaAnim);
            animationSet.setStartDelay(50);
            animationSet.setDuration(200);
        }
        // The views are made visible before start so the animation is seen; on the memory-limited
        // path this is the whole effect.
        tvText.setVisibility(VISIBLE);
        animateLayout.setVisibility(VISIBLE);
        if(animationSet != null){
            animationSet.start();
        }

    }
}
