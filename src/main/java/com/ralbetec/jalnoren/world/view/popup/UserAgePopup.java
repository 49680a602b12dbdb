/*
 * Shows an age-group choice dialog and hands the chosen group to a listener. checkAndShow is for
 * first-start users only and shows the dialog at most once, while forceShow skips those checks.
 * Tapping one of the three option layouts highlights it, stores its index in selectAge and
 * restarts a 10 s countdown. When the countdown finishes it dismisses the dialog. The confirm
 * button dismisses after 500 ms, shows a toast and passes selectAge to the listener, which stores
 * the age and refreshes the home data. The static isFromAgePop flag is set by each entry point
 * before show(), and initPopup reads it to decide whether the countdown starts right away.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.analytics.point.world.AioAgePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.ralbetec.jalnoren.world.view.anim.ViewGuideControl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @desc: 年龄选择弹窗
 */
public class UserAgePopup extends BaseXPopup implements View.OnClickListener {
    private ViewGroup preschoolLayout;
    private ImageView preschoolIv;
    private TextView preschoolTv;
    private TextView preschoolAgeTv;
    private ImageView preschoolCheckIv;
    private ViewGroup schoolerLayout;
    private ImageView schoolerIv;
    private TextView schoolerTv;
    private TextView schoolerAgeTv;
    private ImageView schoolerCheckIv;
    private ViewGroup allLayout;
    private ImageView allIv;
    private TextView allTv;
    private TextView allAgeTv;
    private ImageView allCheckIv;
    private TextView btnTv;
    // -1:未选择 0:全部 1:学前 2:学童
    private int selectAge = -1;
    /**
     * This may stay null. The confirm callback checks it before calling.
     */
    private OnAgeSelectListener onAgeSelectListener;
    /**
     * This is static, so it is shared by all instances. checkAndShow sets it to false and
     * forceShow sets it to true, each before calling show(), and initPopup reads the last value
     * written.
     */
    private static boolean isFromAgePop;
    /**
     * This holds the running countdown. startAutoClose replaces it after disposing the previous
     * one, so only one countdown is live at a time.
     */
    private Disposable countDownDisposable;

    public interface OnAgeSelectListener {
        void onAgeSelected(int age);
    }

