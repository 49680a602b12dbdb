/*
 * Routes file, assets, zip and download requests by the request's interface name to private
 * handlers. Each handler reads its parameters through the base-class getters and checks that the
 * required ones are non-empty, reporting a format error when one is missing. It then calls a file,
 * assets, zip or download helper and reports either a success value or the helper's own return
 * value. The "LD_"+spKey key ties getDownloadProcess to cancelDownloadFile. Directory removal on a
 * thread and the callback form of unZip report success once the work is queued, not when it
 * finishes.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.engine.EngineCallbackManager;

import java.util.ArrayList;

/**
 * Describe: FileSystem
 */
public class FileRouteTable extends BBRouteTable {

    public FileRouteTable(String component) {
        super(component);
    }

    @Override
    public void startMatchInterface(BBRouteRequest routePath) {
        // The base call runs before the switch, so it happens ahead of every handler's parameter
        // reads.
        super.startMatchInterface(routePath);

        // An interface name not listed here matches no case, so no handler runs and this method
        // sets no result.
        switch (routePath.interfaceName) {
            case "copyAssets":
                copyAssets();
                break;
            case "cancel":
                cancel();
                break;
            case "pauseDownloadFile":
                pauseDownloadFile();
                break;
            case "checkFileInFilesDir":
                checkFileInFilesDir();
                break;
            case "getDownloadProcess":
                getDownloadProcess();
                break;
            case "existsAssets":
                existsAssets();
                break;
            case "getApkDlProgress":
                getApkDlProgress();
                break;
            case "dlApk":
                dlApk();
                break;
            case "unZip":
                unZip();
                break;
            case "removeApkFile":
                removeApkFile();
                break;
            case "removeFileForThread":
                removeFileForThread();
                break;
            case "isExistInSDCard":
                isExistInSDCard();
                break;
            case "removeFile":
                removeFile();
                break;
            case "downloadFile":
                downloadFile();
                break;
            case "removeDirectory":
                removeDirectory();
                break;
            case "assetsPathFiles":
                assetsPathFiles();
                break;
            case "cancelDownloadFile":
                cancelDownloadFile();
                break;
            case "download":
                download();
                break;
            case "deleteDir4SDCard":
                deleteDir4SDCard();
                break;
        }
    }

