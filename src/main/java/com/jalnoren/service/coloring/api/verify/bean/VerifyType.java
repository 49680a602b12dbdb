package com.jalnoren.service.coloring.api.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>验证类型</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerifyType {

    /**
     * <p>多选一</p>
     */
    int VERIFY_MULTI = 1;

    /**
     * <p>点图识字验证</p>
     */
    int VERIFY_IMAGE = 3;

    /**
     * <p>年龄选择验证</p>
     */
    int VERIFY_AGE_SELECT = 4;

    /**
     * <p>年龄输入验证</p>
     */
    int VERIFY_AGE_INPUT = 5;

    /**
     * <p>混合验证</p>
     */
    int VERIFY_HYBRID = 6;

}
