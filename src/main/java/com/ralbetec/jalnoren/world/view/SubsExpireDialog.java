/*
 * Full-screen dialog shown when a subscription has expired. Creating it clears the world VIP flag.
 * The renew button closes it and opens the subscription detail screen from the current activity,
 * while the close button, the backdrop or an outside tap cancels it. Showing and cancelling each
 * record an analytics event.
 */
package com.ralbetec.jalnoren.world.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.utils.ActivityManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;

/**
 * 订阅过期弹框
 */
public class SubsExpireDialog extends Dialog {


    //购买按钮
    View    btn;
    //背景拦截
    View    rootView;
    //关闭按钮
    View closeBtn;
    //内容 root  layout
    View contentRootLayout;
    ImageView line;


    public SubsExpireDialog(@NonNull Context context) {
        super(context, R.style.Common_Dialog);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Logged after every cancel, so close-button, backdrop and outside taps are all counted,
        // while the renew button uses dismiss and records no close event.
        AnalysisManager.recordEvent(AnalyticsManager.GP_SUBS_EXPIRE_CLICK, "关闭弹窗");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subs_expire);

        // Runs on each creation of the dialog, so the VIP flag is cleared as soon as the dialog is
        // built, before the user picks anything.
        AppGlobal.setWorldVip(false);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent, unpadded window that fills the screen lets root_layout act as the
        // backdrop that catches taps around the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setPadding(0, 0, 0, 0);


        btn = findViewById(R.id.result_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SubscribeManager.gotoSubscribeDetailForResult(ActivityManager.getDefault().getCurAct(), "过期弹窗", null);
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
    }

    @Override
    public void show() {
        super.show();
        // The show event is recorded only after super.show returns.
        AnalysisManager.recordEvent(AnalyticsManager.GP_SUBS_EXPIRE_SHOW);
    }
}
