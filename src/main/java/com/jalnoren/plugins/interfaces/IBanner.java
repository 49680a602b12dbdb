package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/**
 * Plugin contract: one View per AdConfigItemBean, with an IBannerCallback passed alongside it.
 */
public interface IBanner {

    View createBannerView(AdConfigItemBean adConfigItemBean, IBannerCallback callback);
}
