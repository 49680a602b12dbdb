// Stand-in for the Unity Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.unity3d.services.core.webview.bridge;

public interface IEventSender {
    boolean sendEvent(Enum eventCategory, Enum eventId, Object... params);
}
