/*
 * Builds the common request parameters for the Sharjah analysis network calls and supplies the
 * keys and IDs it reads from SharjahProjectHelper. appendOrEditParam is the entry point: it writes
 * the SDK version, project ID and, when present, push token fields into the caller's map. In debug
 * mode it also calls headerInject, which merges the device-init JSON and a device ID, then logs
 * every entry.
 */
package com.ralbetec.android.analysis.sharjah.network.head;

import shared.annotation.core.marker.HeaderMarker;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;

import java.lang.reflect.Type;
import java.util.Map;

@HeaderMarker
public class SharjahHeader extends BaseHeader implements ISdkHeader, IHeaderInject {

  /**
   * Same fully qualified class name as SHARJAH_HEADER_PATH, with "dynamic-header:" in front.
   */
  public static final String SHARJAH_HEADER =
      "dynamic-header:com.ralbetec.android.analysis.sharjah.network.head.SharjahHeader";

  public static final String SHARJAH_HEADER_PATH =
      "com.ralbetec.android.analysis.sharjah.network.head.SharjahHeader";

  @Override
  public String SdkVer() {
    return "1.8.2.0";
  }

  @Override
  public String SdkVerID() {
    // Returns the text form of the int, here "10820".
    return String.valueOf(10820);
  }

  @Override
  public String getXXteaKey() {
    return SharjahProjectHelper.getXxteaKey();
  }

  @Override
  public void appendOrEditParam(Map<String, String> params) {
    // A null map is ignored, so no parameters are written and nothing is logged.
    if (params == null) {
      return;
    }
    params.put("SdkVer", SdkVer());
    params.put("SdkVerID", SdkVerID());
    params.put("ProjectID", String.valueOf(SharjahProjectHelper.getProjectID()));

    String tokType = AiolosAssistHelper.getPushToken();
    int type = AiolosAssistHelper.getPushTokenPlatform();
    // Token and TokenType are added together or not at all: an empty token or a platform of -1
    // skips both.
    if (!TextUtils.isEmpty(tokType) && type != -1) {
      params.put("Token", tokType);
      params.put("TokenType", String.valueOf(type));
    }

    // Device-init fields and AnalysisDeviceID reach the map only on this debug path, and the loop
    // logs the map after those merges.
    if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
      headerInject(params);
      for (Map.Entry<String, String> set : params.entrySet()) {
        AppLogger.log(
            "bb_sharjah",
            "SharjahHeader key= "
                + set.getKey()
                + " and value= "
                + set.getValue());
      }
    }
  }

  @Override
  public String getProductID() {
    return String.valueOf(SharjahProjectHelper.getProductID());
  }

  @Override
  public String getSecretKey() {
    return SharjahProjectHelper.getSecretKey();
  }

  @Override
  public void headerInject(Map<String, String> params) {
    // 添加入网相关信息
    insertDeviceInitHeader(params);
    // Written after the merge, so it replaces any AnalysisDeviceID key that came from the
    // device-init JSON; params must be non-null here.
    params.put("AnalysisDeviceID", AiolosAssistHelper.getDeviceID());
  }

  /**
   * 添加入网相关信息
   */
  public void insertDeviceInitHeader(Map<String, String> params) {
    if (params == null) {
      return;
    }
    try {
      String deviceInitInfo = SharjahAssistHelper.getDeviceInitInfo();
      if (!TextUtils.isEmpty(deviceInitInfo)) {
        // Parses the stored JSON object into string pairs, and putAll lets its keys replace
        // same-named entries already in params, such as SdkVer. A parse failure is caught below
        // before anything is merged, so params stays as it was.
        Type deviceInitHeaderMapType = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> deviceInitHeaderMap =
            GsonUtils.fromJson(deviceInitInfo, deviceInitHeaderMapType);
        if (deviceInitHeaderMap != null && !deviceInitHeaderMap.isEmpty()) {
          params.putAll(deviceInitHeaderMap);
          deviceInitHeaderMap.clear();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
