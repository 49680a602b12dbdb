/*
 * Builds a general dialog with an optional picture, title, content text, confirm and cancel
 * buttons, and close icon. The fluent setters and the style presets only store values in fields.
 * Nothing touches views until initPopup runs during content setup; it reads each field once and
 * applies it, so changes made after that are not shown. The picture flag also decides which layout
 * is inflated. Each button runs its listener and dismisses only when that listener returns true,
 * or dismisses directly when no listener is set; ClickUtils drops fast repeat taps.
 */
package com.jalnoren.plugin.xpopup.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.plugin.xpopup.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.color.utils.ClickUtils;
import com.superdo.magina.autolayout.AutoLayout;

public class CommonPopup extends BaseXPopup {

    protected ImageView imgIv;
    protected TextView titleTv;
    protected TextView contentTv;
    protected TextView confirmTv;
    protected TextView cancelTv;
    protected View shadowView;
    protected ImageView closeIv;
    protected boolean showClose;

    protected CharSequence titleText;
    protected CharSequence contentText;
    protected CharSequence confirmText;
    protected CharSequence cancelText;
    /**
     * Colors and the image id use 0 to mean unset, and initPopup keeps the layout's own value for
     * 0, so a fully transparent color (0) cannot be applied through these fields.
     */
    protected int confirmColor;
    protected int cancelColor;
    protected int confirmBgColor;
    protected int cancelBgColor;
    protected int imgResID;
    /**
     * Width in pixels for popup_layout; 0 or less keeps the layout's own width.
     */
    protected int width;
    protected int contentGravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    /**
     * Read by getLayoutId, so it must be set before the view is built.
     */
    protected boolean hasTitlePic = true;

    protected boolean showConfirm = true;

    protected OnButtonListener onConfirmListener;
    protected OnButtonListener onCancelListener;

    public CommonPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return hasTitlePic ? R.layout.popup_common : R.layout.popup_common_no_pic;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        // Views are looked up by id in the inflated layout. shadowView and closeIv are
        // null-checked below because a layout may not contain them; the others are used directly.
        imgIv = (ImageView) getView(R.id.img_iv);
        titleTv = (TextView) getView(R.id.title_tv);
        contentTv = (TextView) getView(R.id.content_tv);
        confirmTv = (TextView) getView(R.id.confirm_tv);
        cancelTv = (TextView) getView(R.id.cancel_tv);
        closeIv = (ImageView) getView(R.id.close_iv);
        shadowView = getView(R.id.shadow_view);
        if (width > 0) {
            View popupLayout = getView(R.id.popup_layout);
            // The existing params are edited and set back, which asks the view to lay out again
            // with the new width; for example, setWidth(800) makes popup_layout 800 px wide.
            popupLayout.getLayoutParams().width = width;
            popupLayout.setLayoutParams(popupLayout.getLayoutParams());
        }
        if (imgResID != 0) {
            imgIv.setImageResource(imgResID);
        }

