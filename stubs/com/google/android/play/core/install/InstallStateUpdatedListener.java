// Stand-in for Play Core in-app updates (com.google.android.play.core.install, not served).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
