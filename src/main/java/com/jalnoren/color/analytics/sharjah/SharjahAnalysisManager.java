/*
 * Builds the configuration for the "analysis_sharjah" module and registers it with BBAnalysis,
 * reached through a lazily created singleton.
 */
package com.jalnoren.color.analytics.sharjah;

import com.jalnoren.color.utils.ChannelUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.bean.AnalysisModuleInfo;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.jalnoren.base.BBHelper;

public class SharjahAnalysisManager {

    //单例模式静态内部类
    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs only once, so only one manager is ever built.
         */
        public static final SharjahAnalysisManager instance = new SharjahAnalysisManager();
    }

    public static SharjahAnalysisManager getInstance() {
        return InstanceHolder.instance;
    }

    private SharjahAnalysisManager() {
    }

    /**
     * Nothing guards repeat calls, so each call builds a fresh config and passes it to initModule
     * again.
     */
    public void initSharjah() {
        try {
            AnalysisModuleInfo analysisModuleInfo = new AnalysisModuleInfo();
            analysisModuleInfo.setModuleName("analysis_sharjah");
            SharjahAnalysisModuleConfigBuildBean configBuildBean = new SharjahAnalysisModuleConfigBuildBean();
            configBuildBean.setChannel(ChannelUtil.getModificationChannel());
            configBuildBean.setConnectTimeout(10L);
            configBuildBean.setPageViewsMonitor(false);
            configBuildBean.setAbroad(true);
            // The module's debug flag follows the app's BBHelper.isDebug value.
            configBuildBean.setDebug(BBHelper.isDebug());
            analysisModuleInfo.setConfigBuildBean(configBuildBean);
            BBAnalysis.getInstance().initModule(analysisModuleInfo);
        } catch (Exception exception) {
            // Any exception thrown while building or registering the module is logged and
            // swallowed, so a failed init leaves the caller running without the module.
            KidsLogUtil.printStackTrace(exception);
        }
    }
}
