/*
 * Holds a single guide type code; it reads as 0 until set, and no code values are defined here.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class GuideConfigBean extends BaseConfigBean {

    private int guideType;

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }
}
