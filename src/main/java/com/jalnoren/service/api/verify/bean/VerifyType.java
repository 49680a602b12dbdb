package com.jalnoren.service.api.verify.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  功能描述：家长中心验证类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({VerifyType.VERIFY_MULTI, VerifyType.VERIFY_AGE_SELECT, VerifyType.VERIFY_AGE_INPUT, VerifyType.VERIFY_HYBRID})
public @interface VerifyType {
    /**
     * 多种验证随机生成滑块
     */
    int VERIFY_MULTI = 1;
    /**
     * 选择年龄
     */
    int VERIFY_AGE_SELECT = 1 << 2;
    /**
     * 答题验证
     */
    int VERIFY_AGE_INPUT = (1 << 2) + 1;
    /**
     * 混合模式，有答题，有滑块
     */
    int VERIFY_HYBRID = (1 << 2) + 2;
}
