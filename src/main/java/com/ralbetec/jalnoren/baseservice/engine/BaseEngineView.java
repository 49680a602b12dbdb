/*
 * Base view for an engine host: a RelativeLayout implementing IEngineView that forces subclasses
 * to handle the six Activity lifecycle callbacks. The remaining engine callbacks get empty
 * defaults, so a subclass overrides only the hooks it needs.
 */
package com.ralbetec.jalnoren.baseservice.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public abstract class BaseEngineView extends RelativeLayout implements IEngineView {
    public BaseEngineView(Context context) {
        super(context);
    }

    public BaseEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor passes defStyleRes to RelativeLayout, which accepts it only from API 21, so
     * callers must guard it on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseEngineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public abstract void onCreate(Activity activity);

    @Override
    public abstract void onResume(Activity activity);

    @Override
    public abstract void onPause(Activity activity);

    @Override
    public abstract void onStart(Activity activity);

    @Override
    public abstract void onStop(Activity activity);

    @Override
    public abstract void onDestroy(Activity activity);

    /**
     * Release, new-intent, activity-result and memory callbacks do nothing by default, so
     * subclasses compile without overriding them.
     */
    @Override
    public void release() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
