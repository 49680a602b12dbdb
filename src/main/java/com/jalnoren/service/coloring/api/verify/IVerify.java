package com.jalnoren.service.coloring.api.verify;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

import org.jetbrains.annotations.NotNull;

/**
 * <p>加泡对外暴露服务</p>
 */
public interface IVerify extends IARouteBaseProvider {

    /**
     * <p>显示加泡验证弹框</p>
     */
    void show(@NotNull OnPaoVerifyResult callback);

}
