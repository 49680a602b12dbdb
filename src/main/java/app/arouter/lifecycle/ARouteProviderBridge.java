/*
 * Static hooks for a provider's init, create and destroy steps; all three bodies are empty, so
 * calling them in any order leaves the provider and context untouched.
 */
package app.arouter.lifecycle;

import android.content.Context;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * 模块生命周期
 */
public final class ARouteProviderBridge {

    public static void initProvider(final IARouteBaseProvider provider, Context context) {
    }

    public static void destroyProvider(final IARouteBaseProvider provider){
    }

    public static void createProvider(final IARouteBaseProvider provider) {
    }
}
