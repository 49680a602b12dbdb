/*
 * Adapts the Aiolos builder's settings to the analysis module's config interface. It keeps a
 * pre-init flag of its own, answers debug mode from the inherited debug setting, and hands a
 * device-init callback on to the builder.
 */
package com.ralbetec.android.analysis.aiolos.bean;

import com.jalnoren.aiolos.AiolosConfigBuild;
import com.jalnoren.aiolos.interfaces.IDeviceInitCallback;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleConfig;

/**
 * 描述：Aiolos的配置类
 */
public class AiolosAnalysisConfigBean extends AiolosConfigBuild implements IAnalysisModuleConfig {

    /**
     * 是否是预初始化
     */
    private boolean isPreInit;

    /**
     * 是否预初始化
     *
     * @param isPreInit 是否预初始化
     */
    public void setPreInit(boolean isPreInit) {
        this.isPreInit = isPreInit;
        // Pre-init and enable-to-init are kept opposite: setPreInit(true) stores true here and
        // calls setEnableToInit(false), and setPreInit(false) does the reverse.
        setEnableToInit(!isPreInit);
    }

    /**
     * 是否为调试模式
     *
     * @return 返回true，为调试模式
     */
    @Override
    public boolean isDebugMode() {
        return isDebug();
    }

    /**
     * 是否是预初始化，返回true，为预初始化，返回false，为正式的初始化
     *
     * @return 返回true，为预初始化，返回false，为正式的初始化
     */
    @Override
    public boolean isPreInit() {
        return isPreInit;
    }

    /**
     * 外部可以设置获取到device的回调
     *
     * @param callBack 外部可以设置获取到device的回调
     */
    public void setDeviceInitListener(IDeviceInitCallback callBack) {
        setIDeviceInitCallback(callBack);
    }

}
