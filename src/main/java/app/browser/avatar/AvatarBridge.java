/*
 * Deprecated static entry points for saving avatar data through an IPersistAvatars instance; both
 * bodies are empty, so the avatar, name and flag arguments are ignored.
 */
package app.browser.avatar;

import com.ralbetec.android.base.module.IPersistAvatars;

/**
 * 浏览 Avatars 工具类。
 */
public final class AvatarBridge {

    @Deprecated
    public static void saveAvatar(final IPersistAvatars avatars, final String userAvatar, final Object name) {
    }

    @Deprecated
    public static void saveAvatarWithFlag(final IPersistAvatars avatars, final String userName, final Object userAvatar, final boolean flag) {
    }
}
