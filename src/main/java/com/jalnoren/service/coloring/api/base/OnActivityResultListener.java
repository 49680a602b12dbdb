/*
 * Listener that receives an activity result's request code, result code and Intent.
 */
package com.jalnoren.service.coloring.api.base;

import android.content.Intent;

public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
