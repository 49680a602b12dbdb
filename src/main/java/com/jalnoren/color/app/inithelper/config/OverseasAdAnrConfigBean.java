/*
 * Holds a list of device profiles, each with an optional SDK filter and a RAM ceiling in MB.
 * isHideAd on an entry reads the current SDK level and total memory and reports whether this
 * device falls inside that profile. Callers get the entries through getLimitMemoryPhones, which
 * never returns null.
 */
package com.jalnoren.color.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OverseasAdAnrConfigBean extends BaseConfigBean {

    private List<AdAnrConfigBean> limitMemoryPhones;


    @Keep
    public static class AdAnrConfigBean {
        private long androidRam = 0; //单位是MB

        public long getAndroidRam() {
            return androidRam;
        }

        private String androidSDK = "";

        public String getAndroidSDK() {
            return androidSDK;
        }


        public boolean isHideAd() {
            // An empty androidSDK matches every SDK level; otherwise the match is a substring
            // test, so "28,29" matches SDK 28 and SDK 29.
            if (!TextUtils.isEmpty(androidSDK)
                    && !androidSDK.contains("" + Build.VERSION.SDK_INT)) {
                //不属于当前的sdk版本号 返回false
                return false;
            }
            // Integer division by 1048576 turns bytes into MB, for example 4294967296 / 1048576 =
            // 4096.
            long totalMem = UIUtil.getTotalMemory(BBModuleManager.getContext()) / (1024 * 1024); //MB
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "【总运行内存】totalMem=%s 设置值%s", totalMem, androidRam);
            // An androidRam of 0 or less disables the check; with androidRam 3072, a 3072 MB
            // device hides ads because the test is <=, while a 4096 MB device does not.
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

    public List<AdAnrConfigBean> getLimitMemoryPhones() {
        // Creates and keeps an empty list when the field is null, so later calls return that same
        // list.
        if (limitMemoryPhones == null) {
            limitMemoryPhones = new ArrayList<>();
        }
        return limitMemoryPhones;
    }

}
