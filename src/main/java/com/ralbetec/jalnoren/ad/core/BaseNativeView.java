package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's layout for a native ad: which views show the title, images, video, logo and which
 * views click or close it. A subclass gives a layout resource (getLayoutRes) or a ready view
 * (getLayout); one that renders an ad all by itself overrides showNative.
 */
public abstract class BaseNativeView {
    /**
     * Set by createRootView. It is null until then, and also when no view could be made.
     */
    protected ViewGroup mRootView;

    /** Layout resource of the ad, 0 when getLayout gives the view. */
    public int getLayoutRes() {
        return 0;
    }

    /** A ready view of the ad, used when getLayoutRes is 0. */
    public ViewGroup getLayout() {
        return null;
    }

    /** Called once the root view exists, before the views are looked up. */
    public void onRootViewCreate(ViewGroup rootView) {
    }

    /** Makes the root view (inflated into the container, or the ready view) and adds it to the container. */
    public ViewGroup createRootView(Context context, ViewGroup container) {
        ViewGroup root = null;
        // A layout resource wins over getLayout. getLayoutRes is read twice, so it must return the
        // same value both times.
        if (getLayoutRes() != 0) {
            // The view is not attached on inflate; the container gets it below, after the
            // container's old views are cleared.
            View v = LayoutInflater.from(context).inflate(getLayoutRes(), container, false);
            // A layout whose root is not a ViewGroup is dropped, so showNative reports 50004.
            if (v instanceof ViewGroup) root = (ViewGroup) v;
        } else {
            root = getLayout();
        }
        // Only a view without a parent is added, since addView throws for a child that already has
        // one. A ready view that sits elsewhere stays there, and the container keeps its content.
        if (root != null && container != null && root.getParent() == null) {
            container.removeAllViews();
            container.addView(root);
        }
        mRootView = root;
        // Called even when root is null.
        onRootViewCreate(root);
        return root;
    }

    /**
     * Puts the ad's view in the container, wires its click and close views, shows its title and text, and reports the
     * show; a subclass calls this first and then renders its own parts (images, video).
     */
    public void showNative(AdParam.Native param, AdNativeBean bean, ViewGroup container, IBaseNativeViewListener listener) {
        // A null container also ends in 50004.
        ViewGroup root = container == null ? null : createRootView(container.getContext(), container);
        if (root == null) {
            if (listener != null) {
                listener.onAdRenderFail(50004, CoreErrorCode.getErrorMessage(50004, getClass().getSimpleName() + " has no view"));
            }
            return;
        }
        // These listeners replace any click listener the views already had. Null entries are
        // skipped.
        for (View view : getClickViewList()) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClick();
                });
            }
        }
        for (View view : getCloseViewList()) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClose();
                });
            }
        }
        // Title and text are set only when both the bean and its content exist. getTitleView and
        // getDescView are each called twice, so they must return the same view.
        if (bean != null && bean.getContent() != null) {
            if (getTitleView() != null) getTitleView().setText(bean.getContent().getTitle());
            if (getDescView() != null) getDescView().setText(bean.getContent().getDescription());
        }
        // onAdShow fires here, before a subclass renders its images or video.
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroyNative() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Receives the playback of the ad's media; null when the layout does not follow it. */
    public MediaInterface getMediaInterface() {
        return null;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * This is the same view as getRootView unless a subclass overrides it.
     */
    public ViewGroup getAdContainer() {
        return mRootView;
    }

    /**
     * The defaults return a new empty list on each call, so no views are wired.
     */
    public List<View> getClickViewList() {
        return new ArrayList<>();
    }

    public List<View> getToLandingPageClickViewList() {
        return new ArrayList<>();
    }

    public List<View> getCloseViewList() {
        return new ArrayList<>();
    }

    public List<ImageView> getImageViewList() {
        return new ArrayList<>();
    }

    public View getCreativeView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public TextView getSourceView() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    /** The layout's own "ad" logo, 0 for the SDK's. */
    public int getLogoRes() {
        return 0;
    }

    public ImageView getDislikeView() {
        return null;
    }

    public ViewGroup getVideoLayout() {
        return null;
    }

    public ViewGroup getSplashActionContainer() {
        return null;
    }

    public View getReplayView() {
        return null;
    }

    public View getComplianceAppPermissionView() {
        return null;
    }

    public View getComplianceAppPrivacyView() {
        return null;
    }

    public View getComplianceAppDetailView() {
        return null;
    }

    /** Fills the download compliance line (name, developer, version) of a download ad. */
    public void setAppDownComplianceInfo(String appName, String developer, String version) {
    }

    public void setAppDownloadComplianceVisible(boolean visible) {
    }
}
