// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk.sdk;

/** The older name of the demand-only rewarded video listener. */
public interface ISDemandOnlyRewardedVideoListener extends com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener {
}
