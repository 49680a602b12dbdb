/*
 * Contract for the graft sample module: hooks for the application's attachBaseContext and onCreate
 * stages plus opening its main screen.
 */
package com.jalnoren.service.coloring.api.graft.coloring;

import android.app.Application;
import android.content.Context;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;

public interface IGraftColoringSample extends IARouteActivityLifecycle {

    void attachBaseContext(Application application);

    boolean onAppCreate(Application application);

    void openMain(Context context);
}
