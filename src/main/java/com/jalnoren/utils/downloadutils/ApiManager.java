package com.jalnoren.utils.downloadutils;

import com.jalnoren.net.KidsNetwork;

/**
 * Makes the app's Retrofit services on the kit's network client.
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager get() {
        return INSTANCE;
    }

    /**
     * Holds no state. Services are made by KidsNetwork and so use its client settings.
     */
    public <T> T create(Class<T> service) {
        return KidsNetwork.getInstance().create(service);
    }
}
