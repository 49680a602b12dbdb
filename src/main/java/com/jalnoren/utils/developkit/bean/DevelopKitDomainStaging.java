/*
 * Boolean setting stored as "DomainStaging", false by default, with no change hook.
 */
package com.jalnoren.utils.developkit.bean;

/**
 * <pre>
 *     name   : DevelopKit，域名预发
 * </pre>
 */
public class DevelopKitDomainStaging extends BaseBean<Boolean> {

    @Override
    void onDataChanged(Boolean b) {
    }

    public DevelopKitDomainStaging() {
        super("DomainStaging", false);
    }

}
