/*
 * Uploads locally stored user-active records to the device register endpoint and merges the
 * returned data into the cached init data. reportLocalData needs cached init data (otherwise it
 * asks the init reporter to resend) and defers while that reporter is busy. On a pool thread it
 * loads all rows, splits them with DateUtils.isRecent, uploads the recent ones and deletes the
 * rest. uploadBeans builds a payload with one bean per map key and posts it; when resultCode is
 * "0" it deletes uploaded rows and merges the response data. Most outcomes end in notifyDone,
 * which tells the listener and clears the reporting flag.
 */
package com.jalnoren.aiolos.report2;

import android.text.TextUtils;

import com.jalnoren.aiolos.analytics.ReportLogger;
import com.jalnoren.aiolos.callback.DeleteCallback;
import com.jalnoren.aiolos.callback.ReportListener;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.aiolos.mapper.UserActiveBeanMapper;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.report.InitManager;
import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.storage.DbManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.DateUtils;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.ThreadPoolHolder;
import com.jalnoren.aiolos.pojo.UploadBean;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 设备注册报道
 */
public class DeviceRegisterReporter {
    /**
     * Told through notifyDone, and also directly when the report is deferred because the init
     * reporter is busy.
     */
    private ReportListener listener;
    private boolean reporting;

    /**
     * Runs on the pool thread started by reportLocalData, and may receive an empty list when every
     * row is too old.
     */
    private void uploadBeans(List<UserActiveBean> beans) {
        if (!NetworkUtil.isNetworkAvailable(AiolosManager.getInstance().getApplication())) {
            AiolosLog.infoDefaultTag("【设备报道】:无网络");
            notifyDone();
            return;
        }

        String jsonData = buildUploadJson(beans);
        if (TextUtils.isEmpty(jsonData)) {
            notifyDone();
            return;
        }

        HttpClient.getInstance().post(ApiUrls.getDeviceRegisterUrl(), jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AiolosLog.infoDefaultTag("【设备报道】:DevRegister onFailure = " + e.getMessage());
                logStep("1004", e.getMessage());
                notifyDone();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Trail of the stages reached, logged on failure. For example, a non-zero
                // resultCode logs "0_1_2_3_6", an HTTP error logs "0_7", and a parse exception
                // after decoding logs "0_1_2".
                String steps = "0";
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String responseStr = responseBody.string();
                        steps = steps + "_1";
                        AiolosLog.infoDefaultTag("【设备报道】:responseData：" + responseStr);

                        if (AiolosGlobals.getConfig().isEnCodeRequestData()) {
                            String decodeBase64 = AesUtil.decrypt(responseStr);
                            responseStr = decodeBase64;
                        }

                        AiolosLog.infoDefaultTag("【设备报道】:decodeStr：" + responseStr);
                        steps = steps + "_2";

                        JSONObject jsonObject = new JSONObject(responseStr);
                        String resultCode = jsonObject.optString("resultCode");
                        steps = steps + "_3";
                        if (resultCode.equalsIgnoreCase("0")) {
                            // deleteBeans only schedules work and ends later with notifyDone, so
                            // the listener may fire before or after mergeData finishes.
                            deleteBeans(beans);
                            steps = steps + "_4";
                            mergeData(jsonObject);
                        } else {
                            logStep("1007", resultCode);
                            steps = steps + "_6";
                            logStep("steps", steps);
                            notifyDone();
                        }
                    } else {
                        logStep("1005", String.valueOf(response.code()));
                        steps = steps + "_7";
                        logStep("steps", steps);
                        notifyDone();
                    }
                } catch (Exception e) {
                    logStep("1006", e.getMessage());
                    e.printStackTrace();
                    logStep("steps", steps);
                    // Any exception, including a parse failure, still leads to deleteBeans, which
                    // ends through its own callback; notifyDone is called here only if scheduling
                    // the delete throws.
                    try {
                        deleteBeans(beans);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        notifyDone();
                    }
                }
            }
        });
    }

    /**
     * 设备报道
     */
    public void reportLocalData() {
        // Returns without telling the listener; resend does nothing if the init reporter has no
        // pending bean.
        if (TextUtils.isEmpty(CacheManager.getInstance().getInitData())) {
            AiolosLog.infoDefaultTag("【设备报道】:缓存数据不存在，进行初始化请求");
            InitManager.getInstance().getUserActiveReporter().resend();
            return;
        }
        // The listener is told now so the caller is not left waiting; the init reporter's success
        // path calls reportLocalData again.
        if (InitManager.getInstance().getUserActiveReporter().isReporting()) {
            AiolosLog.infoDefaultTag("【设备报道】:正在请求,下次再进行设备报道");
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        // A second call while one is running is dropped without notifying the listener.
        if (reporting) {
            AiolosLog.infoDefaultTag("【设备报道】:正在提交");
            return;
        }
        reporting = true;

        // Unlike the init reporter, nothing waits for the database here; the flag is cleared and
        // the listener is not called.
        if (DbManager.getInstance().isNotReady()) {
            AiolosLog.infoDefaultTag("【设备报道】:数据库未准备好");
            reporting = false;
            return;
        }

        ThreadPoolHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<UserActiveBean> beans = DbManager.getInstance().queryAll();
                if (beans == null || beans.isEmpty()) {
                    AiolosLog.infoDefaultTag("【设备报道】:数据库中不存在数据");
                    notifyDone();
                    return;
                }

                AiolosLog.infoDefaultTag("【设备报道】:数据库中存在数据：" + new Gson().toJson(beans));

                List<UserActiveBean> recentBeans = new ArrayList<>();
                List<UserActiveBean> tooOldBeans = new ArrayList<>();
                for (UserActiveBean bean : beans) {
                    // Rows that isRecent rejects are never uploaded, only deleted.
                    if (DateUtils.isRecent(bean.getCreateDate())) {
                        recentBeans.add(bean);
                    } else {
                        tooOldBeans.add(bean);
                    }
                }

                // The upload is started before the old rows are scheduled for deletion, and that
                // deletion runs in its own pool task whatever the upload result.
                uploadBeans(recentBeans);

                if (!tooOldBeans.isEmpty()) {
                    if (AiolosGlobals.trackLogEnabled) {
                        AiolosLog.infoDefaultTag("【设备报道】:数据库存在旧数据：" + new Gson().toJson(tooOldBeans));
                    }
                    ThreadPoolHolder.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().delete(tooOldBeans);
                        }
                    });
                }
            }
        });
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    /**
     * Prefixes the step for ReportLogger, e.g. "1004" is recorded as "dev_register_1004".
     */
    private void logStep(String step, String detail) {
        ReportLogger.record("dev_register_" + step, detail);
    }

    /**
     * Reads the response "data" object as a flat string map and overlays it on the cached init
     * data, with new keys winning: cached {a:1,b:2} plus new {b:3} is saved as {a:1,b:3}. Nothing
     * is saved when either map is empty. If "data" is missing, toString on null throws into the
     * caller's catch.
     */
    private void mergeData(JSONObject jsonObject) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        String dataJson = dataObject.toString();

        if (TextUtils.isEmpty(dataJson)) {
            return;
        }

        Map<String, String> newMap = new Gson().fromJson(dataJson, new TypeToken<Map<String, String>>() {
        }.getType());
        if (newMap == null || newMap.isEmpty()) {
            return;
        }

        String oldJson = CacheManager.getInstance().getInitData();
        if (TextUtils.isEmpty(oldJson)) {
            return;
        }

        Map<String, String> oldMap = new Gson().fromJson(oldJson, new TypeToken<Map<String, String>>() {
        }.getType());
        AiolosLog.infoDefaultTag("【设备报道】:开始数据合并");
        if (oldMap != null && !oldMap.isEmpty()) {
            Map<String, String> finalMap = new HashMap<>();
            finalMap.putAll(oldMap);
            finalMap.putAll(newMap);
            String finalJson = new Gson().toJson(finalMap);
            AiolosLog.infoDefaultTag("【设备报道】:合并结束，最终数据:" + finalJson);
            CacheManager.getInstance().saveInitData(finalJson);
        }
    }

    /**
     * 删除已经上传到服务器的数据
     */
    private void deleteBeans(List<UserActiveBean> beans) {
        // An empty list ends the report at once, since there is nothing to delete.
        if (beans == null || beans.size() == 0) {
            notifyDone();
            return;
        }

        AiolosLog.infoDefaultTag("【设备报道】:删除开始");

        ThreadPoolHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // deleteUploaded receives no list, so which rows are removed is decided inside
                // DbManager; the passed beans only decide whether to go ahead.
                DbManager.getInstance().deleteUploaded(new DeleteCallback() {
                    @Override
                    public void onDeleted(long deleteCount) {
                        // With track logging on, the remaining rows are queried and logged in
                        // another pool task before notifyDone. The elapsed time runs from the
                        // delete callback to the end of that query.
                        if (AiolosGlobals.trackLogEnabled) {
                            final long start = System.currentTimeMillis();
                            ThreadPoolHolder.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<UserActiveBean> tempBeanList = DbManager.getInstance().queryAll();
                                    if (!tempBeanList.isEmpty()) {
                                        AiolosLog.infoDefaultTag("【设备报道】:tempBeanList = " + new Gson().toJson(tempBeanList));
                                    } else {
                                        AiolosLog.infoDefaultTag("【设备报道】:本地已无数据");
                                    }

                                    AiolosLog.infoDefaultTag("【设备报道】:删除结束，耗时：" + (System.currentTimeMillis() - start));
                                    notifyDone();
                                }
                            });
                        } else {
                            notifyDone();
                        }
                    }
                });
            }
        });
    }

    /**
     * The listener is called before the flag is cleared, so a reportLocalData call made from
     * onFinish still sees reporting as true and is dropped.
     */
    private void notifyDone() {
        if (listener != null) {
            listener.onFinish();
        }
        reporting = false;
    }

    /**
     * Returns an empty string to mean nothing to send, both for no beans and for an empty map from
     * UserActiveBeanMapper.
     */
    private String buildUploadJson(List<UserActiveBean> beans) {
        if (beans == null || beans.isEmpty()) {
            AiolosLog.infoDefaultTag("【设备报道】:无数据上报");
            return "";
        }

        // Beans that map to the same key collapse into one entry, so fewer beans than queried may
        // be uploaded.
        Map<String, UserActiveBean> beanMap = UserActiveBeanMapper.toMap(beans);
        if (beanMap.isEmpty()) {
            return "";
        }

        List<UserActiveBean> finalBeans = new ArrayList<>();
        // Upload order follows the map's iteration order, which may differ from query order.
        for (Map.Entry<String, UserActiveBean> entry : beanMap.entrySet()) {
            finalBeans.add(entry.getValue());
        }

        UploadBean uploadBean = new UploadBean();
        uploadBean.setList(finalBeans);

        String jsonData = new Gson().toJson(uploadBean);
        AiolosLog.infoDefaultTag("【设备报道】:最终上传数据 ：" + jsonData);
        return jsonData;
    }
}
