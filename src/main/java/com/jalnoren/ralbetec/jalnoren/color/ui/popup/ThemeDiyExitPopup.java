/*
 * Exit confirmation popup with two buttons: close plays a click, calls the listener's onCancel and
 * dismisses, while exit calls onExit and dismisses. Both callbacks are skipped when no listener is
 * set, and touching outside does not close the popup.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;

/**
 * 描述：退出提示弹窗
 */
public class ThemeDiyExitPopup extends BaseXPopup {

    private IExitListener mExitListener;

    public ThemeDiyExitPopup(Context context) {
        super(context);
        // 设置点击外部是否可关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        // 关闭
        helper.setOnClickListener(R.id.action_close_img, v -> {
            SoundManager.getInstance().playClick();
            // Cancel is reported before dismiss is called, so the listener runs while the popup is
            // still showing.
            if (mExitListener != null) {
                mExitListener.onCancel();
            }
            // 关闭弹窗
            dismiss();
        });

        // 退出
        ((ImageView) getView(R.id.action_exit_img)).setOnClickListener(v -> {
            // Exit plays no click sound, and onExit runs before dismiss.
            if (mExitListener != null) {
                mExitListener.onExit();
            }
            // 关闭弹窗
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_diy_exit;
    }

    /**
     * 描述：设置退出事件
     */
    public void setExitListener(IExitListener listener) {
        // Replaces any earlier listener; null turns off both callbacks.
        mExitListener = listener;
    }

    /**
     * 描述：退出事件
     */
    public interface IExitListener {
        // 退出
        void onExit();

        // 关闭
        void onCancel();
    }
}