    /**
     * Requires a non-empty dirPath, deletes that directory through the SD-card helper, then
     * reports success.
     */
    private void deleteDir4SDCard() {
        String dirPath = getStringParame("dirPath");

        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        SDCardUtil.deleteDir4SDCard(dirPath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * All three of url, savePath and suffixName must be non-empty. Success is reported as soon as
     * the server download is started, not when it completes.
     */
    private void download() {

        String url = getStringParame("url");
        String savePath = getStringParame("savePath");
        String suffixName = getStringParame("suffixName");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)
                || TextUtils.isEmpty(suffixName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.startDownloadFromServer(url, savePath, suffixName, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Needs both filePath and spKey. It cancels the download registered for filePath and then
     * clears the stored progress under the same derived key in two places: shared preferences and
     * the "p.b" key chain file. For example, spKey "abc" clears "LD_abc" in both. That key chain
     * entry is the one getDownloadProcess reads.
     */
    private void cancelDownloadFile() {
        String filePath = getStringParame("filePath");
        String spKey = getStringParame("spKey");

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.cancelByFilePath(filePath, true);
        SpUtil.getInstance("Cocos2dxPrefsFile").delete("LD_" + spKey);
        KeyChainUtil.get().removeKeyChainWithPathFileName(
                "p.b", "LD_" + spKey);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Returns, as a JSON string result, whatever the assets helper builds for dirPath.
     */
    private void assetsPathFiles() {
        String dirPath = getStringParame("dirPath");

        String filepathes = AssetsUtil.filepathes(dirPath);
        setResultJsonString(filepathes);
    }

    /**
     * Removes the directory on the calling thread and then reports success. removeFileForThread
     * does the same removal on a worker thread.
     */
    private void removeDirectory() {
        String dirPath = getStringParame("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        BBFileUtil.removeDirectory(dirPath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * url, filePath and spKey are required. appKey and isInstallation are forwarded as read, even
     * when appKey is empty.
     */
    private void downloadFile() {
        String url = getStringParame("url");
        String filePath = getStringParame("filePath");
        String spKey = getStringParame("spKey");
        String appKey = getStringParame("appKey");
        boolean isInstallation = getBooleanParame("isInstallation");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.startDownloadForGame(url, filePath, spKey, appKey, isInstallation);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Unlike removeApkFile, which reports a fixed success, this handler passes the helper's return
     * value back as the result.
     */
    private void removeFile() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(BBFileUtil.removeFile(filePath));
    }

    /**
     * The result is the SD-card helper's existence check for filePath.
     */
    private void isExistInSDCard() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(SDCardUtil.checkFileExist(filePath));
    }

    /**
     * Same removal as removeDirectory, but it runs off the calling thread, so the success result
     * only means the task was queued.
     */
    private void removeFileForThread() {
        String dirPath = getStringParame("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        // dirPath is effectively final, which lets the lambda capture it.
        KidsThreadUtil.executeMore(() -> BBFileUtil.removeDirectory(dirPath), "PlatformSystem#removeDirectoryThread");
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Deletes filePath through the same helper as removeFile but ignores its outcome and always
     * reports success once the path is non-empty.
     */
    private void removeApkFile() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        BBFileUtil.removeFile(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Unzips filePath into desPath. It works synchronously with a Boolean result, or on a worker
     * thread with engine callbacks when a callback name is given.
     */
    private void unZip() {

        String filePath = getStringParame("filePath");
        String desPath = getStringParame("desPath");

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(desPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        // type 1 selects the unzip that also takes the app context. Any other value, including the
        // default 0, selects the plain file unzip.
        int type = getIntegerParame("type", 0);
        String callbackName = getStringParame("callbackName");

        // With no callbackName the caller waits: the result is TRUE if the unzip finished without
        // throwing and FALSE if it threw.
        if (TextUtils.isEmpty(callbackName)) {
            try {
                if (type == 1) {
                    ZipUtil.unzipWithAssets(BBHelper.getAppContext(), filePath, desPath);
                } else {
                    ZipUtil.unzipFile(filePath, desPath);
                }
                setResult(Boolean.TRUE);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(Boolean.FALSE);
            }
        } else {
            // With a callbackName the engine hears "UnZip_Start" first. It then hears "UnZip_End"
            // on success, or "UnZip_Error" with the exception message if either the start callback
            // or the unzip threw.
            KidsThreadUtil.executeMore(() -> {
                try {
                    EngineCallbackManager.gameCallback(callbackName, "UnZip_Start");
                    if (type == 1) {
                        ZipUtil.unzipWithAssets(BBHelper.getAppContext(), filePath, desPath);
                    } else {
                        ZipUtil.unzipFile(filePath, desPath);
                    }
                    EngineCallbackManager.gameCallback(callbackName, "UnZip_End");
                } catch (Exception e) {
                    e.printStackTrace();
                    EngineCallbackManager.gameCallback(callbackName, "UnZip_Error", e.getMessage());
                }
            }, "Game#unzip");
            // Set right after queuing, so success here says nothing about the unzip outcome, which
            // arrives only through the callbacks.
            setResult(BBRouteConstant.getRequestSuccess());

        }
    }

    /**
     * url, appKey and adType are all required, and rightNow is forwarded as read. Success is
     * reported once the download is handed to the download manager.
     */
    private void dlApk() {
        String url = getStringParame("url");
        String appKey = getStringParame("appKey");
        String adType = getStringParame("adType");
        boolean rightNow = getBooleanParame("rightNow");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adType)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.startDownloadSelfApk(url, null, appKey, rightNow, adType, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Progress is looked up by appKey alone and returned as its decimal string, e.g. 42 becomes
     * "42". url must still be non-empty to pass the check.
     */
    private void getApkDlProgress() {
        String url = getStringParame("url");
        String appKey = getStringParame("appKey");
        String filePath = getStringParame("filePath");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        int apkDownloadProgress = DownloadManagerPao.getApkDownloadProgress(appKey);
        setResult(apkDownloadProgress + "");
    }

    /**
     * Checks for filePath among the app's assets using the module context and returns the helper's
     * answer.
     */
    private void existsAssets() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(AssetsUtil.checkFileExist(BBModuleManager.getContext(), filePath));
    }

    /**
     * Returns the value stored under "LD_"+spKey in the "p.b" key chain file, the same entry
     * cancelDownloadFile removes.
     */
    private void getDownloadProcess() {
        String spKey = getStringParame("spKey");
        if (TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(KeyChainUtil.get().getKeyChainWithFileName("p.b", "LD_" + spKey));
    }

    /**
     * Pauses the download registered for filePath and reports success.
     */
    private void pauseDownloadFile() {

        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.pauseByFilePath(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * The result is the helper's answer for whether filePath exists under the app's files
     * directory.
     */
    private void checkFileInFilesDir() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(BBFileUtil.checkFileInFilesDir(filePath));
    }

    /**
     * All three of filePath, dir and fileName are required before the asset is copied. Success is
     * reported without checking the copy.
     */
    private void copyAssets() {
        String filePath = getStringParame("filePath");
        String dir = getStringParame("dir");
        String fileName = getStringParame("fileName");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        BBFileUtil.copyAssets(filePath, dir, fileName);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Takes only filePath and makes the same pause call as pauseDownloadFile. Unlike
     * cancelDownloadFile, it leaves the stored "LD_" progress keys in place.
     */
    private void cancel() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        DownloadManagerPao.pauseByFilePath(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
