/*
 * Routable plugin contract with one call that takes the Activity to show on.
 */
package com.jalnoren.service.api.rate;

import android.app.Activity;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IGoogleRate extends IARouteBaseProvider {
    void show(Activity activity);
}
