// Stand-in for Play Core in-app updates (com.google.android.play.core.install, not served).
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
