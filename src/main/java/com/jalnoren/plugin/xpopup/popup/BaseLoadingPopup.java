/*
 * Abstract base for loading popups: it turns off canceled-on-touch-outside in its constructor and
 * stores a title that subclasses read during setup.
 */
package com.jalnoren.plugin.xpopup.popup;

import android.content.Context;

import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;

public abstract class BaseLoadingPopup extends BaseXPopup {

    protected String title;

    public BaseLoadingPopup(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
