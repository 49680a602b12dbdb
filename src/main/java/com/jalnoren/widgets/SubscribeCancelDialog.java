/*
 * Dialog shown after a cancelled subscription purchase, with retry, change and close buttons. On
 * Huawei-group and Xiaomi channel codes, initView hides the change button and widens and restyles
 * the retry button. onClick then sends retry to PayManager.retryToPay on those channels and to
 * PayPao.retryToPay with the stored retryType on all others. Each button dismisses the dialog
 * after acting. retryType is read at click time, so setRetryType must come before the user taps
 * retry.
 */
package com.jalnoren.widgets;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.base.BaseDialog;
import com.jalnoren.baseservice.R;
import com.jalnoren.managers.PayManager;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.utils.ChannelUtil;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

public class SubscribeCancelDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvChange;
    private TextView tvRetry;
    private ImageView ivClose;
    /**
     * Passed to PayPao.retryToPay only on channels other than Huawei-group and Xiaomi; it is 0 if
     * setRetryType was never called.
     */
    private int retryType;

    public SubscribeCancelDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public void initView() {
        tvChange = findViewById(R.id.tvChange);
        tvRetry = findViewById(R.id.tvBuy);
        ivClose = findViewById(R.id.ivClose);
        // 华为和小米单独处理
        if (ChannelUtil.isHuaweiGroup(ProjectHelper.getChCode()) || ChannelUtil.isXiaomi(ProjectHelper.getChCode())) {
            tvChange.setVisibility(View.GONE);
            // The cast needs tvBuy's parent to be a LinearLayout. The width is 494 design units
            // times ScreenUtil.getScale(), e.g. 247 px at a scale of 0.5.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRetry.getLayoutParams();
            layoutParams.width = (int) (494 * ScreenUtil.getScale());
            tvRetry.setLayoutParams(layoutParams);
            tvRetry.setBackgroundResource(R.drawable.subscribe_shape_change);
            tvRetry.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Listeners are set on all three views even when the change button is GONE; a GONE view
        // simply receives no clicks.
        tvChange.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    @Override
    public int setContentViewResID() {
        return R.layout.dialog_subscribe_detail_result_cancel_cn;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields. The channel check repeats the
        // one in initView, so the action agrees with how the retry button was styled.
        if (v == tvRetry) {
            if (ChannelUtil.isXiaomi(ProjectHelper.getChCode()) || ChannelUtil.isHuaweiGroup(ProjectHelper.getChCode())) {
                PayManager.retryToPay();
                dismiss();
            } else {
                PayPao.retryToPay(retryType);
                dismiss();
            }
        } else if (v == ivClose) {
            dismiss();
        } else if (v == tvChange) {
            // The change button always goes through PayManager, whatever the channel.
            PayManager.retryToPay();
            dismiss();
        }
    }

    public void setRetryType(int type) {
        this.retryType = type;
    }
}
