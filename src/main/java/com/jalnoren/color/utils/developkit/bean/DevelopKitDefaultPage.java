/*
 * Boolean setting stored as DefaultPage, defaulting to false, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc 默认进入页面配置
 */
public class DevelopKitDefaultPage extends BaseBean<Boolean> {

    public DevelopKitDefaultPage() {
        super("DefaultPage", false);
    }

    @Override
    void onDataChanged(Boolean data) {

    }
}
