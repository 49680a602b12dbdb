/*
 * Turns verification callbacks into analytics records. Each of the four verify callbacks passes
 * its type to recordVerifyEvent. That method picks a pair of event ids for the type and chooses a
 * label from source and way. It records a plain event through AnalysisManager and, unless
 * VerifyConfig reports a Google build, a second event under the paired id that carries the
 * verify-type label from getVerifyType. viewActivating forwards straight to AiolosAnalysisManager,
 * while onCancel and trafficVerifySuccess record nothing.
 */
package com.ralbetec.jalnoren.verify.imp;

import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.verify.base.listener.AnalyticListener;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AnalyticListenerImp implements AnalyticListener {

    /**
     * 验证窗口
     */
    private static final String SHOW_EVENT_ID = "c7c25bf4-890d-4c67-8fc5-b3e17a5d6223";
    /**
     * Each event type has two ids: the first of each pair is used for the plain event and the V3
     * one for the labeled event.
     */
    private static final String VERIFY_SHOW_V3 = "D182156F2_1926_D455_24EB_C6AD6B8CFBEF";
    /**
     * 验证成功
     */
    private static final String SUCCESS_EVENT_ID = "c5b59949-d58a-402d-b3fd-05021b0e5855";
    public static final String VERIFY_SUCCESS_V3 = "LF6257579_5BD7_906D_85F5_C457B0051D84";

    /**
     * 验证错误
     */
    private static final String ERROR_EVENT_ID = "d5edd295-8816-478b-97cf-23af493c698d";
    public static final String CLICK_ERROR_V3 = "U83155419_6A93_A930_080E_4CF473DFEE5B";

    /**
     * 验证锁定
     */
    private static final String LOCK_EVENT_ID = "ca04d314-a695-4f5f-a922-8a2520124c7f";
    public static final String VERIFY_LOCK_V3 = "X5ADCBCD7_82DD_2DDD_2CD8_0AF7EF81CF80";


    private AnalyticListenerImp() {
    }

    /**
     * 记录事件
     *
     * @param eventId
     * @param eventName
     */
    private void recordEvent(String eventId, String eventName) {
        AnalysisManager.recordEvent(eventId, eventName);
    }

    private static volatile AnalyticListenerImp instance;

    /**
     * Uses the same double-checked locking as Analytics.get(); the private constructor makes this
     * the only way to obtain an instance.
     */
    public static AnalyticListenerImp get() {
        if (instance == null) {
            synchronized (AnalyticListenerImp.class) {
                if (instance == null) {
                    instance = new AnalyticListenerImp();
                }
            }
        }
        return instance;
    }

    /**
     * Example: onLock(1, 275, 1) selects LOCK_EVENT_ID and VERIFY_LOCK_V3 and records "付费界面" under
     * the first. Outside a Google build it records the same label again under the second, with the
     * label for code 1. Source 1 with way 274 records only the plain event. Sources 3 and 8 ignore
     * way. Any other source, or a way not listed for source 1 or 2, records nothing.
     */
    private void recordVerifyEvent(int type, int code, int way, int source) {
        String eventId = "", parameter = "";
        switch (type) {
            case AnalyticType.TYPE_SHOW:
                eventId = SHOW_EVENT_ID;
                parameter = VERIFY_SHOW_V3;
                break;
            case AnalyticType.TYPE_SUCCESS:
                eventId = SUCCESS_EVENT_ID;
                parameter = VERIFY_SUCCESS_V3;
                break;
            case AnalyticType.TYPE_ERROR:
                eventId = ERROR_EVENT_ID;
                parameter = CLICK_ERROR_V3;
                break;
            case AnalyticType.TYPE_LOCK:
                eventId = LOCK_EVENT_ID;
                parameter = VERIFY_LOCK_V3;
                break;
            default:
        }
        String codeType = getVerifyType(code);
        if (source == 1) {
            if (way == 274) {
                recordEvent(eventId, "关闭休息");
            } else if (way == 275) {
                recordEvent(eventId, "付费界面");
                if (!VerifyConfig.get().isGoogle()) {
                    recordEventWithLabel(parameter, "付费界面", codeType);
                }
            }
        } else if (source == 2) {
            if (way == 273) {
                recordEvent(eventId, "欢迎页面家长中心");
                if (!VerifyConfig.get().isGoogle()) {
                    recordEventWithLabel(parameter, "欢迎页面家长中心", codeType);
                }

            } else if (way == 272) {
                recordEvent(eventId, "休息页面家长中心");
                if (!VerifyConfig.get().isGoogle()) {
                    recordEventWithLabel(parameter, "休息页面家长中心", codeType);
                }
            }
        } else if (source == 3) {
            recordEvent(eventId, "使用流量");
            if (!VerifyConfig.get().isGoogle()) {
                recordEventWithLabel(parameter, "使用流量", codeType);
            }
        }else if (source == 8) {
            recordEvent(eventId, "付费界面");
            if (!VerifyConfig.get().isGoogle()) {
                recordEventWithLabel(parameter, "付费界面", codeType);
            }
        }

    }

    private void recordEventWithLabel(String eventId, String eventName,String label) {
        AnalysisManager.recordEvent(eventId,eventName,label);
    }

    @Override
    public void onClickError(int code, int way, int source) {
        recordVerifyEvent(AnalyticType.TYPE_ERROR, code, way, source);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLock(int code, int way, int source) {
        recordVerifyEvent(AnalyticType.TYPE_LOCK, code, way, source);
    }

    @Override
    public void onVerifyShow(int code, int way, int source) {
        recordVerifyEvent(AnalyticType.TYPE_SHOW, code, way, source);
    }

    @Override
    public void onVerifySuccess(int code, int way, int source) {
        recordVerifyEvent(AnalyticType.TYPE_SUCCESS, code, way, source);
    }

    @Override
    public void trafficVerifySuccess() {

    }


    @Override
    public void viewActivating(String eventName) {
        AiolosAnalysisManager.getInstance().viewActivating(eventName);
    }

    /**
     * Codes 1 and 2 share one label; every other code, including 0 and negatives, gets the other
     * label.
     */
    private String getVerifyType(int type) {
        switch (type) {
            case 1:
            case 2:
                return "乘法";
            default:
                return "图文";

        }
    }

    /**
     * Groups plain int constants in an annotation type; recordVerifyEvent switches on these
     * values, 0 to 3.
     */
    @interface AnalyticType {
        int TYPE_SHOW = 0;
        int TYPE_SUCCESS = 1;
        int TYPE_ERROR = 2;
        int TYPE_LOCK = 3;
    }
}
