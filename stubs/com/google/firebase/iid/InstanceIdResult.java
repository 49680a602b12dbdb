// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served): the id and push token pair.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
