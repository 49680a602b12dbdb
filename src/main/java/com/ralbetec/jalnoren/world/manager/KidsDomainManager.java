/*
 * Shares one instance that forwards each requestDomain call to AccountDomainManager.initAreaDomain
 * as a new request. On success the callback passes the returned domain straight to
 * DomainInit.setDomain.
 */
package com.ralbetec.jalnoren.world.manager;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.account.net.AccountDomainManager;
import com.jalnoren.plugin.account.net.callback.DomainCallBack;
import com.ralbetec.android.domain.config.DomainInit;

/**
 * 域名请求：向服务器取分区域名，取到后记为当前域名（DomainInit）
 */
public class KidsDomainManager {

    private static final KidsDomainManager INSTANCE = new KidsDomainManager();

    public static KidsDomainManager getInstance() {
        return INSTANCE;
    }

    public void requestDomain() {
        AccountDomainManager.getInstance().initAreaDomain(new DomainCallBack() {
            @Override
            public void onSuccess(@NonNull String domain) {
                DomainInit.setDomain(domain);
            }

            // Empty, so a failed request is dropped and nothing retries it.
            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
