package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import java.util.List;

/** Views that skip a video-patch ad when clicked. */
public interface IBaseVideoPathSkipView {
    /**
     * Every view returned here acts as a skip button.
     */
    List<View> getSkipView();
}
