/*
 * Boolean setting stored as "GameVideoDebug", true by default, with no change hook.
 */
package com.jalnoren.utils.developkit.bean;

/**
 * <pre>
 *     name   : DevelopKit，游戏库布局检测
 * </pre>
 */
public class DevelopKitGameVideoDebug extends BaseBean<Boolean> {

    @Override
    void onDataChanged(Boolean b) {
    }

    public DevelopKitGameVideoDebug() {
        super("GameVideoDebug", true);
    }

}
