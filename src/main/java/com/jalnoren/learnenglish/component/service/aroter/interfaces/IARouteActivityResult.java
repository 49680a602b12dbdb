package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Description：模块的OnActivityResult
 */
public interface IARouteActivityResult extends IARouteBaseProvider {
    //模块OnActivityResult
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
