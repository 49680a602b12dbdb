/*
 * One saved sticker: its tag type, which restore uses to recreate the view, and the string config
 * map the view is restored from.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class DiyItem {
    public DiyTagType tagType;
    public HashMap<String, String> configs;

    public DiyItem() {
    }

    public DiyItem(DiyTagType tagType, HashMap<String, String> configs) {
        this.tagType = tagType;
        this.configs = configs;
    }

}
