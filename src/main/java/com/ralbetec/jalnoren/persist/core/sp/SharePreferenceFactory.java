/*
 * Hands out one cached ISharePreference per name, choosing the backend from the multi-process
 * flag, the mmkv mode and the current process. Two static maps hold the instances: instanceCache
 * for backends made by getPreferenceByMode, and storeCache for the multi-process path. Both
 * methods lock the class. Debug builds throw if one name is requested through both maps.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.persist.core.PersistHelper;

import java.util.HashMap;

public final class SharePreferenceFactory {

    public static HashMap instanceCache = new HashMap();
    public static HashMap storeCache = new HashMap();

    public static synchronized ISharePreference getPreference(String name, boolean isMultiProcess, int mmkvMode, String mmkvRootPath) {
        // MMKV is set up before any lookup, because either path may create an MmkvSharePreference.
        PersistHelper.safe2InitMMKV();
        //如果做了多进程 需要做好处理
        if (isMultiProcess) {
            // Example with name "cfg", multi-process and mode 0: the main process gets a
            // LocalPersistStrategy from instanceCache, and any other process gets a
            // DefaultSharePreference from storeCache. Mode 1 always takes the second path and gets
            // an MmkvSharePreference.
            if (mmkvMode == 0 && BBHelper.isMainProcess()) {
                return getPreferenceByMode(name, mmkvMode, mmkvRootPath);
            } else {
                if (BBHelper.isDebug()) {
                    if (instanceCache.containsKey(name)) {
                        throw new RuntimeException("" + name);
                    }
                }

                ISharePreference preference = (ISharePreference) storeCache.get(name);
                if (preference == null) {
                    // Outside debug builds, an instance already in instanceCache is returned here
                    // instead of a second one being created.
                    preference = (ISharePreference) instanceCache.get(name);
                    if (preference == null) {
                        synchronized (storeCache) {
                            preference = (ISharePreference) storeCache.get(name);
                            if (preference == null) {
                                if (mmkvMode == 1) {
                                    preference = new MmkvSharePreference(name, mmkvRootPath);
                                } else {
                                    preference = new DefaultSharePreference(name);
                                }
                                storeCache.put(name, preference);
                            }
                        }
                    }
                }
                return preference;
            }
        } else {
            return getPreferenceByMode(name, mmkvMode, mmkvRootPath);
        }
    }

    public static synchronized ISharePreference getPreferenceByMode(String name, int mmkvMode, String mmkvRootPath) {
        if (BBHelper.isDebug() && storeCache.containsKey(name)) {
            throw new RuntimeException("" + name);
        }
        // Only the name keys the caches, so a later call with a different mode or root path gets
        // whatever was created first.
        ISharePreference preference = (ISharePreference) instanceCache.get(name);
        if (preference != null) {
            return preference;
        } else {
            preference = (ISharePreference) storeCache.get(name);
            if (preference != null) {
                return preference;
            } else {
                synchronized (instanceCache) {
                    preference = (ISharePreference) instanceCache.get(name);
                    if (preference != null) {
                        return preference;
                    } else if (mmkvMode == 1) {
                        preference = new MmkvSharePreference(name, mmkvRootPath);
                    } else {
                        // Any mode other than 1 uses LocalPersistStrategy.
                        preference = new LocalPersistStrategy(name);
                    }
                    instanceCache.put(name, preference);
                    return preference;
                }
            }
        }
    }
}
