/*
 * Contract for attaching a FrameLayout to an Activity and detaching it again.
 */
package com.jalnoren.service.api.develop;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IDevelopKit {

    FrameLayout attachView(Activity activity);

    void detachView(Activity activity);
}
