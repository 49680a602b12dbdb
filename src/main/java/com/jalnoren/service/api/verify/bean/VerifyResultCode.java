package com.jalnoren.service.api.verify.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述：验证结果码
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({VerifyResultCode.CANCEL, VerifyResultCode.FAIL, VerifyResultCode.SUCCESS, VerifyResultCode.ON_VERIFY_ERROR})
public @interface VerifyResultCode {
    /**
     * 验证成功
     */
    int SUCCESS = 1;
    /**
     * 验证失败
     */
    int FAIL = 0;
    /**
     * 用户取消
     */
    int CANCEL = -1;
    /**
     * 验证异常
     */
    int ON_VERIFY_ERROR = 2;
}
