/*
 * Config bean carrying only a package identifier, readable through the field or its getter.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 子包扩展配置，按包标识取
 */
public class PackageExtConfigBean extends BaseConfigBean {
    public String packageIdent;

    public String getPackageIdent() {
        return packageIdent;
    }
}
