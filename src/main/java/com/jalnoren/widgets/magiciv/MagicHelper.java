/*
 * Lazily created singleton that decides whether animated pag content may play and broadcasts pause
 * and resume of playback. Device capability is worked out once, cached in KidsSpUtil, and can then
 * only be lowered. Package checks combine the channel, VIP status and a stored click flag. URL
 * checks read limits from query parameters. setPlayEnable updates a flag at once and posts the
 * change on KidsRxBus, with resumes delayed.
 */
package com.jalnoren.widgets.magiciv;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.KidsUrlUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyCache;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MagicHelper {
    private static MagicHelper INSTANCE;
    private boolean deviceEnable = false;
    private boolean playEnable = true;
    private boolean hasInitDeviceEnable = false;

    private Disposable playEnableDisposable;

    private MagicHelper() {
        // Stored value 0 means not yet decided; 1 and -1 hold an earlier result, so the device
        // test runs only on first use.
        int deviceEnableTemp = (int) KidsSpUtil.get(SpKey.MagicDeviceEnable);
        if (deviceEnableTemp == 0) {
            // 5L keeps the product in long: 5 × 1024³ = 5,368,709,120 bytes, which would overflow
            // int.
            this.deviceEnable = UIUtil.getPhoneLevel() > 11 || UIUtil.getTotalMemory(BBHelper.getAppContext()) > 5L * 1024 * 1024 * 1024;

            KidsSpUtil.set(SpKey.MagicDeviceEnable, this.deviceEnable ? 1 : -1);
        } else {
            this.deviceEnable = deviceEnableTemp > 0;
        }

        //Android P 设备不启用
        if (this.deviceEnable && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            this.deviceEnable = false;
        }

        hasInitDeviceEnable = true;
    }

    public static MagicHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (MagicHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MagicHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This can only turn the feature off: once deviceEnable is false, no call sets it back to
     * true.
     */
    public void setLowMemPhone(boolean lowMemPhone) {
        if (deviceEnable) {
            this.deviceEnable = !lowMemPhone;
        }
    }

    /**
     * 根据渠道和会员、点击禁用三个维度判断是否启用 pag
     * @param packageName 包名
     * @param entry 渠道id
     * */
    public boolean isPackageEnable(String packageName, int entry) {
        // Channel 1 and VIP accounts never get pag.
        if (entry == 1 || AccountPao.isVip()) {
            return false;
        }

        //点击禁用
        boolean packageClickBanEnable = (boolean) KidsSpUtil.get(SpKeyCache.PackagePagClicked, packageName);
        if (packageClickBanEnable) {
            return false;
        }

        if (entry == 3) {
            AccountPao.isVip();
        }

        return true;
    }

    /**
     * 根据 url 参数判断是否支持 pag，限制包括系统版本、内存、cpu频率
     * @param url 可包含限制信息
     * @return 是否支持 pag
     * */
    public boolean isUrlEnable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL without a query string carries no limits and is refused, not passed.
        if (!url.contains("?")) {
            return false;
        }
        Map<String, String> map = KidsUrlUtil.getUrlParamsMap(url);
        if (map.isEmpty()) {
            return false;
        }

        try {
            //android 版本限制
            String androidVerStr = map.get("androidVer");
            // androidVer is a minimum SDK level; a parameter that is absent skips this check.
            if (!TextUtils.isEmpty(androidVerStr) && Build.VERSION.SDK_INT < Integer.parseInt(androidVerStr)) {
                return false;
            }

            //内存限制
            String memoryMaxStr = map.get("memoryMax");
            // memoryMax works as a minimum in GiB: for example, 3 becomes 3,221,225,472 bytes, and
            // a device with less total memory fails.
            if (!TextUtils.isEmpty(memoryMaxStr) && UIUtil.getTotalMemory(BBHelper.getAppContext()) < Float.parseFloat(memoryMaxStr) * 1024 * 1024 * 1024) {
                return false;
            }

            //cpu频率限制
            String cpuMaxStr = map.get("cpuMax");
            // cpuMax is multiplied by 1,000,000 before comparing with getCpuFreqMax; for example,
            // 1.8 becomes 1,800,000, and a lower maximum frequency fails.
            if (!TextUtils.isEmpty(cpuMaxStr) && UIUtil.getCpuFreqMax() < Float.parseFloat(cpuMaxStr) * 1000 * 1000) {
                return false;
            }

        } catch (Exception e) {
            // A parameter that does not parse as a number makes the URL unsupported.
            return false;
        }
        return true;

    }

    public boolean isAboveLevelMiddle() {
        // Level 11 passes here, while the constructor's device test needs more than 11.
        return UIUtil.getPhoneLevel() >= 11;
    }

    public boolean isDeviceEnable() {
        return deviceEnable;
    }

    /**
     * 暂停播放逻辑
     *
     * @param playEnable true： 正常播放， false： 暂停播放
     *                   false变true 时延时通知
     */
    public void setPlayEnable(boolean playEnable) {
        // The flag changes at once, so isPlayEnable reports true before the delayed resume event
        // is posted.
        this.playEnable = playEnable;

        if (null != playEnableDisposable) {
            // Cancels any pending resume, so pausing within 300 ms of a resume suppresses its
            // event.
            playEnableDisposable.dispose();
        }
        //取消全部，再延时播放
        if (playEnable) {
            // Observable.timer emits on RxJava's computation scheduler, so the resume event is
            // posted off the caller's thread.
            playEnableDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        playEnableDisposable = null;
                        KidsRxBus.post(KidsEvent.SVGA_PLAY_ENABLE, true);
                    });
        } else {
            KidsRxBus.post(KidsEvent.SVGA_PLAY_ENABLE, false);
        }


    }

    public boolean isPlayEnable() {
        return playEnable;
    }
}
