// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the maker's native-dialog bridge for game scripts; keeps the context it is started with.
package org.cocos2dx.utils;

import android.content.Context;

public final class PSNative {
    private static Context context;

    private PSNative() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
