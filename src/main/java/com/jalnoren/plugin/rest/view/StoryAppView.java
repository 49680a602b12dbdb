/*
 * Plays a staged intro for an app icon over a dimmed background, then moves the icon onto a
 * placeholder image and starts a particle effect. init inflates the layout, collects the views,
 * loads the icon and posts inAnimation. inAnimation grows in the background, halo, beam, stars and
 * icon, and schedules outAnimation for 2000 ms after it starts. outAnimation fades everything
 * except the icon, and when it ends it calls moveAnimation. moveAnimation shrinks the icon onto
 * the placeholder, then grows in its background, emits particles into particleLayout and hides the
 * background. cancel acts only once that last step has created particleSystem.
 */
package com.jalnoren.plugin.rest.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.rest.R;
import com.jalnoren.plugin.rest.view.particle.ParticleSystem;
import com.ralbetec.android.base.util.L;
import com.superdo.magina.autolayout.AutoLayout;

import java.io.File;

public class StoryAppView extends FrameLayout {

    ImageView haloImageView;
    ImageView appImageBgView;
    ImageView appImageView;
    ImageView appPlaceholderImageView;
    RelativeLayout particleLayout;
    ImageView beamImageView;
    /**
     * The four star images get the same grow-in and fade-out as one group.
     */
    ImageView imgStars1,imgStars2,imgStars3,imgStars4;
    View view;
    View bgView;
    /**
     * Set only by the three-argument constructor, before init reads it.
     */
    File appIconFile;
    /**
     * Attached to the icon in init, so it must be assigned before init runs.
     */
    View.OnClickListener onClickListener;
    /**
     * Stays null until moveAnimation's end callback creates it, which is why cancel checks for
     * null.
     */
    ParticleSystem particleSystem;

    /**
     * Set true as soon as moveAnimation starts the icon's 300 ms move, before the particle system
     * exists.
     */
    boolean isShowParticle;

    public StoryAppView(Context context, File file, OnClickListener onClickListener) {
        super(context);
        this.appIconFile = file;
        this.onClickListener = onClickListener;
        init();
    }

