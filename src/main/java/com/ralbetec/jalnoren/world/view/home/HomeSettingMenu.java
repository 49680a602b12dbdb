/*
 * Drives a settings icon and an age label or age-set button. The icon URL comes from the index
 * background config while it is within its valid period, or null (default drawable) otherwise, and
 * loading is put off until the view is attached. The age is cached in homeAge, read lazily from
 * preferences with UserManager as the fallback, and AgeSetEvent updates arrive through a
 * subscription made on each attach; detach calls KidsRxBus.unregisterAll for this view. A click on
 * the age-set button checks the network, optionally requires parental verification, then forces
 * the age popup and remembers the click so the button is not offered again.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgPicConfigBean;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AgeSetEvent;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.popup.UserAgePopup;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import com.jalnoren.color.utils.once.Amount;
import jonathanfinerty.once.Once;

/**
 * 描述：设置菜单
 */
public class HomeSettingMenu extends AutoRelativeLayout implements View.OnClickListener {

    private KidsImageView ivSetting;
    private View llAgeSet;
    private TextView tvAge;
    /**
     * The last requested icon URL; null makes the loader fall back to the default drawable.
     */
    private String url;
    /**
     * True only once a load was actually issued while attached; it lets loadImage skip a repeat of
     * the same URL and lets onAttachedToWindow retry.
     */
    private boolean loaded = false ;
    /**
     * These three Boxed fields use null for "not read yet"; each is filled on first use and then
     * kept for the life of the view.
     */
    private Boolean isAgeSetClicked = null;
    private Boolean isMoreThanActiveDays = null;
    private Integer homeAge = null;

    public HomeSettingMenu(Context context) {
        this(context, null);
    }