    /**
     * 若展示过弹窗则不展示
     */
    public static boolean checkAndShow(Context context) {
        // There are three gates: not a first start, already shown, or no age config. Each one
        // returns false without building the dialog.
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return false;
        }
        if ((boolean) KidsSpUtil.get(SpKeyCache.MAIN_AGE_POP_SHOWN)) {
            return false;
        }
        if (ConfigInitHelper.getInstance().getIndexSelectAgeConfigBean() == null) {
            return false;
        }
        UserAgePopup userAgePopup = new UserAgePopup(context);
        userAgePopup.setOnAgeSelectListener(age -> {
            UserManager.setAge(age);
            //刷新首页数据
            WorldMainModel.getInstance().updateNetData();
            AioAgePoint.popupClick(age);
        });
        // With false, initPopup starts the auto-close countdown at once, before the user has
        // touched anything.
        isFromAgePop = false;
        userAgePopup.show();
        // The flag is written after show() and whether or not a choice is ever made, so any later
        // call stops at the second gate.
        KidsSpUtil.setAsync(SpKeyCache.MAIN_AGE_POP_SHOWN, true);
        return true;
    }

    /**
     * No gates apply here, the shown flag is not written and no popup-click point is reported. The
     * caller gets show()'s result.
     */
    public static boolean forceShow(Context context) {
        UserAgePopup userAgePopup = new UserAgePopup(context);
        userAgePopup.setOnAgeSelectListener(age -> {
            UserManager.setAge(age);
            //刷新首页数据
            WorldMainModel.getInstance().updateNetData();
        });
        isFromAgePop = true;
        return userAgePopup.show();
    }

    public UserAgePopup(Context context) {
        super(context);
        // Outside taps do not close the dialog. It closes only through the close icon, the confirm
        // flow or the countdown.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_user_age;
    }

    public void setOnAgeSelectListener(OnAgeSelectListener listener) {
        onAgeSelectListener = listener;
    }

    /**
     * 设置选中状态
     *
     * @param index：0:全部  1:学前  2:学童
     */
    private void setSelect(int index) {
        // 全部
        allLayout.setSelected(index == 0);
        allTv.setTextColor(index == 0 ? 0xFF0EAFFB : 0xFF91D3FF);
        allAgeTv.setTextColor(index == 0 ? 0xFF999999 : 0xFF91D3FF);
        allCheckIv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // 学前
        preschoolLayout.setSelected(index == 1);
        preschoolTv.setTextColor(index == 1 ? 0xFF0EAFFB : 0xFF91D3FF);
        preschoolAgeTv.setTextColor(index == 1 ? 0xFF999999 : 0xFF91D3FF);
        preschoolCheckIv.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // 学童
        schoolerLayout.setSelected(index == 2);
        schoolerTv.setTextColor(index == 2 ? 0xFF0EAFFB : 0xFF91D3FF);
        schoolerAgeTv.setTextColor(index == 2 ? 0xFF999999 : 0xFF91D3FF);
        schoolerCheckIv.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        // 按钮
        btnTv.setSelected(true);
        btnTv.setTextColor(0xFF0EAFFB);
    }

    @Override
    public void initPopup(BaseXPopupView baseXPopupView) {
        // 背景
        final ImageView backgroundIv = getView(R.id.background_iv);
        // Tablets get the pad background.
        final int back = UIUtil.isTablet() ? R.drawable.world_popup_user_age_background_pad : R.drawable.world_popup_user_age_background;
        KidsDrawableUtil.getDrawableAsync(backgroundIv.getContext(), back, drawable -> {
            // A null drawable leaves the image view as it is.
            if (drawable == null) {
                return;
            }
            BitmapUtil.setImageMatrix(backgroundIv, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 5);
            backgroundIv.setImageDrawable(drawable);
        });
        // 关闭按钮
        getView(R.id.close_iv).setOnClickListener(view -> {
            WorldSoundManager.getInstance().playClose();
            dismiss();
            AioAgePoint.popupClose();
            new SharjahPopPoint(PopFrom.AgePop).report("关闭");
            stopAutoClose();
        });
        // 选择器
        preschoolLayout = getView(R.id.preschool_layout);
        preschoolIv = getView(R.id.preschool_iv);
        preschoolTv = getView(R.id.preschool_tv);
        preschoolAgeTv = getView(R.id.preschool_age_tv);
        preschoolCheckIv = getView(R.id.preschool_check_iv);
        schoolerLayout = getView(R.id.schooler_layout);
        schoolerIv = getView(R.id.schooler_iv);
        schoolerTv = getView(R.id.schooler_tv);
        schoolerAgeTv = getView(R.id.schooler_age_tv);
        schoolerCheckIv = getView(R.id.schooler_check_iv);
        allLayout = getView(R.id.all_layout);
        allIv = getView(R.id.all_iv);
        allTv = getView(R.id.all_tv);
        allAgeTv = getView(R.id.all_age_tv);
        allCheckIv = getView(R.id.all_check_iv);
        // 确认按钮
        btnTv = getView(R.id.btn_tv);
        // 设置监听
        preschoolLayout.setOnClickListener(this);
        schoolerLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        // The button starts unselected. It becomes selected only after setSelect runs on the first
        // option tap.
        btnTv.setSelected(false);
        btnTv.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            // Each accepted tap restarts the 10 s countdown, even when nothing is chosen, so a tap
            // that only shows the tip gives the user a full 10 s again.
            startAutoClose();
            WorldSoundManager.getInstance().playClick();
            // -1 means no option has been tapped yet. In that case only the tip toast is shown and
            // the dialog stays open.
            if (selectAge == -1) {
                // 提示未选择
                ToastUtil.toastLong(R.string.age_select_tip);
            } else {
                // 选择成功
                new SharjahPopPoint(PopFrom.AgePop).report("选择成功" + getAgeGroup(selectAge));
                // selectAge is read when this delayed task runs, not when it is posted. An option
                // tapped within the 500 ms window changes the age passed to the listener.
                KidsThreadUtil.executeMainDelay(() -> {
                    dismiss();
                    ToastUtil.toastLong(R.string.age_select_welcome);
                    if (onAgeSelectListener != null) {
                        onAgeSelectListener.onAgeSelected(selectAge);
                    }
                }, 500);
            }
        });
        // 记录状态
        KidsSpUtil.set(SpKey.WorldParentUserAgeShow, true);
        // 播放音频
        WorldSoundManager.getInstance().play(this, SoundType.AgeSelect);
        //退出删除模式
        WorldLocalDeleteModeHelper.getInstance().exit();
        new SharjahPopPoint(PopFrom.AgePop).participate().report("出现");
        // The forceShow path waits for the first option or confirm tap before a countdown begins.
        if (!isFromAgePop){
            startAutoClose();
        }
    }

    /**
     * Turns selectAge into the label appended to the success report, for example 1 becomes "0~5".
     * Any value other than 0, 1 or 2 gets the out-of-range label.
     */
    private String getAgeGroup(int selectAge) {
        String ageGroup = "";
        switch (selectAge) {
            case 0: {
                ageGroup = "通龄0~12";
                break;
            }
            case 1: {
                ageGroup = "0~5";
                break;
            }
            case 2: {
                ageGroup = "6~8";
                break;
            }
            default:
                ageGroup = "超出范围";
        }
        return ageGroup;
    }

    @Override
    public void onClick(View v) {
        WorldSoundManager.getInstance().play(SoundType.AgeClick);
        // Any view other than the preschool or schooler layout maps to 0. In practice that is
        // allLayout, the only other view that uses this listener.
        int selectIndex = (v == preschoolLayout) ? 1 : (v == schoolerLayout) ? 2 : 0;
        setSelect(selectIndex);
        selectAge = selectIndex;
        startAutoClose();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Dismissing by any route releases this dialog's sounds, shows the view guide and stops
        // the countdown.
        WorldSoundManager.getInstance().release(this);
        ViewGuideControl.showGuide();
        stopAutoClose();
    }

    // 开始 10s 自动关闭逻辑
    private void startAutoClose() {
        stopAutoClose();
        countDownDisposable = Observable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            // 倒计时分发
                            KidsLogUtil.releaseLogI("倒计时：" + aLong);
                        },
                        KidsLogUtil::printStackTrace,
                        () -> {
                            // 自动关闭
                            dismiss();
                            new SharjahPopPoint(PopFrom.AgePop).report("自动跳过");
                        });
    }

    // 停止自动关闭逻辑
    private void stopAutoClose() {
        // This is null before the first start. It is skipped once disposed, so repeated stop calls
        // are harmless.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }
}
