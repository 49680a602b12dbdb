/*
 * Boolean setting stored as "PreviewMode", false by default, with no change hook.
 */
package com.jalnoren.utils.developkit.bean;

/**
 * <pre>
 *     name   : DevelopKit，审核模式
 * </pre>
 */
public class DevelopKitPreviewMode extends BaseBean<Boolean> {

    @Override
    void onDataChanged(Boolean b) {
    }

    public DevelopKitPreviewMode() {
        super("PreviewMode", false);
    }

}
