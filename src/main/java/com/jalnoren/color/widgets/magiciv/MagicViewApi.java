/*
 * Loading entry points for SVGA content, with an optional result callback, and the switch for use
 * in a list.
 */
package com.jalnoren.color.widgets.magiciv;

import com.jalnoren.color.widgets.magiciv.callback.LoadCallback;

interface MagicViewApi {
    /**
     * 加载SVGA
     *
     * @param url 地址
     */
    void load(String url);
    void load(String url, LoadCallback callback);

    /**
     * 是否用于RecyclerView中
     */
    void setUsedInRecyclerView(boolean usedInRecyclerView);

}
