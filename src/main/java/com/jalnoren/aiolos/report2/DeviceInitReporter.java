/*
 * Sends a single-record device init report for the current session, retries on failure, and on
 * success caches the returned init data before handing off to the device register report.
 * reportInit copies the session id and create date into a fresh bean, adds promote info and the ad
 * tag, keeps the bean as pendingBean and posts it. With no network it stops, and with the database
 * not ready it waits for a ready listener that calls resend. On success the HTTP callback saves
 * init data, notifies the external callback and calls reportLocalData; every other outcome goes to
 * retryReport. The reporting flag blocks overlapping calls, and DeviceRegisterReporter reads it
 * through isReporting.
 */
package com.jalnoren.aiolos.report2;

import android.text.TextUtils;

import com.jalnoren.aiolos.analytics.ReportLogger;
import com.jalnoren.aiolos.callback.OnDbReadyListener;
import com.jalnoren.aiolos.callback.Task;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.report.FlowTrackingLogic;
import com.jalnoren.aiolos.report.InitManager;
import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.storage.DbManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.DelayedRunner;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.PreferenceUtil;
import com.jalnoren.aiolos.pojo.DeviceInitData;
import com.jalnoren.aiolos.pojo.UploadBean;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 设备初始化报道
 */
public class DeviceInitReporter {
    /**
     * Number of delayed retries left. It is decremented inside the delayed task and reset to 3
     * once used up, so a round that keeps failing makes 4 posts: the first try plus 3 retries.
     */
    private int retryCount = 3;
    /**
     * Last bean built by reportInit, reused by resend and by retries; it keeps only the session id
     * and create date.
     */
    private UserActiveBean pendingBean;
    /**
     * Set on entering reportInit and cleared when a path ends; while a retry is scheduled it stays
     * true until the delayed task runs.
     */
    private boolean reporting;
    /**
     * Never reset here, so the external callback fires at most once per instance.
     */
    private boolean externalNotified;

    /**
     * Overwritten with the current wall-clock millis on every successful report.
     */
    private void saveLastReportTime() {
        PreferenceUtil.putLong("AIOLOS_DEVICE_INIT_LAST_REPORT", System.currentTimeMillis());
    }

    public void resend() {
        if (pendingBean == null) {
            return;
        }
        reportInit(pendingBean);
    }

    private void markDataSaved(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A stored 0 means no save time has been recorded yet; only the first successful save
        // writes a time, and later ones keep it.
        if (PreferenceUtil.getLong("AIOLOS_DEVICE_INIT_DATA_SAVE", 0L) == 0L) {
            PreferenceUtil.putLong("AIOLOS_DEVICE_INIT_DATA_SAVE", System.currentTimeMillis());
        }
    }

