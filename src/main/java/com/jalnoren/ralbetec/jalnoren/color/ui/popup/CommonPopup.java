/*
 * Generic two-button prompt: callers chain the setters to supply a title, body text and button
 * listeners, and initPopup then binds them to the views of the layout. Empty or null text hides
 * its view. Each button ignores rapid repeat taps. A button with no listener then dismisses at
 * once; otherwise it asks the listener and dismisses only when the listener returns true, which
 * lets a caller keep the popup open.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;

/**
 * 描述：通用提示弹窗
 */
public class CommonPopup extends BaseXPopup {

    /**
     * The setters only store these values; the views pick them up when initPopup runs.
     */
    protected CharSequence titleText;
    protected CharSequence contentText;
    /**
     * Null listeners are allowed; a null one makes its button simply close the popup.
     */
    protected OnButtonListener onConfirmListener;
    protected OnButtonListener onCancelListener;

    private TextView titleTv;
    private TextView contentTv;
    private ImageView confirmTv;
    private ImageView cancelTv;

    public CommonPopup(Context context) {
        super(context);
        // 设置点击外部是否可关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        // 根据 View id 获取控件实例
        titleTv = (TextView) getView(R.id.title_tv);
        contentTv = (TextView) getView(R.id.content_tv);
        confirmTv = (ImageView) getView(R.id.yes_iv);
        cancelTv = (ImageView) getView(R.id.no_iv);

        // 判断标题内容是否为空
        if (TextUtils.isEmpty(titleText)) {
            // GONE rather than INVISIBLE, so a missing title takes no room in the layout.
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleText);
        }
        // 判断详情内容是否为空
        if (TextUtils.isEmpty(contentText)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(contentText);
        }
        // 确定按钮单击事件
        confirmTv.setOnClickListener(v -> {

            // A second tap too soon after the first is dropped, so the listener cannot fire twice.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (onConfirmListener != null) {
                // A false return leaves the popup open, and the listener then owns dismissing it.
                if (onConfirmListener.onClick(CommonPopup.this)) {
                    // 关闭弹窗
                    dismiss();
                }
            } else {
                // 关闭弹窗
                dismiss();
            }
        });
        // 取消按钮单击事件
        cancelTv.setOnClickListener(this::onCancel);
    }

    /**
     * 取消按钮单击事件
     *
     * @param v View
     */
    private void onCancel(View v) {
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // The cancel button plays the click sound before its listener runs.
        SoundManager.getInstance().playClick();
        if (onCancelListener != null) {
            if (onCancelListener.onClick(CommonPopup.this)) {
                // 关闭弹窗
                dismiss();
            }
        } else {
            // 关闭弹窗
            dismiss();
        }
    }

    /**
     * 设置标题内容
     *
     * @param titleText 标题内容
     */
    public CommonPopup setTitleText(CharSequence titleText) {
        // Returns this so calls chain, e.g.
        // setTitleText(t).setContentText(c).setOnConfirmListener(l).
        this.titleText = titleText;
        return this;
    }

    /**
     * 设置详情内容
     *
     * @param contentText 详情内容
     */
    public CommonPopup setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * 设置确定按钮单击事件
     *
     * @param onConfirmListener OnButtonListener
     */
    public CommonPopup setOnConfirmListener(OnButtonListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * 设置取消按钮单击事件
     *
     * @param onCancelListener OnButtonListener
     */
    public CommonPopup setOnCancelListener(OnButtonListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_common;
    }

    /**
     * 描述：弹窗按钮单击事件
     */
    public interface OnButtonListener {
        /**
         * 单击事件，return true，关闭弹窗
         */
        boolean onClick(CommonPopup popup);
    }
}
