/*
 * Payment-failed dialog. setContentViewResID picks the layout from ProjectUtil.isInternationalApp,
 * initView wires a retry button and a close button, and show logs a page-view analytics event.
 * Both buttons log a click event and dismiss the dialog; only retry then calls the
 * OnResultCallback. In the non-international build, the root layout also gets a background from
 * DrawableUtil.getDefaultIconBg, built from white and 50 times ScreenUtil.getScale().
 */
package com.jalnoren.widgets;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalnoren.base.BaseDialog;
import com.jalnoren.baseservice.R;
import com.jalnoren.utils.DrawableUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

/**
 * 支付失败弹框
 */
public class SubscribeFailedDialog extends BaseDialog {


    /**
     * Null until setCallback is called; it is read only when retry is clicked.
     */
    OnResultCallback onResultCallback;

    public SubscribeFailedDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    View btn;
    View closeBtn;
    RelativeLayout rootLayout;

    @Override
    public void initView() {
        btn = findViewById(R.id.result_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiolosAnalysisManager.getInstance().viewActivating("支付失败页面", "点击重试");
                // Dismiss comes before onConfirm, so the dialog is already closing when the
                // callback runs.
                dismiss();
                if (null != onResultCallback) {
                    onResultCallback.onConfirm();
                }
            }
        });
        closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiolosAnalysisManager.getInstance().viewActivating("支付失败页面", "点击关闭按钮");
                dismiss();
            }
        });
        // The lookup is null-checked, so a layout without content_root_layout is skipped instead
        // of failing.
        if (null != (rootLayout = findViewById(R.id.content_root_layout))) {
            if (!ProjectUtil.isInternationalApp()) {
                rootLayout.setBackground(DrawableUtil.getDefaultIconBg(ContextCompat.getColor(getContext(), R.color.white),
                        50 * ScreenUtil.getScale()));
            }
        }
    }

    @Override
    public int setContentViewResID() {
        // The ids that initView looks up must exist in whichever layout is chosen here.
        if (ProjectUtil.isInternationalApp()) {
            return R.layout.dialog_subscribe_detail_result_failed;
        } else {
            return R.layout.dialog_subscribe_detail_result_failed_cn;
        }
    }


    @Override
    public void show() {
        // The page-view event is logged only after super.show has returned.
        super.show();
        AiolosAnalysisManager.getInstance().viewActivating("支付失败页面");
    }

    public void setCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public interface OnResultCallback {
        void onConfirm();
    }
}
