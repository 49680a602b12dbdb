/*
 * Singleton provider that reuses the SpContentProviderImpl behaviour but always serves the world
 * preferences from WorldSPUtil.getSp(), ignoring the Context argument passed in.
 */
package com.jalnoren.bbipc.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.gamecore.utils.WorldSPUtil;

public class WorldSpContentProviderImpl extends SpContentProviderImpl {
    private static final WorldSpContentProviderImpl instance = new WorldSpContentProviderImpl();

    public static WorldSpContentProviderImpl getInstance() {
        return instance;
    }

    @Override
    protected SharedPreferences getSharedPreferences(Context context) {
        return WorldSPUtil.getSp();
    }
}
