/*
 * Registers an ARouter provider at the path given in @Route that sets up the "analysis_sharjah"
 * analytics module. permissionAgreeInit acts only in the main process. There it builds a config
 * with a fixed scheduler time, the project channel, a debug flag taken from the app's test mode,
 * abroad enabled and two monitoring options off, then passes it to BBAnalysis. init and release
 * hand registration and teardown of this provider to ARouteProviderBridge.
 */
package com.jalnoren.analytics;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.bean.AnalysisModuleInfo;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import app.arouter.lifecycle.ARouteProviderBridge;

@Route(path = "/Plugin_Sharjah/Sharjah")
public class PluginSharjah implements IARouteBaseProvider {

    @Override
    public void permissionAgreeInit() {
        // In any other process the call does nothing, so the module is set up once, in the main
        // process only.
        if (BBHelper.isMainProcess()) {
            AnalysisModuleInfo analysisSharjahModuleInfo = new AnalysisModuleInfo();
            analysisSharjahModuleInfo.setModuleName("analysis_sharjah");
            SharjahAnalysisModuleConfigBuildBean configBuildBean = new SharjahAnalysisModuleConfigBuildBean();
            // 30 * 60 * 1000L equals 1,800,000. The L suffix makes the product a long before it is
            // passed.
            configBuildBean.setSchedulerTime(30 * 60 * 1000L);
            configBuildBean.setChannel(ProjectHelper.getChCode());
            boolean isTesting = KidsAppUtil.isAppTestMode();
            configBuildBean.setDebug(isTesting);
            configBuildBean.setOpenDevelopmentHistoryAnalytics(false);
            configBuildBean.setPageViewsMonitor(false);
            configBuildBean.setAbroad(true);
            analysisSharjahModuleInfo.setConfigBuildBean(configBuildBean);
            // A failure while starting the module is only logged, so the caller goes on without
            // analytics instead of crashing.
            try {
                BBAnalysis.getInstance().initModule(analysisSharjahModuleInfo);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }
}
