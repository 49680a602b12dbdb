/*
 * Callbacks an interstitial page receives for finish, failure, resume, pause and click, with a
 * no-op onClick in DefaultImpls.
 */
package com.jalnoren.plugin.adbase.interstitial;

import org.jetbrains.annotations.NotNull;

public interface InterstitialPageListener {

    void onFinish();

    void onFail();

    void onResume();

    void onPause();

    void onClick();

    final class DefaultImpls {
        public static void onClick(@NotNull InterstitialPageListener interstitialPageListener) {
        }
    }
}
