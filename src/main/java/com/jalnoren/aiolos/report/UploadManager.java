/*
 * Collects everything in the event, flow-tracking and module caches into one JSON body and posts
 * it to the upload address, with at most one request in flight. The uploading flag is guarded by
 * the instance lock and set before the body is built. done() resets it on every exit path: nothing
 * to send, a build failure, a network failure, or after any response. buildBody first asks
 * EventLogic and FlowTrackingLogic to flush, then reads the three caches. A reply is decrypted
 * before parsing when the config's encode flag is on.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.analytics.ReportLogger;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends the cached events, flow tracks and module stays in one request; the caches are cleared
 * only when the server answers resultCode "0".
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();
    /**
     * Pairs stored by setNetworkParam and returned as the same map object by getUploadInfo;
     * buildBody does not put them into the upload body.
     */
    private final Map<String, String> networkParams = new HashMap<>();
    private Context context;
    /**
     * True from the moment upload claims the slot until done() runs; read and written only under
     * the instance lock.
     */
    private boolean uploading;

    public static synchronized UploadManager getInstance() {
        return instance;
    }

    private UploadManager() {
    }

    public void init(Context context, String appKey, String channel) {
        this.context = context;
    }

    public synchronized Map<String, String> getUploadInfo() {
        return networkParams;
    }

    public synchronized void setNetworkParam(String key, String value) {
        networkParams.put(key, value);
    }

    public synchronized boolean isUploading() {
        return uploading;
    }

    public void upload() {
        synchronized (this) {
            // The check and the set share one synchronized block, so two concurrent calls cannot
            // both start. A call made while disabled, offline or already uploading returns without
            // touching the flag.
            if (uploading || !AiolosGlobals.enabled || !NetworkUtil.isNetworkAvailable(context)) {
                return;
            }
            uploading = true;
        }
        String body;
        try {
            body = buildBody();
        } catch (Exception e) {
            ReportLogger.record("upload_build", e.getMessage());
            body = null;
        }
        if (body == null) {
            done();
            return;
        }
        // From here on only the callback methods call done(), so the flag stays set until the
        // request fails or a response arrives.
        HttpClient.getInstance().post(ApiUrls.getUploadUrl(), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ReportLogger.record("upload_1004", e.getMessage());
                done();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        ReportLogger.record("upload_1005", String.valueOf(response.code()));
                        // Returning here still runs the finally block, which closes the response
                        // and clears the flag; the caches are kept for a later attempt.
                        return;
                    }
                    String data = response.body().string();
                    if (AiolosGlobals.getConfig().isEnCodeRequestData()) {
                        data = AesUtil.decrypt(data);
                    }
                    // optString gives "" when the key is absent, so a reply without resultCode
                    // takes the else branch and is logged with "".
                    String resultCode = new JSONObject(data).optString("resultCode");
                    if ("0".equals(resultCode)) {
                        EventLogic.getInstance().clearEventCache();
                        FlowTrackingLogic.getInstance().clearTrackCache();
                        ModuleLogic.getInstance().clearModuleCache();
                        AiolosLog.infoDefaultTag("【上传】:成功");
                    } else {
                        ReportLogger.record("upload_1007", resultCode);
                    }
                } catch (Exception e) {
                    // A decrypt or JSON failure lands here, and the caches are left untouched.
                    ReportLogger.record("upload_1006", e.getMessage());
                } finally {
                    response.close();
                    done();
                }
            }
        });
    }

    private synchronized void done() {
        uploading = false;
    }

    /**
     * Null when nothing is cached.
     */
    private String buildBody() throws Exception {
        // These calls run before the cache reads below, so whatever they write to the caches goes
        // into this body.
        EventLogic.getInstance().transferCalculateEvents();
        EventLogic.getInstance().flushEvents();
        FlowTrackingLogic.getInstance().flushTracksSafely();
        JSONArray events = new JSONArray();
        List<String> lines = EventLogic.getInstance().readEventCache();
        if (lines != null) {
            for (String line : lines) {
                // Each cached line must be a JSON object; one malformed line throws, the whole
                // build fails, and upload logs it as upload_build.
                events.put(new JSONObject(line));
            }
        }
        JSONArray tracks = FlowTrackingLogic.getInstance().readTrackCache();
        JSONArray modules = ModuleLogic.getInstance().readModuleCache();
        // Example: 0 event lines, a null track array and an empty module array give null, so
        // upload sends nothing.
        if (events.length() == 0 && (tracks == null || tracks.length() == 0) && (modules == null || modules.length() == 0)) {
            return null;
        }
        JSONObject jo = new JSONObject();
        jo.put("eud", AiolosManager.getInstance().getSessionId());
        jo.put("session", new JSONObject(SessionStore.getInstance().getSessionValues()));
        jo.put("extra", new JSONObject(ExtraDataManager.getInstance().getExtraData()));
        jo.put("event", events);
        // A null track or module cache is sent as an empty array, so the body always carries all
        // six keys.
        jo.put("track", tracks == null ? new JSONArray() : tracks);
        jo.put("module", modules == null ? new JSONArray() : modules);
        return jo.toString();
    }
}
