/*
 * Provides one shared object implementing both IUmengAnalysis and IUmengGameAnalysis, obtained
 * through getInstance by AnalysisManager.umeng() and by its Umeng recorder. Because the
 * constructor is private, getInstance is the way to get the object. The process-kill callback
 * hands its context to UmengAssistHelper.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.jalnoren.analysis.interfaces.IUmengAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IUmengGameAnalysis;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalysisManager implements IUmengAnalysis, IUmengGameAnalysis {
    private static final String TAG = "UmengAnalysis";
    private String eventKey;
    private Map<String, Map<String, Map<String, String>>> eventCache = new HashMap<>();

    private UmengAnalysisManager() {
    }

    private IUmengGameAnalysis getGameAnalysis() {
        return null;
    }

    public static UmengAnalysisManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void beginPage(String viewId) {

    }

    @Override
    public void endPage(String viewId) {

    }

    @Override
    public void onPageStart(String page) {

    }

    @Override
    public void onPageEnd(String page) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onEvent(Context context, String eventId) {

    }

    @Override
    public void onEvent(Context context, String eventId, String label) {

    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {

    }

    @Override
    public void onEventBegin(String label, String primarykey, String attribute) {

    }

    @Override
    public void onEventEnd(Context context, String eventId, String primarykey, String message) {

    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> m, int du) {

    }


    public void sendEvent(String eventId, String label, boolean status) {

    }

    public void sendEvent(String eventId, boolean status) {

    }

    /**
     * Reached from AnalysisManager.recordUmengEvent when both tag and msg are empty. The two- and
     * three-argument overloads below are reached when tag is set, and then when msg is set as
     * well.
     */
    @Override
    public void recordEvent(String eventId) {

    }

    @Override
    public void recordEventAsync(String eventId) {

    }

    @Override
    public void recordEvent(String eventId, String label) {

    }

    @Override
    public void recordEventAsync(String eventId, String label) {

    }

    @Override
    public void recordEvent(String eventId, String label, String msg) {

    }

    @Override
    public void recordEventAsync(String eventId, String label, String msg) {

    }


    /**
     * Passes the context through unchanged; this is the one callback here that calls out to
     * another class.
     */
    @Override
    public void onKillProcess(Context context) {
        UmengAssistHelper.onKillProcess(context);
    }

    @Override
    public void sendEvent(String eventId, Map<String, String> params) {

    }

    public void sendEventWithMap(String eventId, String key, String label, boolean status) {

    }

    public void sendEventValue(String eventId, int du) {

    }

    public void onEventObject(String eventId, String label) {

    }

    @Override
    public void onEventObject(Context context, String event, Map<String, Object> pro) {

    }

    public void sendEventValueWithMap(String eventId, String key, String name, int du) {

    }

    public void sendEventValueWithAge(String eventId, String key, int du) {

    }

    @Override
    public void sendDuration(String eventId, String label, int value) {

    }


    @Override
    public void ugBuy(String item, int amount, float price) {

    }

    @Override
    public void ugUse(String item, int amount, float price) {

    }

    @Override
    public void ugBonus(float virtualCurrencyAmount, int channel) {

    }

    @Override
    public void ugBonus(String item, int amount, float price, int channel) {

    }

    @Override
    public void ugSetPlayerLevel(int level) {

    }

    @Override
    public void ugStartLevel(String level) {

    }

    @Override
    public void ugFinishLevel(String level) {

    }

    @Override
    public void ugFailLevel(String level) {

    }

    @Override
    public void ugOnProfileSignIn(String userId) {

    }

    @Override
    public void ugPay(double money, double coin, int source) {

    }

    private String getEventKey(String eventId) {
        return "";
    }

    /**
     * Holding the instance in a nested class delays construction until getInstance first touches
     * SingletonHolder. The JVM runs that class initialization once, even when threads call
     * getInstance at the same time. This differs from the static-block instance in
     * FirebaseAnalysisManager, which is built as soon as that class loads.
     */
    private static class SingletonHolder {
        public static final UmengAnalysisManager instance = new UmengAnalysisManager();
    }
}
