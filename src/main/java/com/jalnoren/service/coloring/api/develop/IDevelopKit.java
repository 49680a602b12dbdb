/*
 * Contract for a developer tool that attaches a FrameLayout to an activity, detaches it again, and
 * starts a looper monitor.
 */
package com.jalnoren.service.coloring.api.develop;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IDevelopKit {

    FrameLayout attachView(Activity activity);

    /**
     * 卸载开发工具
     * @param activity
     */
    void detachView(Activity activity);

    void startLooperMonitor();

}