        // TextUtils.isEmpty treats null and empty alike, so either one hides the title.
        if (TextUtils.isEmpty(titleText)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleText);
        }
        if (TextUtils.isEmpty(contentText)) {
            contentTv.setVisibility(View.GONE);
            // The shadow view follows the content text, hidden or shown with it.
            if (shadowView != null) {
                shadowView.setVisibility(View.GONE);
            }
        } else {
            contentTv.setVisibility(View.VISIBLE);
            if (shadowView != null) {
                shadowView.setVisibility(View.VISIBLE);
            }
            contentTv.setText(contentText);
            contentTv.setGravity(contentGravity);
        }
        if (cancelColor != 0) {
            cancelTv.setTextColor(cancelColor);
        }
        if (cancelBgColor != 0) {
            cancelTv.setBackgroundColor(cancelBgColor);
        }
        // cancelText has three cases. Null keeps the layout's cancel button and label, empty hides
        // the button and centers confirm, and any other text replaces the label.
        if (cancelText != null) {
            if (TextUtils.isEmpty(cancelText)) {
                cancelTv.setVisibility(View.GONE);
                // With no cancel button, confirm moves from the parent's end to its horizontal
                // center. Its width becomes 612 times AutoLayout.getUnitSize(), truncated to int,
                // so a unit size of 1.5 gives 918 px.
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) confirmTv.getLayoutParams());
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.width = (int) (612 * AutoLayout.getUnitSize());
                confirmTv.setLayoutParams(params);
            } else {
                cancelTv.setText(cancelText);
            }
        }
        if (confirmColor != 0) {
            confirmTv.setTextColor(confirmColor);
        }
        if (confirmBgColor != 0) {
            confirmTv.setBackgroundColor(confirmBgColor);
        }
        // Null or empty confirm text keeps the layout's label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmTv.setText(confirmText);
        }
        // Confirm dismisses when there is no listener or when the listener returns true; a false
        // return keeps the dialog open. Taps that ClickUtils reports as a fast double click do
        // nothing.
        confirmTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (onConfirmListener != null) {
                if (onConfirmListener.onClick(CommonPopup.this)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
        // Follows the same rule as confirm, using onCancelListener. The listener is attached even
        // when the cancel button is hidden.
        cancelTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (onCancelListener != null) {
                if (onCancelListener.onClick(CommonPopup.this)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
        // The close icon is only made visible here; with showClose false, its layout visibility is
        // left as it is. It dismisses without calling either listener.
        if (showClose && closeIv != null) {
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setOnClickListener(v -> dismiss());
        }
        // Hiding confirm leaves its click listener in place.
        if (!showConfirm && confirmTv != null) {
            confirmTv.setVisibility(View.GONE);
        }
    }

    /**
     * 账号注销失败
     */
    public CommonPopup styleAccountDeletingError(String errorContent) {
        // Each preset overwrites the image, title, content, button texts and cancel flags. Width,
        // colors, listeners, the picture flag, and gravity or showClose where the preset does not
        // set them all keep earlier values, so call the preset first and adjust afterwards.
        setImgResID(R.mipmap.popup_common_img_subscribe_error);
        setTitleText(null);
        setContentText(errorContent);
        setConfirmText(context.getString(R.string.world_clean_dialog_confirm));
        // Empty cancel text turns the dialog into a single centered confirm button.
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 退出游戏提示弹窗
     */
    public CommonPopup styleGameExit() {
        setImgResID(R.mipmap.popup_common_img_subscribe_error);
        setTitleText(context.getString(R.string.game_exit_tip));
        setContentText(null);
        // Here the cancel button shows bb_confirm and the confirm button shows bb_cancel, so
        // onCancelListener handles the button labelled bb_confirm.
        setCancelText(context.getString(R.string.bb_confirm));
        setConfirmText(context.getString(R.string.bb_cancel));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 谷歌登录绑定没有订单
     */
    public CommonPopup styleGoogleBindNoOrder(boolean fromWorld) {
        setImgResID(R.mipmap.popup_common_img_error);
        setTitleText(null);
        setContentText(context.getString(R.string.account_bind_not_found));
        // fromWorld picks the confirm label and hides the close icon; otherwise the close icon is
        // shown.
        setConfirmText(context.getString(fromWorld ? R.string.world_clean_dialog_confirm : R.string.account_to_subscribe));
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setShowClose(!fromWorld);
        return this;
    }

    /**
     * 谷歌连接失败
     */
    public CommonPopup styleGoogleConnectError() {
        setImgResID(R.mipmap.popup_common_img_network_error);
        setTitleText(null);
        setContentText(context.getString(R.string.subscribe_google_connect_error));
        setContentGravity(Gravity.START);
        setConfirmText(context.getString(R.string.bb_confirm));
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 订单绑定失败
     */
    public CommonPopup styleGoogleOrderBindError(String errorContent) {
        setImgResID(R.mipmap.popup_common_img_order_bind_error);
        setTitleText(null);
        setContentText(errorContent);
        setConfirmText(context.getString(R.string.bb_confirm));
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 退出账号
     */
    public CommonPopup styleLogout() {
        setImgResID(R.mipmap.popup_common_img_logout);
        setTitleText(null);
        setContentText(context.getString(R.string.account_logout_confirm));
        setConfirmText(context.getString(R.string.bb_confirm));
        setCancelText(context.getString(R.string.bb_cancel));
        setCancelable(true);
        // The only preset that sets canceled-on-touch-outside to true.
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * 当前无网络
     */
    public CommonPopup styleNetworkError() {
        setImgResID(R.mipmap.popup_common_img_network_error);
        setTitleText(null);
        setContentText(context.getString(R.string.account_no_network));
        setConfirmText(context.getString(R.string.bb_confirm));
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 密码修改成功
     */
    public CommonPopup stylePasswordModifySuccess() {
        setImgResID(R.mipmap.popup_common_img_password_modify_success);
        setTitleText(null);
        setContentText(context.getString(R.string.account_reset_complete));
        setConfirmText(context.getString(R.string.world_clean_dialog_confirm));
        setCancelText("");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 订阅失败
     */
    public CommonPopup styleSubscribeFail() {
        setImgResID(R.mipmap.popup_common_img_subscribe_error);
        setTitleText(null);
        setContentGravity(Gravity.START);
        setContentText(context.getString(R.string.subs_purchase_failed));
        setConfirmText(context.getString(R.string.bb_no_net_retry));
        setShowClose(true);
        setCancelText("");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 订阅项目为空
     */
    public CommonPopup styleSubscribeUnSupport() {
        setImgResID(R.mipmap.popup_common_img_subscribe_error);
        setTitleText(null);
        setContentText(context.getString(R.string.subscribe_product_empty));
        setContentGravity(Gravity.START);
        setConfirmText(context.getString(R.string.bb_confirm));
        setCancelText("");
        // Unlike styleSubscribeFail, this preset does not set showClose, so a close icon appears
        // only if it was enabled earlier.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CommonPopup setCancelBgColor(int cancelBgColor) {
        this.cancelBgColor = cancelBgColor;
        return this;
    }

    public CommonPopup setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public CommonPopup setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonPopup setConfirmBgColor(int confirmBgColor) {
        this.confirmBgColor = confirmBgColor;
        return this;
    }

    public CommonPopup setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public CommonPopup setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * A Gravity constant for the content text, centered both ways by default; it is only applied
     * when there is content.
     */
    public CommonPopup setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public CommonPopup setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public CommonPopup setHasTitlePic(boolean hasTitlePic) {
        this.hasTitlePic = hasTitlePic;
        return this;
    }

    public CommonPopup setImgResID(int imgResID) {
        this.imgResID = imgResID;
        return this;
    }

    public CommonPopup setOnCancelListener(OnButtonListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public CommonPopup setOnConfirmListener(OnButtonListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public CommonPopup setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public CommonPopup setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
        return this;
    }

    public CommonPopup setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Return true to let the popup dismiss after the click, or false to keep it open.
     */
    public interface OnButtonListener {
        boolean onClick(CommonPopup popup);
    }
}
