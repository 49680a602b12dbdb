/*
 * Contract for a routed provider that is handed startActivityForResult results together with the
 * Activity that received them.
 */
package com.jalnoren.service.api.arouter.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface IARouteActivityResult extends IARouteBaseProvider {

    /**
     * startActivityForResult的回调
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
