/*
 * Decides whether to sample the creative of a loaded native ad and, if so, builds a size-limited
 * MaterialInfoBean from its title, description, icon, first image, material URL and unit
 * identifiers. Two static settings, a master switch and a sampling rate, are written through the
 * setters and read on every call to getMaterialInfoBean, which rolls a fresh random draw each
 * time.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.concurrent.ThreadLocalRandom;

public class MaterialHelper {

    /**
     * Checked first by isEnable; while false, no material is built whatever the rate.
     */
    private static boolean enable = false;// 素材采集开关
    /**
     * Stored in parts per ten thousand: setRate(12.5) gives 1250, so about 12.5% of calls pass the
     * sampling check.
     */
    private static int rate = 0;// 万分比（百分比放大100倍）

    /**
     * Returns null when the ad info, its native bean, unit or provider type is missing, for
     * WEMEDIA and OWN providers, when sampling rejects the call, or when the content or unit ID is
     * missing. Otherwise every text field in the result is non-null.
     */
    public static MaterialInfoBean getMaterialInfoBean(BAdInfo bAdInfo) {
        if (bAdInfo == null || bAdInfo.getAdNativeBean() == null || bAdInfo.getAdUnit() == null || bAdInfo.getAdUnit().getAdProviderType() == null) {
            return null;
        }

        AdProviderType adProviderType = bAdInfo.getAdUnit().getAdProviderType();
        if (adProviderType == null || AdProviderType.WEMEDIA.equals(adProviderType) || AdProviderType.OWN.equals(adProviderType)) {
            return null;
        }

        if (!isEnable()) {
            LogUtil.i(() -> "MaterialHelper 采集素材功能关闭 ");
            return null;
        }

        AdNativeBean adBean = bAdInfo.getAdNativeBean();
        AdPlacement.AdUnit unit = bAdInfo.getAdUnit();
        if (adBean == null || unit == null) {
            return null;
        }

        AdNativeContentBean adNativeContentBean = adBean.getContent();
        if (adNativeContentBean == null) {
            return null;
        }

        String vertiserId = String.valueOf(unit.getAdVertiserID());
        String unitId = unit.getUnitId();
        if (TextUtils.isEmpty(vertiserId) || TextUtils.isEmpty(unitId)) {
            return null;
        }
        // Only the first entry of the image list is kept; with no images the field stays an empty
        // string.
        String bigImg = "";
        if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
            bigImg = adNativeContentBean.getImgList().get(0);
        }
        String title = adNativeContentBean.getTitle();
        String desc = adNativeContentBean.getDescription();
        String icon = adNativeContentBean.getIcon();
        String materialUrl = adNativeContentBean.getMaterialUrl();
        // Title is capped at 50 characters and description at 200, so an 80-character title keeps
        // its first 50; null or empty values become "".
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
        } else {
            title = "";
        }
        if (!TextUtils.isEmpty(desc)) {
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
        } else {
            desc = "";
        }
        if (TextUtils.isEmpty(icon)) {
            icon = "";
        }
        if (TextUtils.isEmpty(materialUrl)) {
            materialUrl = "";
        }

        MaterialInfoBean materialInfoBean = new MaterialInfoBean(title, desc, icon, bigImg, vertiserId, unitId, unit.getPlacementId(), materialUrl);
        LogUtil.i(() -> "MaterialHelper 采集上报素材 ：" + JsonUtil.toJson(materialInfoBean));
        return materialInfoBean;
    }

    /**
     * Rates outside 1..10000 always fail and 10000 always passes. In between, nextInt(10001)
     * yields 0..10000 inclusive and the call passes when the draw is at most rate; rate 2500
     * accepts 2501 of 10001 values.
     */
    private static boolean isEnable() {
        if (!enable) {
            return false;
        }
        try {
            if (rate <= 0 || rate > 10000) {
                LogUtil.i(() -> "MaterialHelper rate:" + rate + ", status:false");
                return false;
            }
            if (rate == 10000) {
                LogUtil.i(() -> "MaterialHelper rate:" + rate + ", status:true");
                return true;
            }
            int curRate = ThreadLocalRandom.current().nextInt(10001);
            if (curRate >= 0 && curRate <= rate) {
                LogUtil.i(() -> "MaterialHelper rate:" + rate + ",curRate :" + curRate + ", status:true");
                return true;
            }
            LogUtil.i(() -> "MaterialHelper rate:" + rate + ",curRate :" + curRate + ", status:false");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setEnable(boolean enable) {
        MaterialHelper.enable = enable;
    }

    /**
     * Takes a percentage and truncates after scaling, so 33.339 becomes 3333 and anything below
     * 0.01 becomes 0, which turns sampling off.
     */
    public static void setRate(double val) {
        MaterialHelper.rate = (int) (val * 100);
    }

}
