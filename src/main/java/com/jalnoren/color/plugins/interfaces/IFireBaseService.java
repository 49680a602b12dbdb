/*
 * Service contract for the Firebase plugin, which FirebasePao looks up by route path; it exposes
 * the user id, the collection switch, and Crashlytics and remote config accessors.
 */
package com.jalnoren.color.plugins.interfaces;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IFireBaseService extends IARouteBaseProvider {

    void setUserId(long userId);

    IFireBaseCrashlytics getFirebaseCrashlytics();

    IFireBaseRemoteConfig getFirebaseRemoteConfig();

    void setCrashlyticsCollectionEnabled(boolean enable);
}
