/*
 * Declares the views an app-download compliance dialog exposes: the icon with a fallback drawable
 * resource id, title, description, developer, version, permission and privacy entries, and the
 * action and close views. AppComplianceInfo holds the app's display strings and its privacy and
 * permissions urls.
 */
package com.ralbetec.jalnoren.ad.core.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The views of an app-download compliance dialog. */
public interface IDownloadComplianceDialogView {
    ImageView getAppIconView();

    int getAppIconFallbackRes();

    TextView getTitleView();

    TextView getDescView();

    TextView getDeveloperNameView();

    TextView getVersionView();

    View getPermissionsView();

    View getPrivacyView();

    List<View> getActionViews();

    List<View> getCloseViews();

    /** The app a download ad offers. */
    class AppComplianceInfo {
        public String icon;
        public String appName;
        public String appDesc;
        public String appDeveloper;
        public String appVersion;
        public String privacyUrl;
        public String permissionsUrl;
    }
}
