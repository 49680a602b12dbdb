/*
 * Singleton provider that reuses the SpContentProviderImpl behaviour but always reads and writes
 * the preferences returned by GameSpUtil.getSp(), ignoring the Context it is given.
 */
package com.jalnoren.bbipc.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.utils.GameSpUtil;

public class GameSpContentProviderImpl extends SpContentProviderImpl {
    private static final GameSpContentProviderImpl instance = new GameSpContentProviderImpl();

    public static GameSpContentProviderImpl getInstance() {
        return instance;
    }

    @Override
    protected SharedPreferences getSharedPreferences(Context context) {
        return GameSpUtil.getSp();
    }
}
