/*
 * Clear confirmation popup: the close button plays a click and dismisses, while the delete button
 * notifies the optional listener and then dismisses. Touching outside does not close it.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;

/**
 * 描述：清除提示弹窗
 */
public class PaintClearPopup extends BaseXPopup {

    /**
     * Optional; when it is null, delete just closes the popup.
     */
    private IDeleteListener mDeleteListener;

    public PaintClearPopup(Context context) {
        super(context);
        // 设置点击外部是否可关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        // 关闭
        helper.setOnClickListener(R.id.action_close_img, v -> {
            // Closing plays the click sound but never notifies the delete listener.
            SoundManager.getInstance().playClick();
            // 关闭弹窗
            dismiss();
        });

        // 删除
        ((ImageView) getView(R.id.action_delete_img)).setOnClickListener(v -> {
            // The listener runs before dismiss, and dismiss happens whether or not a listener is
            // set.
            if (mDeleteListener != null) {
                mDeleteListener.onDelete();
            }
            // 关闭弹窗
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_paint_clear;
    }

    /**
     * 设置删除事件
     *
     * @param listener 删除事件
     */
    public void setDeleteListener(IDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * 描述：删除事件
     */
    public interface IDeleteListener {
        void onDelete();
    }
}
