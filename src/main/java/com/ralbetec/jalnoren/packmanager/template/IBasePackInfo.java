/*
 * Contract for a pack as shown in lists: display strings, key, local size, stage progress, pay and
 * VIP flags, and a click handler that takes a Context and returns a boolean.
 */
package com.ralbetec.jalnoren.packmanager.template;

import android.content.Context;

import com.ralbetec.jalnoren.packmanager.data.PackInfo;

public interface IBasePackInfo {

    String getName();

    String getIcon();

    String getDesc();

    String getKey();

    long getLocalSize();

    PackInfo getPackInfo();

    int getTagType();

    int getPayType();

    int getTotalStage();

    int getCurStage();

    boolean isVip();

    int getPackType();

    String getImage();

    boolean hasContent();

    boolean onClick(Context context);

}
