/*
 * Turns named download requests into calls on DownloadManagerPao: simple, titled, zip and APK
 * downloads, plus pause, cancel and status queries by URL or file path. startMatchInterface
 * selects one handler per interface name, and each handler pulls its parameters with the inherited
 * getters. Start, pause and cancel handlers do no validation and report success as soon as the
 * call is issued, so progress and errors are seen only by querying. Queries return a JSON text
 * built by parseDownloadInfoResult.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.log.KidsLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManagerTable extends BBRouteTable {

    public DownloadManagerTable(String pName) {
        super(pName);
    }

    @Override
    protected void startMatchInterface(BBRouteRequest pRequest) {
        // The parent step runs before matching. Unknown names hit no case and leave the result
        // unset by this table.
        super.startMatchInterface(pRequest);

        switch (pRequest.interfaceName) {
            case "startSimpleDownload":
                startSimpleDownload();
                break;
            case "startDownload":
                startDownload();
                break;
            case "startZipDownload":
                startZipDownload();
                break;
            case "pauseByUrl":
                pauseByUrl();
                break;
            case "pauseByFilePath":
                pauseByFilePath();
                break;
            case "cancelByUrl":
                cancelByUrl();
                break;
            case "cancelByFilePath":
                cancelByFilePath();
                break;
            case "getDownloadInfoByUrl":
                getDownloadInfoByUrl();
                break;
            case "getDownloadInfoByFilePath":
                getDownloadInfoByFilePath();
                break;
            case "startApkDownload":
                startApkDownload();
                break;
        }
    }

    public void startSimpleDownload() {
        String url = getStringParame("url");
        String filePath = getStringParame("filePath");
        boolean restart = getBooleanParame("restart");
        // No listener is passed, so completion or failure is not reported back through this route.
        DownloadManagerPao.startSimpleDownload(url, filePath, restart, null);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void startDownload() {
        String url = getStringParame("url");
        String title = getStringParame("title");
        String filePath = getStringParame("filePath");
        String iconUrl = getStringParame("iconUrl");
        boolean restart = getBooleanParame("restart");
        // The empty string fills a fixed argument slot, and no request parameter feeds it.
        DownloadManagerPao.startDownload(url, title, filePath, iconUrl, "", restart, null);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void startZipDownload() {
        String url = getStringParame("url");
        String title = getStringParame("title");
        String filePath = getStringParame("filePath");
        String iconUrl = getStringParame("iconUrl");
        // The parameter key is read as "upZipPath" and passed to startDownloadZip as the unzip
        // path, along with a fixed true flag.
        String unZipPath = getStringParame("upZipPath");
        boolean restart = getBooleanParame("restart");
        DownloadManagerPao.startDownloadZip(url, title, filePath, iconUrl, unZipPath, true, restart, null);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void pauseByUrl() {
        String url = getStringParame("url");
        DownloadManagerPao.pauseByUrl(url);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void pauseByFilePath() {
        String filePath = getStringParame("filePath");
        DownloadManagerPao.pauseByFilePath(filePath);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void cancelByUrl() {
        String url = getStringParame("url");
        boolean deleteFile = getBooleanParame("deleteFile");
        // deleteFile picks whether the partly or fully downloaded file is removed along with the
        // task.
        DownloadManagerPao.cancelByUrl(url, deleteFile);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void cancelByFilePath() {
        String filePath = getStringParame("filePath");
        boolean deleteFile = getBooleanParame("deleteFile");
        DownloadManagerPao.cancelByFilePath(filePath, deleteFile);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    public void getDownloadInfoByUrl() {
        String url = getStringParame("url");
        setResult(parseDownloadInfoResult(DownloadManagerPao.getDownloadInfoByUrl(url)));
    }

    public void getDownloadInfoByFilePath() {
        String filePath = getStringParame("filePath");
        setResult(parseDownloadInfoResult(DownloadManagerPao.getDownloadInfoByFilePath(filePath)));
    }

    /**
     * Builds the status JSON shared by both info queries. A null info gives "{}". The id,
     * filePath, url and errorMessage keys appear only when non-empty, while the byte counts,
     * progress, state and errorCode are always written.
     */
    public String parseDownloadInfoResult(BaseDownloadInfo baseDownloadInfo) {
        JSONObject info = new JSONObject();
        if (baseDownloadInfo == null) {
            return info.toString();
        }
        try {
            if (!TextUtils.isEmpty(baseDownloadInfo.getId())) {
                info.put("id", baseDownloadInfo.getId());
            }
            if (!TextUtils.isEmpty(baseDownloadInfo.getFilePath())) {
                info.put("filePath", baseDownloadInfo.getFilePath());
            }
            if (!TextUtils.isEmpty(baseDownloadInfo.getUrl())) {
                info.put("url", baseDownloadInfo.getUrl());
            }
            info.put("soFarBytes", baseDownloadInfo.getSoFarBytes());
            info.put("totalBytes", baseDownloadInfo.getTotalBytes());
            info.put("progress", baseDownloadInfo.getProgress());
            info.put("downloadState", baseDownloadInfo.getDownloadState());
            info.put("errorCode", baseDownloadInfo.getErrorCode());
            if (!TextUtils.isEmpty(baseDownloadInfo.getErrorMessage())) {
                info.put("errorMessage", baseDownloadInfo.getErrorMessage());
            }
        } catch (JSONException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return info.toString();
    }

    public void startApkDownload() {
        String url = getStringParame("url");
        String title = getStringParame("title");
        String filePath = getStringParame("filePath");
        String iconUrl = getStringParame("iconUrl");
        String packageName = getStringParame("packageName");
        boolean install = getBooleanParame("install");
        boolean restart = getBooleanParame("restart");
        // Maps the request's platform to a code: "1" becomes "10001", "2" becomes "10002" and "3"
        // becomes "10003". Any other value, including null, gives "10000", because the constant is
        // on the left of each equals.
        String platforms = "1".equals(bbRouteRequest.platform) ? "10001" : ("2".equals(bbRouteRequest.platform) ? "10002" : ("3".equals(bbRouteRequest.platform) ? "10003" : "10000"));
        // The fixed false sits between install and restart, and the fixed null leaves the download
        // without a listener.
        DownloadManagerPao.startDownloadApk(url, title, filePath, iconUrl, packageName, install, false, restart, platforms, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

}
