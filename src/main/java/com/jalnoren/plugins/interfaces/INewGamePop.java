/*
 * Provider contract for the new-game popup; NewGamePopPao looks it up by route and calls show only
 * when a subscribe plugin exists.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.base.ModuleCallBack;

public interface INewGamePop extends IARouteBaseProvider {

    boolean isShow();

    void show(Activity activity, int id, @NonNull ModuleCallBack<Boolean> moduleCallBack);
}
