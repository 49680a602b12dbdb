/*
 * Asks the user to pick an age from one to six and saves it. initView binds six option labels,
 * their background layouts, the submit button and a cover view, and initListener attaches clicks
 * to those fields, so it relies on initView having run first. Tapping an option stores it in
 * selectedAge, restyles all six options and removes the cover. Submit maps the age to a coarse
 * group in UserManager, stores a derived birthday in the account preferences and an age label in
 * the default preferences, then finishes. Sound effects accompany each step, and onDestroy
 * releases sound and posts a bus event.
 */
package com.ralbetec.jalnoren.world.activity;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.analytics.SharjahAnalyticsManager;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.bean.IKeepInnerBean;
import com.jalnoren.managers.SoundManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.RxBus;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.TimeUtils;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SetAgeActivity extends BaseAppActivity implements View.OnClickListener {
    private AutoTextView textOne, textTwo, textThree, textFour, textFive, textSix;
    private AutoRelativeLayout layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix;
    private AutoTextView submitButton;
    private AutoTextView submitCover;
    /**
     * Zero until an option is tapped; if submitAge ran with zero it would set age group 1 and a
     * birthday in the current year.
     */
    private long selectedAge = 0;

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.activity_set_age, null);
    }

    @Override
    protected void initData() {
        super.initData();
        SoundManager.get().playEffectOnlyWorldMainActivity(9);
        SharjahAnalyticsManager.eventPot("年龄-设置提示曝光");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundManager.get().release();
        // Posted after the sound manager is released, sending true under START_SLIDE_TIP to any
        // bus listener.
        RxBus.get().post("START_SLIDE_TIP", true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findView(R.id.iv_close).setOnClickListener(this);
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        textThree.setOnClickListener(this);
        textFour.setOnClickListener(this);
        textFive.setOnClickListener(this);
        textSix.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitCover.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        textOne = (AutoTextView) findView(R.id.tv_one);
        textTwo = (AutoTextView) findView(R.id.tv_two);
        textThree = (AutoTextView) findView(R.id.tv_three);
        textFour = (AutoTextView) findView(R.id.tv_four);
        textFive = (AutoTextView) findView(R.id.tv_five);
        textSix = (AutoTextView) findView(R.id.tv_six);

        layoutOne = (AutoRelativeLayout) findView(R.id.rl_one);
        layoutTwo = (AutoRelativeLayout) findView(R.id.rl_two);
        layoutThree = (AutoRelativeLayout) findView(R.id.rl_three);
        layoutFour = (AutoRelativeLayout) findView(R.id.rl_four);
        layoutFive = (AutoRelativeLayout) findView(R.id.rl_five);
        layoutSix = (AutoRelativeLayout) findView(R.id.rl_six);

        submitButton = (AutoTextView) findView(R.id.tv_submit);
        submitCover = (AutoTextView) findView(R.id.tv_submit_cover);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close records the Close behavior and finishes without saving anything.
        if (id == R.id.iv_close) {
            Map<String, String> params = new HashMap<>();
            params.put("Behavior", "Close");
            SharjahAnalyticsManager.eventPot("年龄-设置提示操作", params);
            finish();
        } else if (id == R.id.tv_one) {
            // Each option passes its own age and plays its own effect, 11 through 16 for ages 1
            // through 6.
            selectAge(1);
            SoundManager.get().playEffectOnlyWorldMainActivity(11);

        } else if (id == R.id.tv_two) {
            selectAge(2);
            SoundManager.get().playEffectOnlyWorldMainActivity(12);
        } else if (id == R.id.tv_three) {
            selectAge(3);
            SoundManager.get().playEffectOnlyWorldMainActivity(13);
        } else if (id == R.id.tv_four) {
            selectAge(4);
            SoundManager.get().playEffectOnlyWorldMainActivity(14);
        } else if (id == R.id.tv_five) {
            selectAge(5);
            SoundManager.get().playEffectOnlyWorldMainActivity(15);
        } else if (id == R.id.tv_six) {
            selectAge(6);
            SoundManager.get().playEffectOnlyWorldMainActivity(16);
        } else if (id == R.id.tv_submit) {
            submitAge();
        } else if (id == R.id.tv_submit_cover) {
            // selectAge hides the cover, so this branch only fires before an age is chosen, and it
            // only plays a sound.
            SoundManager.get().playEffectOnlyWorldMainActivity(10);
        }
    }

    private void selectAge(int age) {
        selectedAge = age;
        // Hiding the cover and enabling the button lets the next submit tap reach tv_submit.
        submitCover.setVisibility(View.GONE);
        submitButton.setEnabled(true);

        // All six options are reset to the 46-size grey unselected style first, then the switch
        // restyles only the chosen one at size 50 in white, so at most one option looks selected;
        // an age outside 1 to 6 leaves all unselected.
        setTextStyle(46f, 0xff666666, textOne, textTwo, textThree, textFour, textFive, textSix);
        setBackgroundRes(R.drawable.ic_select_age_unselected, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix);

        switch (age) {
            case 1:
                setTextStyle(50f, 0xffffffff, textOne);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutOne);
                break;
            case 2:
                setTextStyle(50f, 0xffffffff, textTwo);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutTwo);
                break;
            case 3:
                setTextStyle(50f, 0xffffffff, textThree);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutThree);
                break;
            case 4:
                setTextStyle(50f, 0xffffffff, textFour);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutFour);
                break;
            case 5:
                setTextStyle(50f, 0xffffffff, textFive);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutFive);
                break;
            case 6:
                setTextStyle(50f, 0xffffffff, textSix);
                setBackgroundRes(R.drawable.ic_select_age_selected, layoutSix);
                break;
        }
    }

    /**
     * Applies the same unit text size and color to every view given; with no views it does
     * nothing.
     */
    private void setTextStyle(float size, int color, AutoTextView... views) {
        for (AutoTextView view : views) {
            view.setUnitTextSize(size);
            view.setTextColor(color);
        }
    }

    private View findView(int id) {
        return findViewById(id);
    }

    /**
     * Applies one background drawable to each view given.
     */
    private void setBackgroundRes(int resId, View... views) {
        for (View view : views) {
            view.setBackgroundResource(resId);
        }
    }

    private void submitAge() {
        Map<String, String> params = new HashMap<>();
        params.put("Behavior", "Submit");
        SharjahAnalyticsManager.eventPot("年龄-设置提示操作", params);

        // Ages 1 to 3 become group 1 and ages 4 to 6 group 2; for example 3 gives 1 and 4 gives 2.
        if (selectedAge <= 3) {
            UserManager.setAge(1);
        } else {
            UserManager.setAge(2);
        }
        AppGlobal.needRefreshData = true;
        //从SharedPreference中获取当前的用户信息
        BabyInfoBean babyinfo;
        // Reuses stored baby info when present so its other fields keep their values and only
        // birthday is replaced; otherwise a fresh bean with default fields is saved.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance("new_account_sp_file").get("spkey_account_babyinfo", ""))) {
            babyinfo = GsonUtils.fromJson(PreferenceHelper.getInstance("new_account_sp_file").get("spkey_account_babyinfo", ""), BabyInfoBean.class);
        } else {
            babyinfo = new BabyInfoBean();
        }
        //保存到SharedPreference中进行持久保存
        String response = DateUtil.getCurYear();
        // The Date constructor used here takes years since 1900, so subtracting 1900 and the age
        // gives January 1 of the current year minus the age, in local time; for age 4 that is
        // January 1 four years before the current year.
        Date date = new Date((int) (Integer.parseInt(response) - 1900 - selectedAge), 0, 1);
        babyinfo.birthday = TimeUtils.date2Millis(date);
        PreferenceHelper.getInstance("new_account_sp_file").put("spkey_account_babyinfo", GsonUtils.toJson(babyinfo));
        // The label is the age followed by the suffix, so 4 is stored as 4周岁;
        // RewardedVideoReActivity reads this key as BabyAge.
        PreferenceHelper.getDefault().put("user_age", selectedAge + "周岁");
        finish();
    }


    /**
     * Its field names become the JSON keys that submitAge reads from and writes to the account
     * preference entry.
     */
    private static class BabyInfoBean implements IKeepInnerBean {
        public long babyID = 0L;
        public String nickName = "";
        public long birthday = 0L;
        public int sex = 0;
    }
}
