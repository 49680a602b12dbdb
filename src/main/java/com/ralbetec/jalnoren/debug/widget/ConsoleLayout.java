/*
 * Inflates the console overlay and fills it with the build type, version name and channel read
 * from DebugConfigManager. A touch listener on the tag area counts rapid taps. Once enough taps
 * land inside a short window, it starts ConsoleActivity through the application context. The count
 * and time fields keep that tap state between touches.
 */
package com.ralbetec.jalnoren.debug.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.jalnoren.debug.R;
import com.jalnoren.plugin.debugsystem.base.BaseLayout;
import com.ralbetec.jalnoren.debug.manager.DebugConfigManager;
import com.ralbetec.jalnoren.debug.ui.activity.ConsoleActivity;

public class ConsoleLayout extends BaseLayout {
    private TextView mTvTag;
    private TextView mTvVersion;
    private TextView mTvChannel;
    private LinearLayout mLinTag;
    private RelativeLayout mRelTag;
    /**
     * time starts at 0, so the very first tap always opens a new counting window.
     */
    private int count;
    private long time = 0;

    public ConsoleLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.layout_console;
    }

    @Override
    public void initView() {
        mRelTag = (RelativeLayout) findViewById(R.id.rel_tag);
        mLinTag = (LinearLayout) findViewById(R.id.lin_tag);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvChannel = (TextView) findViewById(R.id.tv_channel);
        // getDebugPackage chooses both the label text and the background colour for debug versus
        // release.
        if (DebugConfigManager.INSTANCE.getDebugPackage()) {
            mTvTag.setText("debug");
            mLinTag.setBackgroundResource(R.color.color_debug);
        } else {
            mTvTag.setText("release");
            mLinTag.setBackgroundResource(R.color.color_release);
        }
        mTvVersion.setText(DebugConfigManager.INSTANCE.getVersionName());
        mTvChannel.setText(DebugConfigManager.INSTANCE.getChannel());

        mRelTag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap more than 1200 ms after the tap that opened the window starts a new
                    // window with count 3, while later taps inside it only decrement. The activity
                    // therefore opens on the fourth tap within 1200 ms of the first. Further taps
                    // push count below zero and do not reopen it until a new window starts.
                    if (System.currentTimeMillis() - time > 1200) {
                        count = 3;
                        time = System.currentTimeMillis();
                        Toast.makeText(getContext(), "连续点击3次打开调试界面", Toast.LENGTH_SHORT).show();
                    } else {
                        count--;
                        if (count == 0) {
                            Intent intent = new Intent(getActivity(), ConsoleActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through
                            // the application context rather than an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DebugConfigManager.INSTANCE.getApp().startActivity(intent);
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        });
    }

    /**
     * Casts the view's context, so it throws ClassCastException if the layout was built with a
     * context that is not an Activity.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    public void initData() {

    }
}
