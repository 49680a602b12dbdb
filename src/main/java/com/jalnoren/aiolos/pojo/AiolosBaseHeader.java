/*
 * Builds the shared request header that describes the app, SDK build, device, locale and network,
 * and is serialized by Gson under the JSON keys given in @SerializedName. A caller creates an
 * instance with the empty constructor and then calls processBaseHeader, which copies values from
 * the static fields of AiolosGlobals and asks helper utilities for locale, network, time zone and
 * carrier data. The setters are public, so a caller can overwrite single fields after
 * processBaseHeader has run, and a second processBaseHeader call overwrites them again. The fields
 * have no getters; Gson reads them by reflection.
 */
package com.jalnoren.aiolos.pojo;

import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.IdGenerator;
import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.base.util.LanguageUtil;

import java.util.Locale;

public class AiolosBaseHeader {

    @SerializedName("ProductID")
    private String productID;

    @SerializedName("ProjectID")
    private String projectID;

    /**
     * No setter or other assignment touches this field, so every instance serializes it with the
     * value set here.
     */
    @SerializedName("HeadVerID")
    private String headVerID = "20";

    @SerializedName("Appkey")
    private String appKey;

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("CHCode")
    private String chCode;

    @SerializedName("VerCode")
    private String verCode;

    @SerializedName("VerID")
    private String verID;

    /**
     * Written only through setIsDebug; processBaseHeader sets it to "1" when
     * AiolosGlobals.debugRequest is true and otherwise leaves it as it was, null on a fresh
     * instance.
     */
    @SerializedName("IsDebug")
    private String isDebugModel;

    @SerializedName("SdkVer")
    private String sdkVer;

    @SerializedName("SdkVerID")
    private String sdkVerID;

    @SerializedName("PlatForm")
    private String platform;

    @SerializedName("PlatForm2")
    private String platform2;

    @SerializedName("OSType")
    private String osType;

    @SerializedName("Screen")
    private String screen;

    @SerializedName("DeviceLang")
    private String deviceLang;

    /**
     * 应用语言
     */
    @SerializedName("AppLang")
    private String appLang;

    @SerializedName("Lang")
    private String lang;

    /**
     * Filled from LanguageUtil.getMNC() inside a try block, so if that call throws the field keeps
     * its earlier value.
     */
    @SerializedName("MCC")
    private String mcc;

    @SerializedName("OSVer")
    private String osVer;

    @SerializedName("OSSdkVer")
    private String osSdkVer;

    @SerializedName("DeviceModel")
    private String deviceModel;

    @SerializedName("DeviceType")
    private String deviceType;

    @SerializedName("Net")
    private String net;

    @SerializedName("Country")
    private String country;

    @SerializedName("TimeZone")
    private String timeZone;

    /**
     * Leaves every field except headVerID null; processBaseHeader has to run before serialization
     * for the header to carry app and device data.
     */
    public AiolosBaseHeader() {

    }

    /**
     * Reads the static fields of AiolosGlobals, so they must be filled before this call. It also
     * needs AiolosManager to hold an Application for the network lookup.
     */
    public void processBaseHeader() {

        setProjectID(AiolosGlobals.projectId);
        setProductID(AiolosGlobals.productId);
        setAppKey(AiolosGlobals.appKey);
        setPackageName(AiolosGlobals.packageName);
        setChCode(AiolosGlobals.channel);
        setVerCode(AiolosGlobals.versionName);
        setVerID(AiolosGlobals.versionCode);
        // There is no else branch: with debugRequest false the field is not reset, so a value set
        // earlier survives.
        if (AiolosGlobals.debugRequest) {
            setIsDebug("1");
        }
        setSdkVer("11.3.0.11");
        setSdkVerID("113011");
        setPlatform(AiolosGlobals.platform);
        setPlatform2(AiolosGlobals.platform2);
        setOsType("2");
        // Width and height are joined with an asterisk; for example, 1080 and 2400 give
        // "1080*2400".
        setScreen(AiolosGlobals.screenWidth + "*" + AiolosGlobals.screenHeight);
        setDeviceLang(DeviceUtil.getLocaleTag());
        // A null or empty app language leaves appLang unset instead of storing an empty string.
        String appLang = LanguageUtil.getAppLanguage();
        if (!TextUtils.isEmpty(appLang)) {
            setAppLang(appLang);
        }
        setLang(LanguageUtil.getLanguage());
        setOsVer(AiolosGlobals.osVersion);
        setOsSdkVer(AiolosGlobals.sdkVersion);
        setDeviceModel(AiolosGlobals.deviceModel);
        setDeviceType(AiolosGlobals.deviceType);
        // The network type is looked up on every call, not cached, so it reflects the connection
        // at the moment the header is built.
        setNet(NetworkUtil.getNetworkType(AiolosManager.getInstance().getApplication()));
        // Country comes from the default Locale at call time, separately from the locale tag that
        // DeviceUtil supplies for deviceLang.
        setCountry(Locale.getDefault().getCountry());
        setTimeZone(IdGenerator.getTimeZone());
        // Only this lookup is guarded. Because it runs last, every other field is already set when
        // an exception here is printed and swallowed.
        try {
            setMcc(LanguageUtil.getMNC());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The setters only assign their argument with no checks, so passing null clears a field.
     */
    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChCode(String chCode) {
        this.chCode = chCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerID(String verID) {
        this.verID = verID;
    }

    public void setIsDebug(String isDebugModel) {
        this.isDebugModel = isDebugModel;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSdkVerID(String sdkVerID) {
        this.sdkVerID = sdkVerID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatform2(String platform2) {
        this.platform2 = platform2;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }


    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setDeviceLang(String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public void setAppLang(String appLang) {
        this.appLang = appLang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setOsSdkVer(String osSdkVer) {
        this.osSdkVer = osSdkVer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
