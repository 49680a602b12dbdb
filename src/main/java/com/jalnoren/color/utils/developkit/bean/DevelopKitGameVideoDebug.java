/*
 * Boolean setting stored as GameVideoDebug, defaulting to true, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc 游戏视频加载源
 */
public class DevelopKitGameVideoDebug extends BaseBean<Boolean> {

    public DevelopKitGameVideoDebug() {
        super("GameVideoDebug", true);
    }

    @Override
    void onDataChanged(Boolean data) {

    }
}
