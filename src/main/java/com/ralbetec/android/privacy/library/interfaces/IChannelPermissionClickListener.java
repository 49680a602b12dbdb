package com.ralbetec.android.privacy.library.interfaces;

/**
 * 渠道权限回调
 */
public interface IChannelPermissionClickListener {
    /** 确定触发 */
    void onClickOk();
}
