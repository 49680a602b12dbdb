/*
 * Boolean setting stored as PreviewMode, defaulting to false, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc 预览模式
 */
public class DevelopKitPreviewMode extends BaseBean<Boolean> {

    public DevelopKitPreviewMode() {
        super("PreviewMode", false);
    }

    @Override
    void onDataChanged(Boolean data) {

    }
}
