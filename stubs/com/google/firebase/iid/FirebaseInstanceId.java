// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served): no push service is reachable here, so no token is issued.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Always fails here; Firebase returns an id and a token.
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
