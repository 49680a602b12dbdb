/*
 * Turns a phone shake into an ad click for a splash ad. init() builds a vertical bar with a
 * ShakeView and a tip text and starts listening to the accelerometer at once. Each reading whose
 * force beyond gravity passes the threshold goes to onClick(). onClick() lets only the first call
 * through, stops the sensor and, for a shake, calls the listener's onAdClick(). pause() and
 * resume() stop and restart the sensor, and resume() stays off once a click has happened.
 */
package com.ralbetec.jalnoren.ad.core.internal.splash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.internal.widget.ShakeView;

import java.util.ArrayList;
import java.util.List;

/**
 * "Shake to open" bar over a splash ad: a shake of the phone (or a tap on the bar) opens the ad.
 */
public class SplashShakeActionBar implements ISplashActionBar, SensorEventListener {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    static final float SHAKE_THRESHOLD = 12f;

    private LinearLayout mRoot;
    private ShakeView mShakeView;
    private SensorManager mSensorManager;
    private IBaseNativeViewListener mListener;
    /**
     * Set by the first onClick(); blocks further clicks and any sensor restart.
     */
    private boolean mClicked;

    @Override
    public void init(Context context, IBaseNativeViewListener listener) {
        mListener = listener;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER);
        mShakeView = new ShakeView(context);
        mRoot.addView(mShakeView);
        TextView text = new TextView(context);
        text.setText(R.string.ad_core_shake_tip);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        mRoot.addView(text);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registers the sensor right away, so shakes count as soon as init() returns.
        resume();
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        // The whole bar is the single tappable view.
        if (mRoot != null) list.add(mRoot);
        return list;
    }

    /** Opens the ad once, by a shake (byAction) or a tap. */
    @Override
    public void onClick(boolean byAction, View view) {
        if (mClicked) return;
        mClicked = true;
        pause();
        // A tap (byAction false) only marks the bar clicked and stops the sensor; onAdClick() is
        // sent for shakes alone.
        if (byAction && mListener != null) {
            mListener.onAdClick();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: readings (0, 9.81, 21) give a magnitude of about 23.18; minus 9.81 for gravity
        // this leaves 13.37, above 12, so it counts as a shake. A phone at rest gives about 0.
        double extra = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (extra > SHAKE_THRESHOLD) {
            onClick(true, mRoot);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void pause() {
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
    }

    @Override
    public void resume() {
        // The sensor stays off for good once the bar has been clicked.
        if (mSensorManager == null || mClicked) return;
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void destroy() {
        pause();
        // The listener is dropped last so nothing can reach it after destroy().
        if (mShakeView != null) mShakeView.stop();
        mListener = null;
    }
}
