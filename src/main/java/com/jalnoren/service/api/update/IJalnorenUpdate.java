package com.jalnoren.service.api.update;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * Update feature contract implemented by the plugin behind JalnorenUpdatePao.
 */
public interface IJalnorenUpdate extends IARouteBaseProvider {
    void request();

    void launchJalnorenUpdate();

    boolean isUpdate();
}
