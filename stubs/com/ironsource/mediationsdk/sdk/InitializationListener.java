// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
