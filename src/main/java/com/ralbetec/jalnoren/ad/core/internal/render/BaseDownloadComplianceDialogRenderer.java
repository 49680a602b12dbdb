/*
 * Fills a download compliance dialog with one app's details and routes its clicks to subclass
 * hooks. `prepare` reads each part from the given `IDownloadComplianceDialogView` and skips any
 * part that is null. It sets the text fields, loads the icon through `setImageByUrl`, and attaches
 * click listeners. Privacy and permissions clicks pass their URL; action and close clicks pass the
 * clicked view.
 */
package com.ralbetec.jalnoren.ad.core.internal.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;

import java.util.List;

public abstract class BaseDownloadComplianceDialogRenderer {

    /**
     * `prepare` reads its fields, and the privacy and permissions listeners read their URLs again
     * at click time.
     */
    private final IDownloadComplianceDialogView.AppComplianceInfo mComplianceInfo;

    public BaseDownloadComplianceDialogRenderer(@NonNull IDownloadComplianceDialogView.AppComplianceInfo complianceInfo) {
        mComplianceInfo = complianceInfo;
    }

    protected abstract void onPrivacyClicked(String url);

    protected abstract void onPermissionsClicked(String url);

    protected abstract void onActionClicked(View view);

    protected abstract void onCloseClicked(View view);

    /**
     * `fallbackRes` is the resource returned by the view's `getAppIconFallbackRes`.
     */
    protected abstract void setImageByUrl(ImageView image, String url, int fallbackRes);

    public void prepare(IDownloadComplianceDialogView view) {
        // A null view makes `prepare` a no-op; no field is touched.
        if (view == null) {
            return;
        }
        ImageView appIconView = view.getAppIconView();
        TextView titleView = view.getTitleView();
        TextView descView = view.getDescView();
        TextView developerNameView = view.getDeveloperNameView();
        TextView versionView = view.getVersionView();
        View privacyView = view.getPrivacyView();
        View permissionsView = view.getPermissionsView();
        List<View> actionViews = view.getActionViews();
        List<View> closeViews = view.getCloseViews();
        if (appIconView != null) {
            setImageByUrl(appIconView, mComplianceInfo.icon, view.getAppIconFallbackRes());
        }
        if (titleView != null) {
            titleView.setText(mComplianceInfo.appName);
        }
        if (descView != null) {
            descView.setText(mComplianceInfo.appDesc);
        }
        if (developerNameView != null) {
            developerNameView.setText(mComplianceInfo.appDeveloper);
        }
        if (versionView != null) {
            versionView.setText(mComplianceInfo.appVersion);
        }
        if (privacyView != null) {
            // The URL is read when the click happens, not when `prepare` runs.
            privacyView.setOnClickListener(v -> onPrivacyClicked(mComplianceInfo.privacyUrl));
        }
        if (permissionsView != null) {
            permissionsView.setOnClickListener(v -> onPermissionsClicked(mComplianceInfo.permissionsUrl));
        }
        if (actionViews != null) {
            // All action views share one listener that passes the clicked view, so the subclass
            // can tell them apart.
            View.OnClickListener listener = this::onActionClicked;
            for (View actionView : actionViews) {
                // Null entries in either list are skipped; the rest still get listeners.
                if (actionView != null) {
                    actionView.setOnClickListener(listener);
                }
            }
        }
        if (closeViews != null) {
            View.OnClickListener listener = this::onCloseClicked;
            for (View closeView : closeViews) {
                if (closeView != null) {
                    closeView.setOnClickListener(listener);
                }
            }
        }
    }
}
