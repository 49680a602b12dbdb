/*
 * Variant of the subscription-expired dialog built on BaseNoNavDialog. It uses the
 * gp_dialog_subs_expire layout when ProjectUtil reports an international app, tints the divider in
 * night mode and swaps the tips text for one language code. The renew button closes the dialog,
 * opens the subscription detail screen and logs a renew click; close, backdrop and outside taps go
 * through cancel, which logs a close click. Unlike SubsExpireDialog it does not change the VIP
 * flag.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.base.BaseNoNavDialog;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.utils.ActivityManager;
import com.ralbetec.android.base.util.LocaleUtil;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;

/**
 * 订阅过期弹框
 */
public class SubsExpireDialog_GP extends BaseNoNavDialog {


    //购买按钮
    View    btn;
    //背景拦截
    View    rootView;
    //关闭按钮
    View closeBtn;
    //内容 root  layout
    View contentRootLayout;
    ImageView line;

    public SubsExpireDialog_GP(@NonNull Context context) {
        super(context, R.style.Common_Dialog);
    }

    @Override
    public void cancel() {
        super.cancel();
        AnalysisManager.recordEvent(AnalyticsManager.GP_SUBS_EXPIRE_CLICK, "关闭弹窗");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ProjectUtil.isInternationalApp()) {
            setContentView(R.layout.gp_dialog_subs_expire);
        }
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Kept in a field so the night-mode tint further down can reach it.
        line = findViewById(R.id.line);


        btn = findViewById(R.id.result_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SubscribeManager.gotoSubscribeDetailForResult(ActivityManager.getDefault().getCurAct(), "过期弹窗", null);
                // Recorded after navigation starts; the renew and close events share the
                // GP_SUBS_EXPIRE_CLICK name and differ only by their label.
                AnalysisManager.recordEvent(AnalyticsManager.GP_SUBS_EXPIRE_CLICK, "点击续约");
            }
        });
        closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        rootView = findViewById(R.id.root_layout);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentRootLayout = findViewById(R.id.content_root_layout);
        // 拦截内容区域的点击, 避免触发背景的关闭
        contentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (NightModeManager.get().isEnableNightMode()) {
            // Only tinted in night mode; in day mode the image keeps its own colors.
            line.setColorFilter(Color.parseColor("#9CD4FB"));
        }
        // Language code 9 hides the default tips view and shows subs_expire_tips_ar in its place;
        // every other code keeps the default.
        if (LocaleUtil.getLanguage() == 9) {
            findViewById(R.id.subs_expire_tips).setVisibility(View.GONE);
            findViewById(R.id.subs_expire_tips_ar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // The show event here goes through AnalyticsManager, whereas the cancel and click events
        // go through AnalysisManager.
        AnalyticsManager.recordEvent(AnalyticsManager.GP_SUBS_EXPIRE_SHOW);
    }
}
