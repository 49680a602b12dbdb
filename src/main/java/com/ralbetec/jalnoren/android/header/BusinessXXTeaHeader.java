/*
 * Fills a request-header map with device info, channel, build mode, device tier and membership
 * fields, and supplies BaseHeader with the business product ID and keys from ProjectHelper.
 * BusinessXXTeaHeaderAspect creates a new instance after each run of
 * BaseHeader.appendHeadAspectMethod and passes the header map to headerInject. The entries land on
 * top of whatever is already in the map. Entries parsed from the device info JSON go in first, so
 * the later puts override any keys they share.
 */
package com.ralbetec.jalnoren.android.header;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.lang.reflect.Type;
import java.util.Map;

@HeadShot
@Keep
public class BusinessXXTeaHeader extends BaseHeader implements IHeaderInject {


    /**
     * Cached channel code, fetched from ProjectHelper when empty and reused for later calls on the
     * same instance. The aspect creates a new instance for each call, so on that path the lookup
     * runs every time.
     */
    private String channel = "";

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

    /**
     * Does nothing; this header's fields are added in headerInject.
     */
    @Override
    public void appendOrEditParam(Map<String, String> headInfo) {
    }

    @Override
    public void headerInject(Map<String, String> map) {
        // A null map is ignored, and nothing below runs.
        if (null != map) {
            // Device info is parsed as a JSON object of string pairs. A parse failure or any other
            // exception is logged, and the method still goes on to the fields below.
            try {
                //追加设备信息
                String deviceInitInfo = AiolosAssistHelper.getDeviceInitInfo();
                if (!TextUtils.isEmpty(deviceInitInfo)) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> maps = GsonUtils.fromJson(deviceInitInfo, type);
                    if (null != maps && !maps.isEmpty()) {
                        map.putAll(maps);
                        // Clearing only empties the parsed temporary map; the entries already
                        // copied into map stay.
                        maps.clear();
                    }
                } else {

                    // With no device info, installRegister becomes the current time in
                    // milliseconds, but only if the map did not already hold one.
                    if (!map.containsKey("installRegister")) {
                        map.put("installRegister", System.currentTimeMillis() + "");
                    }
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ProjectHelper.getChCode();
            }
            //国外渠道加平台
            if (ChannelUtil.isOverseasChannel(channel)) {
                map.put("PlatForm", "60");
            }
            map.put("Appkey", KidsMetaDataManager.getDefault().getString("and_aiolos_google_appkey"));

            // IsDebug is written only outside the debug domain: "1" in the preview domain, "0"
            // otherwise. In the debug domain any existing value is left alone.
            if (!KidsAppUtil.isDomainDebug()) {
                if (KidsAppUtil.isDomainPreview()) {
                    map.put("IsDebug", "1");
                } else {
                    map.put("IsDebug", "0");
                }
            }
            //应用测试模式 设备激活使用调试日期
            if (KidsAppUtil.isAppTestMode()) {
                long deviceRegister = AppUtil.getDefault().getDebugDeviceRegister();
                // Only a positive debug registration time replaces deviceRegister; zero or a
                // negative value keeps what the map holds.
                if (deviceRegister > 0) {
                    map.put("deviceRegister", deviceRegister + "");
                }
            }
            // Seeds the analytics OpenID from the header only when none is set yet; map.get gives
            // null if OpenID is absent.
            if (TextUtils.isEmpty(AiolosAnalysisManager.getInstance().getOpenID())) {
                AiolosAnalysisManager.getInstance().setOpenId(map.get("OpenID"));
            }
            //低端、中端、高端机标识
            if (UIUtil.needLimitMemoryUsage()) {
                map.put("Data_DeviceLevel", "1");
            } else if (UIUtil.getPhoneLevel() >= 12) {
                map.put("Data_DeviceLevel", "3");
            } else {
                map.put("Data_DeviceLevel", "2");
            }

            //增加标记product版本是否会员
            if (AccountPao.isVip() && GooglePayPao.isPurchase()) {
                map.put("StoreVip", "1");
            }
            // Written on every non-null call, after all other fields.
            map.put("HeadVerID", "32");
        }
    }
}
