/*
 * Delete confirmation popup: close plays a click, calls the listener's onCancel and dismisses,
 * while delete calls onDelete and dismisses. Touching outside does not close it.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;

/**
 * 描述：删除提示弹窗
 */
public class ThemeDrawDeletePopup extends BaseXPopup {

    /**
     * Optional listener; when it is null, both buttons only dismiss.
     */
    private IDeleteListener mDeleteListener;

    public ThemeDrawDeletePopup(Context context) {
        super(context);
        // 设置点击外部是否可关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        // 关闭
        helper.setOnClickListener(R.id.action_close_img, v -> {
            SoundManager.getInstance().playClick();
            // The listener hears about a cancel as well as a delete, so it can tell the two
            // outcomes apart.
            if (mDeleteListener != null) {
                mDeleteListener.onCancel();
            }
            // 关闭弹窗
            dismiss();
        });

        // 删除
        ((ImageView) getView(R.id.action_delete_img)).setOnClickListener(v -> {
            // onDelete runs before dismiss, without a click sound.
            if (mDeleteListener != null) {
                mDeleteListener.onDelete();
            }
            // 关闭弹窗
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_draw_delete;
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
        // 确定删除
        void onDelete();

        // 取消删除
        void onCancel();
    }
}
