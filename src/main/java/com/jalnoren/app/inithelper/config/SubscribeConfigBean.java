/*
 * Holds one integer flag, isEntry, on top of the shared BaseConfigBean fields, with @Keep
 * preserving the class when code is shrunk.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class SubscribeConfigBean extends BaseConfigBean {

    private int isEntry;

    public int getIsEntry() {
        return isEntry;
    }

    public void setIsEntry(int isEntry) {
        this.isEntry = isEntry;
    }

}
