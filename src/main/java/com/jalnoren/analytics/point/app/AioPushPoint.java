/*
 * Reports push receive, click and launch events, each tagged with a push ID held in a static
 * field. Every report is skipped while that ID is null, so setPushID must run before these events
 * matter. onGameStart does not report directly. It builds an AspectJ join point, packs its
 * arguments into a closure and passes the closure to IPCIntercept's around advice. The launch
 * report in onGameStart_aroundBody0 runs only when that closure is run.
 */
package com.jalnoren.analytics.point.app;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.utils.KidsAppUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：Push统计
 */
public class AioPushPoint extends AiolosPoint {

    /**
     * This field is shared by all three reports. While it is null, click, onReceive and the launch
     * body return without reporting.
     */
    private static String pushID;

    /**
     * 点击Push 消息栏/弹窗
     *
     * @param isSchemeSuccess Schema是否路由成功
     */
    public static void click(boolean isSchemeSuccess) {
        if (pushID != null) {
            new AioPushPoint(AiolosEvent.PUSH_CLICK)
                    .addParam1(pushID)
                    .addParam2(isSchemeSuccess ? "路由成功" : "路由失败")
                    .report();
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // The static join point part must exist before onGameStart first calls makeJP with it.
        ajc$preClinit();
    }

    /**
     * 游戏启动
     *
     * @param success 是否启动成功
     * @param error   错误信息
     */
    @IPCAnnotation
    public static void onGameStart(boolean success, String error) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, (Object) null, (Object) null, Conversions.booleanObject(success), error);
        IPCIntercept aspectOf = IPCIntercept.aspectOf();
        // The order is success, error, join point, which is the order the closure's run reads from
        // state.
        Object[] objArr = {Conversions.booleanObject(success), error, makeJP};
        aspectOf.around(new AioPushPoint$OnGameStartClosure(objArr).linkClosureAndJoinPoint(65536));
    }

    public static void onReceive() {
        if (pushID != null) {
            new AioPushPoint(AiolosEvent.PUSH_RECEIVE)
                    .addParam1(pushID)
                    .addParam2(KidsAppUtil.isAppOnForeground() ? "前台" : "后台")
                    .report();
        }
    }

    public static void setPushID(String pushID) {
        // The ID is never cleared here; it stays until replaced, including by null.
        AioPushPoint.pushID = pushID;
    }

    public AioPushPoint(AiolosEvent aioloEvent) {
        super(aioloEvent);
    }

    /**
     * 游戏启动
     *
     * @param success   是否启动成功
     * @param error     错误信息
     */
    static final void onGameStart_aroundBody0(boolean success, String error, JoinPoint joinPoint) {
        // PUSH_ID 不为空 代表是从Push启动的游戏
        if (pushID != null) {
            // On failure the error is appended. For example, success false with error "timeout"
            // gives "失败:timeout". On success the error is ignored.
            new AioPushPoint(AiolosEvent.PUSH_LAUNCH)
                    .addParam1(pushID)
                    .addParam2(success ? "成功" : "失败:" + error)
                    .report();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AioPushPoint.java", AioPushPoint.class);
        // Describes onGameStart as a static void method taking a boolean success and a String
        // error, for the join point built in onGameStart.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "onGameStart", "com.jalnoren.analytics.point.app.AioPushPoint", "boolean:java.lang.String", "success:error", "", "void"), 49);
    }
}
