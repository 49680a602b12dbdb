package com.jalnoren.service.coloring.api.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>结果code</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerifyResultCode {

    /** <p>虎符验证成功</p> */
    int SUCCESS = 1;

    /** <p>虎符验证失败</p> */
    int FAIL = 0;

    /** <p>点击取消按钮的取消</p> */
    int CANCEL = -1;

    /** <p>error</p> */
    int ON_VERIFY_ERROR = 2;

}
