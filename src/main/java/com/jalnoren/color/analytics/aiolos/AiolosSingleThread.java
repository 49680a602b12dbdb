/*
 * A static facade that wraps each analytics call in a lambda and hands it to
 * KidsThreadUtil.executeAnalysis, so the caller never waits on AiolosAnalysisManager. Each method
 * passes its arguments unchanged to the manager method of the same name and arity. No method
 * returns a result, and the caller cannot see whether the manager call succeeded.
 */
package com.jalnoren.color.analytics.aiolos;

import androidx.annotation.Keep;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.utils.thread.KidsThreadUtil;

import java.util.Map;

/**
 * des:埋点分析的顶层类,将耗时操作放到子线程异步处理;
 */

@Keep
public class AiolosSingleThread {

    /**
     * The id is captured by the lambda, so the value used is the one passed at this call, however
     * late the task runs.
     */
    public static void endEvent(final String id) {

        // getInstance() is called inside the lambda, so the singleton is looked up when the task
        // runs, not when it is submitted.
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().endEvent(id));

    }

    /**
     * Any exception the manager throws is raised inside the submitted task, not here, so callers
     * cannot catch it.
     */
    public static void recordEvent(final String id) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(id));

    }

    public static void startEvent(final String id) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startEvent(id));

    }

    public static void startTrack(final String event, final String key) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startTrack(event, key));

    }

    public static void viewActivating(final String event, final String key) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().viewActivating(event, key));

    }

    public static void endEvent(final String event, final String key) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().endEvent(event,key));

    }

    public static void recordEvent(final String event, final String key) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(event,key));

    }

    public static void startEvent(final String event, final String key) {

        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startEvent(event,key));

    }

    /**
     * Overloads that share a name but differ in arity map one-to-one onto manager overloads.
     * Adding a manager variant needs a matching wrapper here for callers to reach it in the same
     * way.
     */
    public static void startTrack(final String event, final String key, final String value) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startTrack(event,key,value));
    }

    public static void viewActivating(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().viewActivating(event));

    }

    public static void endEvent(final String event, final String key, final String value) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().endEvent(event,key,value));

    }

    public static void recordEvent(final String event, final String key, final String value) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(event,key,value));

    }

    public static void startEvent(final String event, final String key, final String value) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startEvent(event,key,value));

    }

    /**
     * Only the reference to keyValues is captured, so changes the caller makes to the map after
     * this call can reach the manager before or during the task.
     */
    public static void startTrack(final String event, final Map<String,String> keyValues) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startTrack(event,keyValues));

    }

    /**
     * The AiolosEvent reference is captured, not copied, so changes made to ev0 before the task
     * runs are what the manager sees.
     */
    public static void recordEvent(final AiolosEvent ev0) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(ev0));

    }

    public static void startTrack(final String event, final String value, final Map<String,String> keyValues) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().startTrack(event,value,keyValues));

    }

    public static void recordEvent(final AiolosEvent ev0, final String key) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(ev0,key));

    }

    public static void recordEvent(final AiolosEvent ev0,final String key,final String value) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().recordEvent(ev0,key,value));

    }

    /**
     * The lifecycle forwarders onCreate, onPause, onResume, onStart and onStop pass only the event
     * string. They return as soon as the task is submitted, so the order in which the manager
     * handles them depends on executeAnalysis.
     */
    public static void onCreate(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().onCreate(event));

    }

    public static void onPause(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().onPause(event));

    }

    public static void onResume(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().onResume(event));

    }

    public static void onStart(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().onStart(event));

    }

    public static void onStop(final String event) {
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().onStop(event));

    }

    /**
     * value has no final modifier but is effectively final, which the lambda requires. Reassigning
     * it inside this method would stop the code from compiling.
     */
    public static void setCS(final String key, String value){
        KidsThreadUtil.executeAnalysis(()-> AiolosAnalysisManager.getInstance().setCS(key,value));

    }
}
