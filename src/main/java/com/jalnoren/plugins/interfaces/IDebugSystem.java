package com.jalnoren.plugins.interfaces;

import android.view.View;

public interface IDebugSystem {

    DebugPageControl getDebugPageControl();

    interface SwitchCallback {
        void changeSwitch(boolean isOpen);

        boolean getValue();
    }

    interface DebugPageControl {
        DebugGroup createDebugGroup(String name);
    }

    /**
     * Every method returns a DebugGroup so calls can chain. The fallback in DebugSystemPao returns
     * the same group each time.
     */
    interface DebugGroup {
        DebugGroup createWidgetPair(String key, String value);

        DebugGroup addWidgetSwitch(String name, String describe, SwitchCallback callback);

        DebugGroup createWidgetButton(String name, View.OnClickListener listener);
    }
}
