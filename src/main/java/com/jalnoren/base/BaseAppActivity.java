package com.jalnoren.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.baseservice.template.BaseActivity;

/**
 * Base of the app's screens. onCreate runs the steps in order: init, setScreenRotation, initContentView
 * (set as the content when not null), initData, initView, initListener, initSet, load: the
 * screens make their state in initData, which their views and listeners use, and initSet shows it.
 */
public abstract class BaseAppActivity extends BaseActivity {
    private View pageLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content is set yet, so findViewById returns null inside init.
        init();
        setScreenRotation();
        View contentView = initContentView();
        // A null view leaves the content unset, so a subclass may set its own layout in init
        // instead.
        if (contentView != null) {
            setContentView(contentView);
        }
        initData();
        initView();
        initListener();
        initSet();
        load();
    }

    protected void init() {
    }

    protected void initSet() {
    }

    /** The app plays in landscape; a screen that keeps its declared orientation overrides this. */
    protected void setScreenRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Nullable
    protected View initContentView() {
        return null;
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** Starts loading the screen's content. */
    protected void load() {
    }

    /** Covers the screen with a spinner until hidePageLoadingView. */
    public void showPageLoadingView(String tag) {
        ViewGroup content = findViewById(android.R.id.content);
        // Skipped when the screen is closing or has no content frame yet.
        if (content == null || isFinishing()) {
            return;
        }
        if (pageLoadingView == null) {
            FrameLayout layout = new FrameLayout(this);
            // Clickable, so taps behind the spinner don't reach the page.
            layout.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            layout.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            pageLoadingView = layout;
        }
        // The view is built once and reused; it is added only when it has no parent, since a
        // second addView of an attached view throws IllegalStateException.
        if (pageLoadingView.getParent() == null) {
            content.addView(pageLoadingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pageLoadingView.setVisibility(View.VISIBLE);
    }

    public void hidePageLoadingView() {
        // Detaches rather than hides; the next show attaches it again.
        if (pageLoadingView != null && pageLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageLoadingView.getParent()).removeView(pageLoadingView);
        }
    }
}
