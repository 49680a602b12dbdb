/*
 * Boolean setting stored as DomainStaging, defaulting to false, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc 预发布域名配置
 */
public class DevelopKitDomainStaging extends BaseBean<Boolean> {

    public DevelopKitDomainStaging() {
        super("DomainStaging", false);
    }

    @Override
    void onDataChanged(Boolean data) {

    }
}