    public StoryAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with a null root, then added with this FrameLayout's default layout
     * params.
     */
    public void init() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_story_app, null);
        bgView = view.findViewById(R.id.view_bg);
        appImageBgView = (ImageView) view.findViewById(R.id.img_app_bg);
        haloImageView = (ImageView) view.findViewById(R.id.img_halo);
        beamImageView = (ImageView) view.findViewById(R.id.img_beam);
        appImageView = (ImageView) view.findViewById(R.id.img_app);
        appPlaceholderImageView = (ImageView) view.findViewById(R.id.img_app_placeholder);
        particleLayout = (RelativeLayout) view.findViewById(R.id.rel_particle);
        imgStars1=view.findViewById(R.id.img_stars1);
        imgStars2=view.findViewById(R.id.img_stars2);
        imgStars3=view.findViewById(R.id.img_stars3);
        imgStars4=view.findViewById(R.id.img_stars4);
        addView(view);
        // With the XML constructors appIconFile is null here, so no icon image is set.
        if (appIconFile != null) {
            appImageView.setImageURI(Uri.fromFile(appIconFile));
        }
        appImageView.setOnClickListener(onClickListener);
        // 拦截背景点击
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Posting puts inAnimation on the message queue instead of running it inside the
        // constructor.
        post(new Runnable() {
            @Override
            public void run() {
                inAnimation();
            }
        });
    }


    /**
     * Before the move finishes there is no particle system, so this call does nothing, and any
     * animations that are already running keep going.
     */
    public void cancel(){
        if(particleSystem!=null){
            particleSystem.cancel();
        }
    }

    /**
     * The background fades to 0.4 alpha while the halo and beam grow from nothing over 1000 ms.
     * The icon pops in over the same time, and the stars grow in over their own 500 ms set. The
     * beam also gets an endless rotation that runs separately from the property animators.
     */
    public void inAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgView, "alpha", 0.0f, 0.4f);
        PropertyValuesHolder holderAlphaHalo = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleXHalo = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleYHalo = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator haloAnimator = ObjectAnimator.ofPropertyValuesHolder(haloImageView, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);

        PropertyValuesHolder holderAlphaBeam = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleXBeam = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleYBeam = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator beamAnimator = ObjectAnimator.ofPropertyValuesHolder(beamImageView, holderAlphaBeam, holderScaleXBeam, holderScaleYBeam);

        PropertyValuesHolder holderAlphaStars1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleXStars1 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleYStars1 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator starAnimator1 = ObjectAnimator.ofPropertyValuesHolder(imgStars1, holderAlphaStars1, holderScaleXStars1, holderScaleYStars1);
        // The four star animators share one set of holders, so all stars run the same 0 to 1 alpha
        // and scale.
        ObjectAnimator starAnimator2 = ObjectAnimator.ofPropertyValuesHolder(imgStars2, holderAlphaStars1, holderScaleXStars1, holderScaleYStars1);
        ObjectAnimator starAnimator3 = ObjectAnimator.ofPropertyValuesHolder(imgStars3, holderAlphaStars1, holderScaleXStars1, holderScaleYStars1);
        ObjectAnimator starAnimator4 = ObjectAnimator.ofPropertyValuesHolder(imgStars4, holderAlphaStars1, holderScaleXStars1, holderScaleYStars1);

        // Despite the holder name, this drives scaleX. The scale goes 0, 1.3, 0.9, 1.0, an
        // overshoot that settles at full size, and the icon's alpha is not animated.
        PropertyValuesHolder appAlphaBeam = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.3f, 0.9f, 1.0f);
        PropertyValuesHolder appScaleYBeam = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.3f, 0.9f, 1.0f);
        ObjectAnimator appAnimator = ObjectAnimator.ofPropertyValuesHolder(appImageView, appAlphaBeam, appScaleYBeam);

        AnimatorSet starsAnimatorSet = new AnimatorSet();
        // An AnimatorSet's duration is applied to each child, so every star animates for 500 ms.
        starsAnimatorSet.setDuration(500);
        starsAnimatorSet.playTogether( starAnimator1,starAnimator2,starAnimator3,starAnimator4);
        starsAnimatorSet.start();


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animator, haloAnimator, beamAnimator,appAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The delay counts from the start of the 1000 ms set, so the finished scene holds
                // for about 1000 ms before fading out.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outAnimation();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

        // Turns about the beam's own center at a constant speed, one full turn every 4000 ms. A
        // repeat count of -1 means it repeats with no end, so moveAnimation must clear it.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        beamImageView.startAnimation(rotateAnimation);
    }


    /**
     * Every value starts from the current alpha or scale, so the fade begins from wherever the
     * views are at the time of the call. The beam and the stars reuse the halo's holders, so they
     * animate from the halo's current values down to 0.
     */
    public void outAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgView, "alpha", bgView.getAlpha(), 0.0f);
        PropertyValuesHolder holderAlphaHalo = PropertyValuesHolder.ofFloat("alpha", haloImageView.getAlpha(), 0.0f);
        PropertyValuesHolder holderScaleXHalo = PropertyValuesHolder.ofFloat("scaleX", haloImageView.getScaleX(), 0.0f);
        PropertyValuesHolder holderScaleYHalo = PropertyValuesHolder.ofFloat("scaleY", haloImageView.getScaleY(), 0.0f);
        ObjectAnimator haloAnimator = ObjectAnimator.ofPropertyValuesHolder(haloImageView, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);

        ObjectAnimator beamAnimator = ObjectAnimator.ofPropertyValuesHolder(beamImageView, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);

        ObjectAnimator starAnimator1 = ObjectAnimator.ofPropertyValuesHolder(imgStars1, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);
        ObjectAnimator starAnimator2 = ObjectAnimator.ofPropertyValuesHolder(imgStars2, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);
        ObjectAnimator starAnimator3 = ObjectAnimator.ofPropertyValuesHolder(imgStars3, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);
        ObjectAnimator starAnimator4 = ObjectAnimator.ofPropertyValuesHolder(imgStars4, holderAlphaHalo, holderScaleXHalo, holderScaleYHalo);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        // The icon is left out so it stays visible for the move. The background reaches 0 alpha
        // but stays VISIBLE until moveAnimation's end callback sets it GONE.
        animatorSet.playTogether(animator, haloAnimator, beamAnimator,starAnimator1,starAnimator2,starAnimator3,starAnimator4);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }


    /**
     * Finds the x and y that make the scaled icon cover the placeholder. Scaling pivots on the
     * view center by default, so the target is the placeholder position minus half the size
     * difference. For example, with the placeholder at x 100 and width 60 and the icon width 180:
     * xx = 100 - (180-60)/2 = 40 and scale = 60/180 ≈ 0.333. The shrunk icon then spans 100 to
     * 160. getX and getY are relative to each view's own parent, so this lines up only when both
     * views share one parent.
     */
    private void moveAnimation() {
        // Stops the endless beam rotation, which is already invisible after the fade.
        beamImageView.clearAnimation();
        float x= appPlaceholderImageView.getX();
        // The size difference uses integer division, so an odd difference drops half a pixel:
        // (181-60)/2 gives 60.
        float xx =  x - (appImageView.getWidth() - appPlaceholderImageView.getWidth()) / 2;
        float y = appPlaceholderImageView.getY();
        float yy = y - (appImageView.getHeight() - appPlaceholderImageView.getHeight()) / 2;
        // If the icon still has zero width here, the float division gives infinity or NaN.
        float scale = (float) appPlaceholderImageView.getWidth() / (float) appImageView.getWidth();
        L.e("toX " + xx + " toY " + yy + " scale " +scale + " appImageView.getWidth() "+appImageView.getWidth()+" appPlaceholderImageView.getWidth() "+appPlaceholderImageView.getWidth());
        PropertyValuesHolder holderScaleXApp = PropertyValuesHolder.ofFloat("scaleX", appImageView.getScaleX(), scale);
        PropertyValuesHolder holderScaleYApp = PropertyValuesHolder.ofFloat("scaleY", appImageView.getScaleY(), scale);
        PropertyValuesHolder holderXApp = PropertyValuesHolder.ofFloat("x", appImageView.getX(), xx);
        PropertyValuesHolder holderYApp = PropertyValuesHolder.ofFloat("y", appImageView.getY(), yy);

        ObjectAnimator appAnimator = ObjectAnimator.ofPropertyValuesHolder(appImageView,
                holderScaleXApp, holderScaleYApp, holderXApp, holderYApp);
        appAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the icon sits on the placeholder, its background grows in over 300 ms and
                // the particles start. Setting the background GONE stops it from absorbing clicks.
                PropertyValuesHolder holderAlphaHalo = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                PropertyValuesHolder holderScaleXHalo = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
                PropertyValuesHolder holderScaleYHalo = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
                ObjectAnimator appBgAnimator = ObjectAnimator.ofPropertyValuesHolder(appImageBgView,
                       holderAlphaHalo,holderScaleXHalo,holderScaleYHalo);
                appBgAnimator.setDuration(300);
                appBgAnimator.start();
                // The cast needs this mipmap to load as a BitmapDrawable; any other drawable type
                // throws ClassCastException.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.img_story_particle);
                setParticleSystem(bitmapDrawable);
                bgView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        appAnimator.setDuration(300);
        appAnimator.start();
        isShowParticle=true;
    }

    /**
     * Each call builds a new system and replaces the field. The sizes are in AutoLayout units and
     * truncated to int: with a unit size of 1.5, the border arguments are 540 and 540 and the zoom
     * arguments are 93 and 39.
     */
    private void setParticleSystem(BitmapDrawable drawable) {
        particleSystem = new ParticleSystem(getContext(), particleLayout, drawable);
        particleSystem.setMaxBorder((int) (AutoLayout.getUnitSize()*360), (int) (AutoLayout.getUnitSize()*360))
                .setZoomParticle((int)(AutoLayout.getUnitSize() * 62),(int) (AutoLayout.getUnitSize() * 26))
                .emit();
    }
}
