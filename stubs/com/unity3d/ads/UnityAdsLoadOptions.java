// Stand-in for the Unity Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.unity3d.ads;

public class UnityAdsLoadOptions {
}
