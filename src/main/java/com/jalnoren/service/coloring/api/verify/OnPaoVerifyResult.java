package com.jalnoren.service.coloring.api.verify;

import com.jalnoren.service.coloring.api.verify.bean.VerifyResult;

import org.jetbrains.annotations.NotNull;

/**
 * <p>验证结果监听</p>
 */
public interface OnPaoVerifyResult {

    /**
     * <p>加泡验证结果回调</p>
     *
     * @param result 验证结果
     */
    void onVerifyResult(@NotNull VerifyResult result);
}
