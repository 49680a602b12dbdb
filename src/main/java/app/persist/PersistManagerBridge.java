/*
 * Hands back a persisted avatars object for a persist manager and mode string; the body returns
 * null whatever the inputs, so callers must cope with a null result.
 */
package app.persist;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.modules.IPersistManager;

/**
 * 持久化组件
 */
public final class PersistManagerBridge {

    /**
     * 获取持久化对象
     */
    public static IPersistAvatars getPersistAvatars(final IPersistManager iPersist, final String mode) {
        return null;
    }
}
