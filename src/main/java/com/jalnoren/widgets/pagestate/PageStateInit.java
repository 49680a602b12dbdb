/*
 * Registers the common loading callback with LoadSir's global builder once per process, through a
 * lazily created single instance. The hasInit flag makes repeated init calls no-ops.
 */
package com.jalnoren.widgets.pagestate;

import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir;

/**
 * 描述：初始化pageState的配置
 */
public class PageStateInit {

    private boolean hasInit = false;
    private static PageStateInit INSTANCE;

    public static PageStateInit getInstance() {
        if (INSTANCE == null) {
            synchronized (PageStateInit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PageStateInit();
                }
            }
        }
        return INSTANCE;
    }

    public void init() {
        if (hasInit) {
            return;
        }
        // Set before building, so a later call returns early even if commit throws.
        hasInit = true;
        LoadSir.beginBuilder()
                .addCallback(new CommonLoadingCallBack())
                .commit();
    }
}
