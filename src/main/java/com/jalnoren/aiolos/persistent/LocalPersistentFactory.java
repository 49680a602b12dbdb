/*
 * Chooses storage for a file name. A configured IAiolosLocalPersistent is returned as is, ignoring
 * the name; otherwise a new MMKV-backed store is opened for that name.
 */
package com.jalnoren.aiolos.persistent;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.interfaces.IAiolosLocalPersistent;

public class LocalPersistentFactory {

    public IAiolosLocalPersistent getPersistent(String fileName) {
        if (AiolosGlobals.getConfig().getILocalPersistent() != null) {
            return AiolosGlobals.getConfig().getILocalPersistent();
        }
        return new MmkvLocalPersistent(fileName);
    }
}
