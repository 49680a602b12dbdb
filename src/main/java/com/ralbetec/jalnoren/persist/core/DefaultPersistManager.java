/*
 * Implements IPersistManager as a thin router. Shared-preference requests go to
 * SharePreferenceFactory, and platform avatar stores go to the PersistModuleForPlatform singleton.
 * The static instance is what PersistHelper.init installs through
 * PersistManager.setPersistManager.
 */
package com.ralbetec.jalnoren.persist.core;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.IObjectPersist;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.modules.IPersistManager;
import com.ralbetec.jalnoren.persist.core.sp.SharePreferenceFactory;

import java.util.HashMap;

public final class DefaultPersistManager implements IPersistManager {

    public static DefaultPersistManager instance = new DefaultPersistManager();

    public DefaultPersistManager() {
        //访问缓存以触发 SharePreferenceFactory 的类加载
        HashMap cache = SharePreferenceFactory.instanceCache;
    }

    @Override
    public IPersistAvatars getPlatformAvatars(String name) {
        // Passes a null root path, so unlike the one-argument obtainPersist the store is never
        // placed under the module's configured root.
        return PersistModuleForPlatform.getInstance().obtainPersist(name, null);
    }

    @Override
    public IObjectPersist getObjectPersist(String name) {
        return null;
    }

    @Override
    public IObjectPersist getObjectPersistFromPath(String path) {
        return null;
    }

    @Override
    public ISharePreference getSharePreference(String name, boolean b) {
        // The two-argument form fixes the data version at 1 and the root path at null.
        return SharePreferenceFactory.getPreference(name, b, 1, null);
    }

    @Override
    public ISharePreference getSharePreference(String name, boolean b, int dataVersion, String rootPath) {
        return SharePreferenceFactory.getPreference(name, b, dataVersion, rootPath);
    }
}
