package com.jalnoren.plugins.interfaces;

import android.content.Context;

/**
 * Plugin contract that reports caught throwables and attaches a user id, a scene tag and key-value
 * data.
 */
public interface IBugly {

    void postCatchedException(Throwable throwable);

    void putUserData(Context context, String key, String value);

    void setUserId(Context context, String userId);

    void setUserSceneTag(Context context, int userSceneTag);
}
