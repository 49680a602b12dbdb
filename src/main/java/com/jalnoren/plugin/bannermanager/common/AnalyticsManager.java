/*
 * Records two banner analytics events, first request and show, each tagged with a banner id and a
 * status. Both methods carry the IPC annotation and return without recording unless the app is the
 * international build.
 */
package com.jalnoren.plugin.bannermanager.common;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

/**
 * 描述:子包数据埋点处理
 */
public class AnalyticsManager {

    @IPCAnnotation
    public static void sendBannerFirstRequest(String id, String status) {
        if (!ProjectUtil.isInternationalApp()) {
            return;
        }
        AiolosAnalysisManager.getInstance().recordEvent("I8141D3DB_F8FB_1BA7_1BFC_A26F5D329A53", id, status);
    }

    @IPCAnnotation
    public static void sendBannerShowEvent(String id, String status) {
        if (!ProjectUtil.isInternationalApp()) {
            return;
        }
        AiolosAnalysisManager.getInstance().recordEvent("L11C39D0D_664F_EDDB_5904_DFF4BF72B7C1", id, status);
    }
}
