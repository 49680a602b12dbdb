/*
 * Supplies a user-agent string and is marked as a Lancet proxy for
 * WebSettings.getDefaultUserAgent. The result is cached in the shared static
 * AsmProxy.defaultUserAgent. Off the main thread, and at most once per two-day window of the
 * "GET_USER_AGENT_TAG" Once tag, it is fetched from the "http.agent" system property or
 * WebSettings and saved to preferences. Otherwise it falls back to the saved preference, then to a
 * built string cached in AsmProxy.simpleUserAgent.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.jalnoren.utils.KidsBrowserUtils;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.jalnoren.AsmProxy;

import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class CommonHeaderInterceptor$_lancet {

    private CommonHeaderInterceptor$_lancet() {
    }

    /**
     * 获取ua信息
     */
    @Proxy("getDefaultUserAgent")
    @TargetClass("android.webkit.WebSettings")
    static String getDefaultUserAgentProxy(Context context) {

        try {
            AsmProxy.printCallStack("getDefaultUserAgent");
            // The in-memory value is checked first, so once it is filled every later call returns
            // it without locking or touching preferences.
            if (!TextUtils.isEmpty(AsmProxy.defaultUserAgent)) {
                return AsmProxy.defaultUserAgent;
            }
            // The empty branch means main-thread callers never fetch; they only get the cached,
            // stored or built value below.
            if (KidsThreadUtil.isMainThread()) {
            } else {
                //仅在非主线程获取，且两天内只获取一次
                if (!AsmProxy.fetchUserAgentObj && !Once.beenDone(TimeUnit.DAYS, 2L, "GET_USER_AGENT_TAG")) {
                    // Marking the tag before fetching means a fetch that fails still uses up the
                    // two-day window; the flag also stops later calls in this process from
                    // entering this branch.
                    Once.clearAndMarkDone("GET_USER_AGENT_TAG");
                    AsmProxy.fetchUserAgentObj = true;
                    synchronized (AsmProxy.lockUserAgentObj) {
                        do {
                            // Re-checked under the lock because another thread may have filled the
                            // value while this one waited.
                            if (!TextUtils.isEmpty(AsmProxy.defaultUserAgent)) {
                                return AsmProxy.defaultUserAgent;
                            }
                            try {
                                AsmProxy.defaultUserAgent = System.getProperty("http.agent");
                                if (TextUtils.isEmpty(AsmProxy.defaultUserAgent)) {
                                    AsmProxy.defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                                }
                                // Persisting lets main-thread calls and later runs recover the
                                // value through the preference lookup below.
                                KidsSpUtil.set(SpKey.CommonUserAgent, AsmProxy.defaultUserAgent);
                            } catch (Exception e) {
                                // On any failure the built user agent is used for this process,
                                // but it is not written to preferences.
                                AsmProxy.defaultUserAgent = KidsBrowserUtils.buildDefaultUserAgent();
                            }
                        } while (false);
                    }


                }
            }
            if (!TextUtils.isEmpty(AsmProxy.defaultUserAgent)) {
                return AsmProxy.defaultUserAgent;
            }
            // A value saved by an earlier fetch is promoted to the in-memory cache so the next
            // call returns at the first check.
            String userAgent = (String) KidsSpUtil.get(SpKey.CommonUserAgent);
            if (!TextUtils.isEmpty(userAgent)) {
                AsmProxy.defaultUserAgent = userAgent;
                return userAgent;
            }
            // Built lazily once and reused, so repeated calls without a real user agent return the
            // same string.
            if (TextUtils.isEmpty(AsmProxy.simpleUserAgent)) {
                AsmProxy.simpleUserAgent = KidsBrowserUtils.buildDefaultUserAgent();
            }
            return AsmProxy.simpleUserAgent;
        } catch (Exception e) {
            // Returns whatever is cached, which may still be null or empty.
            return AsmProxy.defaultUserAgent;
        }

    }


}