    public void reportInit(UserActiveBean userActiveBean) {
        if (userActiveBean == null) {
            return;
        }
        if (reporting) {
            AiolosLog.infoDefaultTag("【初始化报道】:正在提交");
            return;
        }
        reporting = true;

        // A fresh bean with IsUpdate 0 and zero seconds, so only the session id and create date
        // come from the caller's bean.
        UserActiveBean bean = new UserActiveBean();
        bean.setIsUpdate(0);
        bean.setSessionID(userActiveBean.getSessionID());
        bean.setCreateDate(userActiveBean.getCreateDate());
        bean.setSeconds(0L);
        bean.setTotalSeconds(0L);
        List<UserActiveBean> list = new ArrayList<>();
        list.add(bean);
        UploadBean uploadBean = new UploadBean();
        uploadBean.setList(list);

        if (InitManager.getInstance().getHuaweiInfo() != null) {
            uploadBean.setPromoteHuawei(InitManager.getInstance().getHuaweiInfo().getPromote());
        }
        if (InitManager.getInstance().getHonorInfo() != null) {
            uploadBean.setPromoteHonor(InitManager.getInstance().getHonorInfo().getPromote());
        }
        String tag = InitManager.getInstance().getAdTag();
        if (!TextUtils.isEmpty(tag)) {
            uploadBean.setFunctionCode(tag);
        }

        String str = new Gson().toJson(uploadBean);
        // Stored before the network and database checks, so resend can replay it after either
        // early return.
        pendingBean = bean;
        AiolosLog.infoDefaultTag("【初始化报道】:list = " + str);

        // No network: the flag is cleared and no retry is scheduled; pendingBean stays set for a
        // later resend.
        if (!NetworkUtil.isNetworkAvailable(AiolosManager.getInstance().getApplication())) {
            AiolosLog.infoDefaultTag("【初始化报道】:无网络");
            reporting = false;
            return;
        }

        // The flag is cleared before the listener is registered, so resend is not blocked by the
        // guard above when the database becomes ready.
        if (DbManager.getInstance().isNotReady()) {
            AiolosLog.infoDefaultTag("【初始化报道】:数据库未准备好");
            reporting = false;
            DbManager.getInstance().addReadyListener(new OnDbReadyListener() {
                @Override
                public void onReady() {
                    resend();
                }
            });
            return;
        }

        HttpClient.getInstance().post(ApiUrls.getDeviceInitUrl(), str, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AiolosLog.infoDefaultTag("【初始化报道】:deviceInit onFailure = " + e.getMessage());
                ReportLogger.record("dev_init_1004", e.getMessage());
                retryReport();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        AiolosLog.infoDefaultTag("【初始化报道】:responseData：" + responseData);
                        // When request encryption is configured, the response body is decrypted
                        // with AesUtil before it is parsed as JSON.
                        if (AiolosGlobals.getConfig().isEnCodeRequestData()) {
                            String decodeBase64 = AesUtil.decrypt(responseData);
                            responseData = decodeBase64;
                        }
                        JSONObject jsonObject = new JSONObject(responseData);
                        AiolosLog.infoDefaultTag("【初始化报道】:jsonObject：" + jsonObject.toString());
                        String resultCode = jsonObject.optString("resultCode");

                        // Only "0" counts as success; a missing resultCode gives an empty string
                        // from optString and takes the retry branch.
                        if (resultCode.equalsIgnoreCase("0")) {
                            InitManager.getInstance().clearPromoteData();
                            FlowTrackingLogic.getInstance().markPostActed(AiolosManager.getInstance().getApplication());
                            InitManager.getInstance().getSessionManager().setReportState(1);

                            // If "data" or "initdata" is missing, toString on null throws and the
                            // catch below calls retryReport, which resets the report state to 0.
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject dataInit = data.optJSONObject("initdata");
                            String initData = dataInit.toString();
                            AiolosLog.infoDefaultTag("【初始化报道】:获取设备初始化数据：" + initData);
                            markDataSaved(initData);
                            saveLastReportTime();

                            if (!TextUtils.isEmpty(initData)) {
                                CacheManager.getInstance().saveInitData(initData);
                            }

                            String promoteUrl = data.optString("promoteUrl");
                            AiolosLog.infoDefaultTag("【初始化报道】:获取promoteUrl：" + promoteUrl);
                            notifyExternal(promoteUrl);

                            // Cleared before reportLocalData, because that method checks
                            // isReporting and would otherwise defer the register report.
                            reporting = false;
                            if (!TextUtils.isEmpty(CacheManager.getInstance().getInitData())) {
                                InitManager.getInstance().getDeviceReporter().reportLocalData();
                            }
                        } else {
                            ReportLogger.record("dev_init_1007", resultCode);
                            retryReport();
                        }
                    } else {
                        AiolosLog.infoDefaultTag("【初始化报道】:deviceInit onResponse !response.isSuccessful()" + response.message());
                        ReportLogger.record("dev_init_1005", String.valueOf(response.code()));
                        retryReport();
                    }
                } catch (Exception e) {
                    ReportLogger.record("dev_init_1006", e.getMessage());
                    e.printStackTrace();
                    retryReport();
                }
            }
        });
    }

    private void retryReport() {
        // Every failure sets the session report state back to 0, including after success-path
        // steps that threw.
        InitManager.getInstance().getSessionManager().setReportState(0);
        if (retryCount > 0) {
            DelayedRunner.runDelayed(new Task() {
                @Override
                public void run() {
                    retryCount--;
                    reporting = false;
                    reportInit(pendingBean);
                }
            });
        } else {
            // After the retries run out, the counter is reset so a later reportInit gets 3 fresh
            // retries. The register report still runs if init data was cached earlier.
            retryCount = 3;
            reporting = false;
            if (!TextUtils.isEmpty(CacheManager.getInstance().getInitData())) {
                InitManager.getInstance().getDeviceReporter().reportLocalData();
            }
        }
    }

    private void notifyExternal(String promoteUrl) {
        if (externalNotified) {
            AiolosLog.infoDefaultTag("【初始化报道】:已通知外部");
            return;
        }
        // 通知外部初始化报道已经成功
        if (AiolosGlobals.getConfig().getIDeviceInitCallback() != null) {
            // With an empty promoteUrl the callback receives an empty string instead of JSON.
            String jsonData = "";
            if (!TextUtils.isEmpty(promoteUrl)) {
                DeviceInitData data = new DeviceInitData();
                data.setPromoteUrl(promoteUrl);
                jsonData = new Gson().toJson(data, DeviceInitData.class);
            }
            AiolosGlobals.getConfig().getIDeviceInitCallback().onSuccess(jsonData);
            // Set only when a callback is configured, so a later success can still notify once a
            // callback exists.
            externalNotified = true;
            AiolosLog.infoDefaultTag("【初始化报道】:通知外部初始化报道结束");
        }
    }

    public boolean isReporting() {
        return reporting;
    }
}
