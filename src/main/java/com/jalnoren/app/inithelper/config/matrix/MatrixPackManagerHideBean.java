/*
 * Config bean whose three flags arrive as strings and are read through boolean getters that test
 * for the exact value "1".
 */
package com.jalnoren.app.inithelper.config.matrix;

import com.jalnoren.app.inithelper.config.BaseConfigBean;

/**
 * 子包管理配置：按包标识隐藏、禁止更新或要求更新应用，"1" 表示是
 */
public class MatrixPackManagerHideBean extends BaseConfigBean {
    public String packageIdent;
    public String hidden;
    public String noUpdate;
    public String appUpdate;

    public String getPackageIdent() {
        return packageIdent;
    }

    /**
     * Only the exact string "1" counts as true; null, "0", "true" and " 1" are all false.
     */
    public boolean isHidden() {
        return "1".equals(hidden);
    }

    public boolean isNoUpdate() {
        return "1".equals(noUpdate);
    }

    public boolean isAppUpdate() {
        return "1".equals(appUpdate);
    }
}
