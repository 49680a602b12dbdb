/*
 * Plugin contract behind Act006Pao; both popup checks take the Activity they act on and return a
 * boolean.
 */
package com.jalnoren.service.api.act006;

import android.app.Activity;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IAct006 extends IARouteBaseProvider {
    /**
     * 是否弹出了弹窗
     */
    boolean checkAndShowPopup(Activity activity);

    boolean checkAndShowRemainPopup(Activity activity);

    boolean isActive();
}
