/*
 * Helpers for building and linking ad load parameters. Base parameters are converted to native or
 * native-express ones, or cloned per ad unit with that unit's settings applied. Each derived
 * parameter is linked to its source: it joins the source's child list and records a parent. A
 * final check decides whether a provider uses client-side price mode.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * 广告业务相关工具类
 */
public class AdBusinessUtils {

    /**
     * Base转Native
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static AdParam.Native convertBaseToNative(AdParam.Base param) {
        AdParam.Native dest = new AdParam.Native();
        // Copies the source's properties except its child list and change runnable, then links the
        // copy as the source's child and sets a format derived from the source.
        BeanPropertiesUtil.copyPropertiesExclude(param, dest, new String[]{"destParamList", "changeRunnable"});
        copyParamForReferenceType(param, dest);
        dest.setAdFormat(AdFormat.getAdFormat(param));
        return dest;
    }

    /**
     * Base转NativeExpress
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static AdParam.NativeExpress convertBaseToNativeExpress(AdParam.Base param) {
        AdParam.NativeExpress dest = new AdParam.NativeExpress();
        BeanPropertiesUtil.copyPropertiesExclude(param, dest, new String[]{"destParamList", "changeRunnable"});
        copyParamForReferenceType(param, dest);
        dest.setAdFormat(AdFormat.getAdFormat(param));
        return dest;
    }

    /**
     * 复制传递参数
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void copyParamForReferenceType(AdParam.Base srcParam, AdParam.Base destParam) {
        // Skipping a self-link keeps a parameter out of its own child list.
        if (destParam == srcParam) {
            return;
        }
        srcParam.getDestParamList().add(destParam);
        destParam.setParentParam(srcParam);
    }

    /**
     * 从广告点获得加载参数
     */
    public static AdParam.Base getParamFromAdUnit(String placementId, AdParam.Base oldParam, AdPlacement.AdUnit adUnit) {
        // Returns null when oldParam is null or when cloning or any setter throws; the error is
        // logged per placement.
        if (oldParam == null) return null;
        try {
            AdParam.Base param = (AdParam.Base) oldParam.clone();
            param.setAdProviderType(adUnit.getAdProviderType());
            param.setAppId(adUnit.getAppId());
            param.setAdUnitId(adUnit.getUnitId());
            param.setTriggerType(adUnit.getTriggerType());
            List<String> templateIdList = new ArrayList<>();
            // A comma list such as "a,b" becomes ["a","b"]; an empty string gives an empty list,
            // never null.
            if (!TextUtils.isEmpty(adUnit.adTemplateIDs)) {
                String[] templateIds = adUnit.adTemplateIDs.split(",");
                if (templateIds != null && templateIds.length > 0) {
                    for (String str : templateIds) {
                        templateIdList.add(str);
                    }
                }
            }
            param.setTemplateIdList(templateIdList);
            param.setPlacementId(placementId);
            param.setAppKey(adUnit.getAppKey());
            param.setHybridType(adUnit.getHybridType());
            // The whole ad unit is stored as JSON on the parameter.
            param.setOwnData(JsonUtil.toJson(adUnit));
            // Adds the clone to oldParam's child list; the next two lines then give the clone its
            // own new synchronized child list and set its parent to oldParam's parent rather than
            // oldParam.
            copyParamForReferenceType(oldParam, param);
            param.setDestParamList(Collections.synchronizedList(new ArrayList<>()));
            param.setParentParam(oldParam.getParentParam());
            param.setReservePrice(adUnit.getPrice());
            return param;
        } catch (Exception e) {
            LogUtil.eP(placementId, () -> "getParamFromAdUnit:" + e.getMessage());
        }
        return null;
    }

    /**
     * 是否为C2S价格模式
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static boolean isPriceC2SMode(Class<?> adParamClass, AdProviderType adProviderType, int mangType) {
        // 不支持C2S，返回false
        if (!AdProviderType.supportPriceC2SMode(adProviderType)) {
            return false;
        }
        // 芒果需类型为1或为原生参数才支持C2S
        if (adProviderType == AdProviderType.MANGGUO) {
            // Only this provider needs either type 1 or exactly the Native class; a subclass of
            // Native fails the == test.
            return (mangType == 1) || (adParamClass == AdParam.Native.class);
        }
        // 其他支持的渠道均为C2S模式
        return true;
    }

}
