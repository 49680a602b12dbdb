package com.jalnoren.utils.developkit;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Attaches a development panel to an Activity; attach and detach should be called in pairs for the
 * same Activity.
 */
public interface IDevelopKit {

    /**
     * 调用此方法，初始化
     * @param view
     */
    FrameLayout attachView(Activity view);

    /**
     * 调用此处，释放
     */
    void detachView(Activity view);

    /**
     * 设置回调
     * @param iDevelopKitCallBack
     */
    void setCallBack(IDevelopKitCallBack iDevelopKitCallBack);

    /**
     * 获取IDevelopKitGetter
     * @return IDevelopKitGetter
     */
    IDevelopKitGetter getGetter();
}
