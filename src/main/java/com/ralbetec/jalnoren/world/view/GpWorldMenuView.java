/*
 * Google Play menu view that inflates its own layout and keeps a full and a mini copy of the VIP
 * and setting buttons in step. initView fills the four button fields, which refreshUI and both
 * setters read, so those calls must come after it. refreshUI picks the VIP icon from AppGlobal's
 * VIP state for both copies. Click handling is not wired internally; callers supply listeners
 * through the setters.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.base.AppGlobal;
import com.ralbetec.jalnoren.plugin.world.R;

/**
 * Google Play 版主菜单View
 */
public class GpWorldMenuView extends BaseWorldMenuView {

    // 会员按钮
    private ImageView mImgVip;
    // 会员按钮MINI
    private ImageView mImgVipMini;
    // 设置按钮
    private ImageView mImgSetting;
    // 设置按钮MINI
    private ImageView mImgSettingMini;

    public GpWorldMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GpWorldMenuView(Context context) {
        super(context);
    }

    public GpWorldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int layoutId() {
        return R.layout.layout_world_menu_google;
    }

    @Override
    void initView() {
        mImgVip = findViewById(R.id.img_menu_vip);
        mImgSetting = findViewById(R.id.img_menu_setting);
        // Mini版
        mImgVipMini = findViewById(R.id.img_menu_vip_mini);
        mImgSettingMini = findViewById(R.id.img_menu_setting_mini);
    }

    /**
     * Left empty because click listeners are supplied from outside through setSettingListener and
     * setVipListener.
     */
    @Override
    void initListener() {

    }


    @Override
    public void refreshUI() {
        // Both the full and mini VIP buttons get the same icon, so whichever is shown reflects the
        // current VIP state.
        if (AppGlobal.isWorldVip()) {
            // 已是VIP
            mImgVip.setImageResource(R.drawable.menu_vip_subs);
            mImgVipMini.setImageResource(R.drawable.menu_vip_subs);
        } else {
            mImgVip.setImageResource(R.drawable.menu_vip);
            mImgVipMini.setImageResource(R.drawable.menu_vip);
        }
    }

    /**
     * 设置按钮
     */
    public void setSettingListener(View.OnClickListener listener) {
        // One listener serves both setting buttons, so the full and mini variants act the same.
        mImgSetting.setOnClickListener(listener);
        mImgSettingMini.setOnClickListener(listener);
    }

    /**
     * VIP按钮
     */
    public void setVipListener(View.OnClickListener listener) {
        mImgVip.setOnClickListener(listener);
        mImgVipMini.setOnClickListener(listener);
    }

}
