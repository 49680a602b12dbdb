/*
 * Contract that JalnorenUpdatePao finds by route path and casts to, forwarding each of its three
 * calls unchanged.
 */
package com.jalnoren.service.coloring.api.update;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

/**
 * @Description: 更新组件功能
 */
public interface IJalnorenUpdate extends IARouteBaseProvider {

    public abstract boolean isUpdate();

    public abstract void launchJalnorenUpdate();

    public abstract void request();
}
