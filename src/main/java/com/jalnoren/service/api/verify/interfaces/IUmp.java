/*
 * Declares the operations a routed provider exposes for showing a form in an Activity, reporting
 * ad and privacy-button flags, refreshing info, and resetting.
 */
package com.jalnoren.service.api.verify.interfaces;

import android.app.Activity;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IUmp extends IARouteBaseProvider {
    boolean isSupported();

    boolean showUmp(Activity activity);

    boolean canRequestAd();

    boolean isPrivacySettingsButtonEnabled();

    void showPrivacyOptionsForm(Activity activity);

    void requestConsentInfoUpdate(Activity activity);

    void reset();
}