    public HomeSettingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSettingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.world_view_setting_menu, this, true);

        ivSetting = (KidsImageView) findViewById(R.id.iv_setting);
        llAgeSet = findViewById(R.id.ll_age_set);
        tvAge = (TextView) findViewById(R.id.tv_age);

        ivSetting.setOnClickListener(this);
        loadIcon();

        // 年龄设置
        llAgeSet.setOnClickListener(this);

        // A true global-config event reloads the icon; loadImage skips the work when the URL and
        // load state are unchanged.
        KidsRxBus.registerMain(this, KidsEvent.APP_GLOBAL_CONFIG, (Boolean isOk) -> {
            if (isOk) {
                loadIcon();
            }
        });

    }

    private void ageSetClick(){
        //强制显示年龄弹窗
        UserAgePopup.forceShow(ActivityManager.getDefault().getMainActivity());
        // The click is stored in memory and preferences, so from now on showAge's fallback branch
        // hides the button.
        isAgeSetClicked = true;
        KidsSpUtil.setAsync(SpKeyCache.MAIN_AGE_SET_CLICKED,true);

        showAge(getAge());
    }

    private void loadIcon() {
        IndexBgPicConfigBean bean = ConfigInitHelper.getInstance().getIndexBgPicConfigBean();
        // Outside the valid period null is passed, which gives the default settings icon.
        if (bean != null && bean.isValidPeriod()) {
            loadImage(bean.getSettingIcon());
        } else {
            loadImage(null);
        }
    }

    private void loadImage(String url) {
        // Example: set before attach, the URL is stored with loaded false, and onAttachedToWindow
        // then loads it.
        if(loaded && TextUtils.equals(this.url,url)){
            return;
        }
        this.url = url;
        if(isAttachedToWindow()){
            KidsGlideImageLoader.get().loadImage(ivSetting, url, url,R.drawable.world_ic_home_setting);
            loaded = true;
        }else{
            loaded = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!loaded){
            loadImage(url);
        }
        // The age is redrawn on every attach because it may have changed while the view was
        // detached.
        showAge(getAge());
        KidsRxBus.registerMain(this,AgeSetEvent.class,event -> {
            if(event == null){ return; }
            // HOME_DATA_REFRESH carries an age, which is shown and saved; AGE_SELECTE turns a
            // negative cached age into 0 before redrawing.
            if(event.getAction() == AgeSetEvent.Action.HOME_DATA_REFRESH){
                showAge(event.getAge());
                saveAge(event.getAge());
            }else if(event.getAction() == AgeSetEvent.Action.AGE_SELECTE){
                if(homeAge < 0){
                    saveAge(0);
                }
                showAge(getAge());
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting) {
            onSettingClick();
        }

        if (v.getId() == R.id.ll_age_set) {
            // An alpha below 1, set through setAgeSetBtnAlpha, makes the button ignore clicks.
            if (v.getAlpha() < 1) {
                return;
            }

            //如果断网，指引确保网络连接
            if(!KidsNetUtil.isConnect()){
                ToastUtil.toastShort(R.string.net_nonet_try);
                return;
            }

            // When the config requires a parent check, ageSetClick runs only from the verification
            // success callback.
            if (ConfigInitHelper.getInstance().isSelectAgeParentCheck()) {
                VerifyPao.showVerify(1, 0, true, null,
                        new IVerify.Callback() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                ageSetClick();
                            }
                        });
            } else {
                ageSetClick();
            }
        }
    }

    private void onSettingClick() {
        // A fast repeated click is dropped before the sound, verification and point.
        if (ClickUtils.isFastDoubleClick(this)) {
            return;
        }

        WorldSoundManager.getInstance().play(this, SoundType.MenuClick);
        VerifyPao.showVerify(2, 273);
        AiolosSingleThread.viewActivating("欢迎页面","点击家长中心按钮");
    }
    private void saveAge(int age){
        homeAge = age;
        // The preference write is async, but homeAge changes at once, so getAge sees the new value
        // immediately.
        KidsSpUtil.setAsync(SpKey.HomeAge,age);
    }
    private int getAge(){
        if(homeAge == null){
            // A negative stored value means no home age yet, so UserManager's age is used; either
            // way the result is cached and not read again.
            homeAge = (Integer) KidsSpUtil.get(SpKey.HomeAge);
            if(homeAge < 0){
                homeAge = UserManager.getAge();
            }
        }
        return homeAge;
    }
    private boolean isAgeSetClicked() {
        if(isAgeSetClicked == null){
            isAgeSetClicked =  (Boolean) KidsSpUtil.get(SpKeyCache.MAIN_AGE_SET_CLICKED);
        }
        return isAgeSetClicked;
    }

    private boolean checkActiveDays(int activeDays) {
        if(isMoreThanActiveDays == null){
            // The Once result is computed on the first call and cached, so later calls return it
            // whatever activeDays they pass.
            isMoreThanActiveDays = Once.beenDone("AgeSetShow", Amount.moreThan(activeDays));
        }
        return !isMoreThanActiveDays;
    }

    private void showAge(int age) {
        if (llAgeSet == null || tvAge == null) {
            return;
        }

        // In the default page model both views are hidden whatever the age.
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            setVisible(llAgeSet, false);
            setVisible(tvAge, false);
            return;
        }

        // Ages 0, 1 and 2 map to range labels; any other value, such as -1, falls to the default
        // branch.
        switch (age) {
            case 0:
                setVisible(llAgeSet, false);
                setVisible(tvAge, true);
                tvAge.setText(R.string.age_type_all_range_no_parentheses);
                break;
            case 1:
                setVisible(llAgeSet, false);
                setVisible(tvAge, true);
                tvAge.setText(R.string.age_type_preschool_range_no_parentheses);
                break;
            case 2:
                setVisible(llAgeSet, false);
                setVisible(tvAge, true);
                tvAge.setText(R.string.age_type_schoolchild_range_no_parentheses);
                break;
            default:

                //保底
                if (!WorldDefaultPageManager.get().isDefaultPageModel() && KidsNetUtil.isConnect() && !isAgeSetClicked() && checkActiveDays(4)) {
                    //显示年龄设置
                    setVisible(llAgeSet, true);
                    setVisible(tvAge, false);

                    // Marking at most once per day makes the Once count a count of days the button
                    // was shown.
                    if (!Once.todayBeenDone("AgeSetShow")) {
                        Once.markDone("AgeSetShow");
                        KidsLogUtil.d(KidsLogTag.Home, "");
                    } else {
                        KidsLogUtil.d(KidsLogTag.Home, "当天已过显示年龄设置，不再记录");
                    }

                } else {
                    KidsLogUtil.d(KidsLogTag.Home, "点击：" + isAgeSetClicked() + "，活跃：" + checkActiveDays(5));
                    setVisible(llAgeSet, false);
                    setVisible(tvAge, false);
                }

                break;
        }
    }

    private void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }

        //显示
        if (visible && view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
        //隐藏
        else if (!visible && view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
        }
    }

    /**
     * The int becomes the float alpha; example: 0 hides the button visually, and onClick then
     * ignores it because the alpha is below 1.
     */
    public void setAgeSetBtnAlpha(int alpha) {
        if (llAgeSet != null) {
            llAgeSet.setAlpha(alpha);
        }
    }
}
