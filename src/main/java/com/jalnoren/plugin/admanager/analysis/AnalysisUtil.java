/*
 * Sends four kinds of ad analytics events through the IPCIntercept aspect. A static block builds
 * one join-point descriptor per public send method, and each send method packs its two arguments
 * with a fresh join point into a closure handed to IPCIntercept.around. The record methods pass a
 * fixed event id and the two arguments to AiolosAnalysisManager's recordEvent. The descriptors
 * must exist before any send call, which class loading guarantees.
 */
package com.jalnoren.plugin.admanager.analysis;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AnalysisUtil {
    private static JoinPoint.StaticPart bannerPreventRequestUnusualJoinPoint;
    public static final String analysisKey = "7ab2cec6-bc39-4d5d-827a-dd9960743129";
    private static JoinPoint.StaticPart bannerFillingStateJoinPoint;
    public static final String bannerFillingEventId = "XC25575FA_3379_4099_E625_AE704C5887C2";
    private static JoinPoint.StaticPart splashFillingStateJoinPoint;
    public static final String splashFillingEventId = "C4D10063B_E33A_48D3_FFF9_0A5E5D476D40";
    public static final String bannerExploreEventId = "A75E05B87_D290_1264_D191_958407621237";
    private static JoinPoint.StaticPart bannerExploreJoinPoint;

    static {
        // Runs once when the class loads, so every descriptor is set before any send method can
        // read it.
        initJoinPoints();
    }

    // Static join points used by the IPC intercept aspect
    private static void initJoinPoints() {
        // The factory ties each descriptor to this class and its source file name.
        Factory factory = new Factory("AnalysisUtil.java", AnalysisUtil.class);
        // Each signature gives the method name, owning class, parameter types and names, and
        // return type; the modifier string "9" is the public and static bits together, matching
        // the send methods.
        bannerExploreJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendBannerExploreEvent", "com.jalnoren.plugin.admanager.analysis.AnalysisUtil", "java.lang.String:java.lang.String", "from:name", "", "void"), 27);
        bannerPreventRequestUnusualJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendBannerPreventRequestUnusualEvent", "com.jalnoren.plugin.admanager.analysis.AnalysisUtil", "java.lang.String:java.lang.String", "type:name", "", "void"), 37);
        bannerFillingStateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendBannerFillingStateEvent", "com.jalnoren.plugin.admanager.analysis.AnalysisUtil", "java.lang.String:java.lang.String", "state:adName", "", "void"), 42);
        splashFillingStateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendSplashFillingStateEvent", "com.jalnoren.plugin.admanager.analysis.AnalysisUtil", "java.lang.String:java.lang.String", "state:adName", "", "void"), 47);
    }

    /**
     * Records under the id equal to bannerFillingEventId, with state and ad name as the two event
     * arguments.
     */
    static final void recordBannerFillingEvent(String state, String adName, JoinPoint jp) {
        AiolosAnalysisManager.getInstance().recordEvent("XC25575FA_3379_4099_E625_AE704C5887C2", state, adName);
    }

    /**
     * Records under the id equal to splashFillingEventId, with state and ad name as the two event
     * arguments.
     */
    static final void recordSplashFillingEvent(String state, String adName, JoinPoint jp) {
        AiolosAnalysisManager.getInstance().recordEvent("C4D10063B_E33A_48D3_FFF9_0A5E5D476D40", state, adName);
    }

    @IPCAnnotation
    public static void sendBannerExploreEvent(String from, String name) {
        // This and target are null because the method is static; the join point carries both
        // arguments.
        JoinPoint joinPoint = Factory.makeJP(bannerExploreJoinPoint, null, null, from, name);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        // No event is recorded here directly; recording is left to the closure passed to
        // IPCIntercept.around, which gets both arguments followed by the join point.
        Object[] args = {from, name, joinPoint};
        intercept.around(new BannerExploreClosure(args).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    public static void sendBannerFillingStateEvent(String state, String adName) {
        // Same flow as sendBannerExploreEvent, using the filling-state descriptor with state and
        // ad name.
        JoinPoint joinPoint = Factory.makeJP(bannerFillingStateJoinPoint, null, null, state, adName);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {state, adName, joinPoint};
        intercept.around(new BannerFillingStateClosure(args).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    public static void sendBannerPreventRequestUnusualEvent(String type, String name) {
        // Same flow again, using the prevent-request descriptor with type and name.
        JoinPoint joinPoint = Factory.makeJP(bannerPreventRequestUnusualJoinPoint, null, null, type, name);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {type, name, joinPoint};
        intercept.around(new BannerPreventRequestUnusualClosure(args).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    public static void sendSplashFillingStateEvent(String state, String adName) {
        // Same flow, using the splash descriptor with state and ad name.
        JoinPoint joinPoint = Factory.makeJP(splashFillingStateJoinPoint, null, null, state, adName);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {state, adName, joinPoint};
        intercept.around(new SplashFillingStateClosure(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * Records under the id equal to bannerExploreEventId, with from and name as the two event
     * arguments.
     */
    static final void recordBannerExploreEvent(String from, String name, JoinPoint jp) {
        AiolosAnalysisManager.getInstance().recordEvent("A75E05B87_D290_1264_D191_958407621237", from, name);
    }

    // Records nothing
    static final void noOpRecordEvent(String type, String name, JoinPoint jp) {
    }
}
