/*
 * Holds one static AiolosCustomConfig and turns it, once, into the configuration of the analytics
 * module registered with BBAnalysis. Callers first use init() to get and fill the config, then
 * call initAiolos. initAiolos reads customConfig directly, so calling it before init() throws a
 * NullPointerException at the first getter. On success, an AIOLOS_INITED event is posted on
 * KidsRxBus.
 */
package com.ralbetec.jalnoren.analysis.aiolos;

import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.aiolos.bean.AiolosAnalysisConfigBean;
import com.ralbetec.android.analysis.bean.AnalysisModuleInfo;

/**
 * Description：喷雾统计配置
 */
public class AiolosConfig {

    private static AiolosCustomConfig customConfig;
    /**
     * Set only by a run with enabled true, so a call with enabled false leaves a later enabled
     * call free to initialize.
     */
    private static boolean hasInit;

    /**
     * 获取自定义配置对象，不存在时创建
     *
     * @return 自定义配置对象 AiolosCustomConfig
     */
    public static AiolosCustomConfig init() {
        // Created lazily and then reused, so every caller fills the same object.
        if (customConfig == null) {
            customConfig = new AiolosCustomConfig();
        }
        return customConfig;
    }


    /**
     * 初始化 Aiolos，只执行一次
     *
     * @param xxteaKey xxtea 加密关键字
     */
    public static void initAiolos(String xxteaKey, boolean enabled) {
        if (hasInit) {
            return;
        }
        // With reporting not allowed Aiolos is not started; setPreInit below would reset the
        // enable flag, and the later device init would start reporting anyway.
        if (!enabled) {
            return;
        }
        // 构造统计模块参数描述对象
        AnalysisModuleInfo moduleInfo = new AnalysisModuleInfo();
        moduleInfo.setModuleName("analysis_aiolos");

        // 构造 AiolosAnalysisConfigBean
        AiolosAnalysisConfigBean buildBean = new AiolosAnalysisConfigBean();
        //是否允许统计上报
        buildBean.setEnableToInit(enabled);
        buildBean.setPreInit(true);
        //设置appKey
        buildBean.setAppKey(customConfig.getAppKey());
        //获取渠道
        buildBean.setChannel(customConfig.getChannel());
        //平台
        buildBean.setPlatform(customConfig.getPlatform());
        //主平台
        buildBean.setPlatform2(customConfig.getPlatform2());

        //项目ID
        buildBean.setProjectID(customConfig.getProjectId());
        //产品ID
        buildBean.setProductID(customConfig.getProductId());
        buildBean.setLifeCycleFromApp(true);

        buildBean.setXxteaKey(xxteaKey);
        buildBean.setDebug(customConfig.isDebug());
        buildBean.setAccountId(AccountPao.getAccountID());
        // A fixed 4096 is passed here; the eventArgLength field of the custom config is not read.
        buildBean.setEventArgLength(4096);
        moduleInfo.setConfigBuildBean(buildBean);
        // 初始化喷雾统计服务
        try {
            BBAnalysis.getInstance().initModule(moduleInfo);
            KidsRxBus.post(KidsEvent.AIOLOS_INITED);
        } catch (Exception e) {
            // A failure in initModule is logged and swallowed, and the event is not posted;
            // hasInit is still set below, so no later call tries again.
            KidsLogUtil.printStackTrace(e);
        }
        hasInit = true;
    }
}
