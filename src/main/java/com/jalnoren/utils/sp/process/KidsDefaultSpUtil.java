/*
 * Configures BaseSpUtil through three overridden hooks: the root path "DEFAULT", the name
 * "Cocos2dxPrefsFile", and keepFileName returning true.
 */
package com.jalnoren.utils.sp.process;

import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

/**
 * 描述：默认使用的SharedPreferences键值对的调用工具类<br/>
 */
public class KidsDefaultSpUtil extends BaseSpUtil {

    @Override
    protected String getMMKVRootPath() {
        return "DEFAULT";
    }

    @Override
    protected String getSpName() {
        return "Cocos2dxPrefsFile";
    }

    @Override
    public boolean keepFileName() {
        return true;
    }
}
