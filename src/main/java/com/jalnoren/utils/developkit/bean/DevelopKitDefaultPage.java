/*
 * Boolean setting stored as "DefaultPage", false by default, with no change hook.
 */
package com.jalnoren.utils.developkit.bean;

/**
 * <pre>
 *     name   : DevelopKit，默认界面
 * </pre>
 */
public class DevelopKitDefaultPage extends BaseBean<Boolean> {

    @Override
    void onDataChanged(Boolean b) {
    }

    public DevelopKitDefaultPage() {
        super("DefaultPage", false);
    }

}
