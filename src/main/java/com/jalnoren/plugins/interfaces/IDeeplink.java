package com.jalnoren.plugins.interfaces;

import android.content.Intent;

public interface IDeeplink {

    /**
     * Receives the Intent and returns nothing, so any routing happens inside the plugin.
     */
    void dealWithIntent(Intent intent);
}
