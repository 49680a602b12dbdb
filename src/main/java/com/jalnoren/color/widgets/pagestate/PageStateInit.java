/*
 * Registers the loading and error page-state callbacks with LoadSir's global builder, reached
 * through a lazily created singleton. init can be called repeatedly, but only the first call
 * commits the builder.
 */
package com.jalnoren.color.widgets.pagestate;

import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir;

/**
 * 描述：多布局
 */
public class PageStateInit {

    private static PageStateInit INSTANCE;

    private boolean hasInit = false;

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
        // The flag is set before the builder runs, so a later call returns early even if this
        // commit throws.
        hasInit = true;
        LoadSir.beginBuilder()
                .addCallback(new CommonLoadingCallBack())
                .addCallback(new ColorErrorCallback())
                .commit();
    }

}
