/*
 * Contract for an image view that loads a URL, optionally with a LoadCallback, and is told whether
 * it sits in a RecyclerView.
 */
package com.jalnoren.widgets.magiciv;

import com.jalnoren.widgets.magiciv.callback.LoadCallback;

interface IImageView {
    void load(String url);

    void load(String url, LoadCallback callback);

    void setUsedInRecyclerView(boolean usedInRecyclerView);

}
