/*
 * Decides whether ads are hidden on devices with little memory, and supplies the preload time for
 * new users. Each AdAnrConfigBean pairs an SDK filter with a memory threshold;
 * getLimitMemoryPhones returns the entries, and each one answers through isHideAd.
 */
package com.jalnoren.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Keep
public class OverseasAdAnrConfigBean extends BaseConfigBean {

    private List<AdAnrConfigBean> limitMemoryPhones;
    private Long newUserPreloadTime;

    /**
     * The field is a boxed Long so an absent value can be told apart from zero; null falls back to
     * 3 minutes, which is 180,000 ms.
     */
    public long getNewUserPreloadTime() {
        return newUserPreloadTime == null ? TimeUnit.MINUTES.toMillis(3) : newUserPreloadTime;
    }

    /**
     * Stores an empty list on first use so callers can iterate without a null check; the returned
     * list is the field itself.
     */
    public List<AdAnrConfigBean> getLimitMemoryPhones() {
        if (limitMemoryPhones == null) {
            limitMemoryPhones = new ArrayList<>();
        }
        return limitMemoryPhones;
    }

    @Keep
    public static class AdAnrConfigBean {

        private long androidRam = 0;
        private String androidSDK="";

        public long getAndroidRam() {
            return androidRam;
        }

        public String getAndroidSDK() {
            return androidSDK;
        }

        /**
         * The SDK filter is a substring test: "29,30" passes on SDK 30 but returns false on SDK
         * 28, and an empty filter passes every level. The memory total is divided by 1024 twice
         * and compared with androidRam, and androidRam 0 turns the memory rule off. Example: with
         * androidRam 3072, a total that scales to 2048 hides ads, while one that scales to 4096
         * does not.
         */
        public boolean isHideAd() {
            if (!TextUtils.isEmpty(androidSDK)) {
                if (!androidSDK.contains(""+Build.VERSION.SDK_INT)) {
                    return false;
                }
            }
            long totalMem = UIUtil.getTotalMemory(BBModuleManager.getContext()) / 1024 / 1024;
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "【总运行内存】totalMem=%s 设置值%s", totalMem, androidRam);
            if (androidRam > 0 && totalMem <= androidRam) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "【总运行内存】totalMem=%s 小于 设置值%s 隐藏广告", totalMem, androidRam);
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "OverseasAdAnrConfigBean{" +
                    "androidRam=" + androidRam +
                    ", androidSDK='" + androidSDK + '\'' +
                    '}';
        }
    }
}
