/*
 * Provider contract for showing a rating prompt over a given activity.
 */
package com.jalnoren.service.coloring.api.rate;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IGoogleRate extends IARouteBaseProvider {

    void show(Activity activity);
}
