package com.jalnoren.app.inithelper.config.matrix;

import com.jalnoren.app.inithelper.config.BaseConfigBean;

/**
 * 海外UMP年龄验证配置：验证类型、限制年龄、是否可关闭、展示上限（0 不限，负数不展示）
 */
public class MatrixUmpVerifyConfigBean extends BaseConfigBean {
    public int type;
    public int age;
    public boolean showClose;
    /**
     * A parsed bean that lacks this value holds 0, which means no limit, not the default's 1.
     */
    public int showLimit;

    /** Used when the server sends none: an age check for under 16, closable, shown at most once. */
    public static MatrixUmpVerifyConfigBean createDefault() {
        MatrixUmpVerifyConfigBean bean = new MatrixUmpVerifyConfigBean();
        bean.type = 0;
        bean.age = 16;
        bean.showClose = true;
        bean.showLimit = 1;
        return bean;
    }
}
