/*
 * Selects the parent check version from an int code; only 1 counts as new, so 0, unset or any
 * other value means old.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class OverseasParentCheckConfigBean extends BaseConfigBean {

    private int isNew;//0 旧  1 新


    /**
     * Returns a new instance with isNew at 0, so its isNew() gives false.
     */
    public static OverseasParentCheckConfigBean getDefault() {
        return new OverseasParentCheckConfigBean();
    }

    public boolean isNew() {
        return isNew == 1;
    }
}
