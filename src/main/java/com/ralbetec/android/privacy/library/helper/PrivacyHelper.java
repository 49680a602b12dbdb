/*
 * Keeps a small JSON record of two privacy-protocol versions, the latest known one and the one
 * last displayed, in a file under the app's files directory, and decides from it whether the
 * privacy dialog must be shown. One shared instance caches the record's file path and a flag for
 * the update case. Each update reads the current record, overwrites only the non-empty fields it
 * is given, and writes the whole record back. privacyShowClickProcess marks the latest version as
 * displayed, which makes later checks return false. The read and write steps are synchronized on
 * the instance, but getLocalPrivacyInfo, isShowUpdatePrivacy and privacyShowClickProcess are not.
 */
package com.ralbetec.android.privacy.library.helper;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;

import java.io.File;

/**
 * 隐私协议相关、封装助手类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrivacyHelper {

    /**
     * The holder class is loaded only when getDefault first reads it, so the single instance is
     * created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    }

    /**
     * Built once on first use by generateLocalPrivacyInfoFilePath and reused after that; each
     * path-dependent method calls that generator first.
     */
    private String privacyInfoFilePath;
    /**
     * Only checkPrivacyNeedShow assigns this field, and only to true, when a record has a latest
     * version that differs from the displayed one.
     */
    private boolean isShowUpdatePrivacy = false;//是否显示更新隐私弹窗

    private PrivacyHelper() {
    }

    public static PrivacyHelper getDefault() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取本地隐私、变更日志文件路径
     */
    private void generateLocalPrivacyInfoFilePath() {
        //文件路径不为空，则不用重复获取
        if (!TextUtils.isEmpty(privacyInfoFilePath)) {
            return;
        }
        // For example, this gives "<filesDir>/privacy/privacy_info.log".
        privacyInfoFilePath = generatePrivacyHtmlFilePath("privacy_info.log");
    }

    /** 读取本地隐私变更记录日志，文件不存在或为空时返回空字符串 */
    private synchronized String readPrivacyInfoText(File windowsLogo) {
        // The length check makes an existing but empty file return "", so callers handle it the
        // same way as a missing record.
        if (FileUtils.isFile(windowsLogo) && windowsLogo.length() > 0) {
            return FileIOUtils.readFile2String(windowsLogo);
        }
        return "";
    }

    /** 更新隐私最新版本、已显示版本 */
    private synchronized void updatePrivacyInfoText(LocalPrivacyInfo localPrivacyInfo, String latestVer, String displayVer) {
        // May run before any check has set the path, so the path is made sure here.
        generateLocalPrivacyInfoFilePath();
        if (null == localPrivacyInfo) {
            // A missing or unreadable record starts from an empty one.
            localPrivacyInfo = new LocalPrivacyInfo();
        }
        // An empty argument leaves the stored field unchanged, which lets the single-field
        // updaters pass "" for the field they keep.
        if (!TextUtils.isEmpty(latestVer)) {
            localPrivacyInfo.setLatestPrivacyVer(latestVer);
        }
        if (!TextUtils.isEmpty(displayVer)) {
            localPrivacyInfo.setDisplayPrivacyVer(displayVer);
        }
        // The whole record is rewritten each time, not appended.
        FileIOUtils.writeFileFromString(privacyInfoFilePath, GsonUtils.toJson(localPrivacyInfo));
    }

    /** 验证是否需要展示隐私协议 */
    public synchronized boolean checkPrivacyNeedShow() {
        generateLocalPrivacyInfoFilePath();
        File windowsLogo = new File(privacyInfoFilePath);
        //本地记录不存在时需要展示
        if (FileUtils.isFileExists(windowsLogo)) {
            String logCacheCheck = readPrivacyInfoText(windowsLogo);
            if (TextUtils.isEmpty(logCacheCheck)) {
                // An empty record file is deleted and counted the same as having no record.
                FileUtils.delete(privacyInfoFilePath);
                return true;
            }
            try {
                LocalPrivacyInfo info = GsonUtils.fromJson(logCacheCheck, LocalPrivacyInfo.class);
                // A record without a latest version needs the dialog.
                if (null != info && TextUtils.isEmpty(info.getLatestPrivacyVer())) {
                    return true;
                }
                // The comparison is exact, with no trimming. For example, latest "3" and displayed
                // "2" set the update flag and return true. A null parse result skips both checks
                // and returns false.
                if (null != info && !info.getLatestPrivacyVer().equals(info.getDisplayPrivacyVer())) {
                    isShowUpdatePrivacy = true;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A record that cannot be parsed is treated as needing the dialog.
                return true;
            }
            // Reached on matching versions.
            return false;
        }
        // No record file, as on first run, means the dialog must be shown.
        return true;
    }

    /** 清理隐私协议的记录参数 */
    public synchronized void clearPrivacyVerText() {
        // The path must be set before the write.
        generateLocalPrivacyInfoFilePath();
        // Writes an empty record; the next check then sees no latest version and returns true.
        FileIOUtils.writeFileFromString(privacyInfoFilePath, GsonUtils.toJson(new LocalPrivacyInfo()));
    }

    /**
     * 隐私相关保存于app的files目录下
     * files/privacy
     */
    public String generatePrivacyHtmlFilePath(String subFileName) {
        // For example, "privacy_info.log" resolves to "<filesDir>/privacy/privacy_info.log". The
        // privacy HTML files sit in the same folder.
        return AppContextProvider.getApplication().getFilesDir() + File.separator + "privacy" + File.separator + subFileName;
    }

    /** 获取本地隐私变更记录日志 */
    public LocalPrivacyInfo getLocalPrivacyInfo() {
        // Returns null when the file is missing, empty or cannot be parsed, and the parsed record
        // otherwise.
        generateLocalPrivacyInfoFilePath();
        File windowsLogo = new File(privacyInfoFilePath);
        if (FileUtils.isFileExists(windowsLogo)) {
            String logCacheCheck = readPrivacyInfoText(windowsLogo);
            if (!TextUtils.isEmpty(logCacheCheck)) {
                try {
                    return GsonUtils.fromJson(logCacheCheck, LocalPrivacyInfo.class);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return null;
    }

    /** 是否需要显示更新隐私协议 */
    public boolean isShowUpdatePrivacy() {
        return isShowUpdatePrivacy;
    }

    /**
     * 隐私协议点击的处理，默认点击操作，则代表对于的版本已经展示出来(如果本地最新记录版本为空或者显示隐私协议记录版本与最新记录版本不相等时，触发该操作)
     */
    public void privacyShowClickProcess() {
        // Sets both versions to one value so that the next checkPrivacyNeedShow finds them equal
        // and returns false.
        LocalPrivacyInfo localPrivacyInfo = getLocalPrivacyInfo();
        if (null != localPrivacyInfo) {
            // Null and empty values both become "", and other values are trimmed before they are
            // compared.
            String latestVer = TextUtils.isEmpty(localPrivacyInfo.getLatestPrivacyVer()) ? "" : localPrivacyInfo.getLatestPrivacyVer().trim();
            String displayVer = TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer()) ? "" : localPrivacyInfo.getDisplayPrivacyVer().trim();
            //本地最新版本存在的情况
            if (!TextUtils.isEmpty(latestVer)) {
                if (!latestVer.equals(displayVer)) {//最新版本与已展示版本不同时，则触发操作，更新到最新版本
                    // For example, latest "3" and displayed "2" store "3" in both fields. When the
                    // two already match, nothing is written.
                    updatePrivacyInfoText(localPrivacyInfo, latestVer, latestVer);
                }
            } else {//不存在最新保存的版本

                if (!TextUtils.isEmpty(displayVer)) {//记录的展示版本存在的情况
                    // With only a displayed version present, it is copied into latest too.
                    updatePrivacyInfoText(localPrivacyInfo, displayVer, displayVer);
                } else {//最新、显示都不存在
                    // The current time in milliseconds is only a fallback. The configured protocol
                    // version replaces it whenever a config is present.
                    String version = String.valueOf(System.currentTimeMillis());
                    if (null != BBPrivacy.getDefault().getCurrentConfig()) {
                        version = BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion();
                    }
                    updatePrivacyInfoText(localPrivacyInfo, version, version);
                }
            }
        } else {
            // With no readable record, updatePrivacyInfoText creates a new record that holds the
            // chosen version in both fields.
            String version = String.valueOf(System.currentTimeMillis());
            if (null != BBPrivacy.getDefault().getCurrentConfig()) {
                version = BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion();
            }
            updatePrivacyInfoText(localPrivacyInfo, version, version);
        }
    }

    /** 更新展示过的隐私协议版本号 */
    public synchronized void updateDisplayPrivacyVerText(String versionText) {
        // Empty input is ignored, so the stored value is never cleared through this method.
        if (TextUtils.isEmpty(versionText)) {
            return;
        }
        // Passing "" for latest keeps the stored latest version as it is.
        updatePrivacyVerText("", versionText);
    }

    /** 更新最新获取的隐私协议版本号 */
    public synchronized void updateLatestPrivacyVerText(String versionText) {
        if (TextUtils.isEmpty(versionText)) {
            return;
        }
        // Passing "" for displayed keeps the stored displayed version, so a newer latest version
        // now differs from it.
        updatePrivacyVerText(versionText, "");
    }

    /** 更新保存的隐私协议版本号 */
    public synchronized void updatePrivacyVerText(String latestVer, String displayVer) {
        // Reads the current record first, so a field passed as "" keeps its stored value.
        updatePrivacyInfoText(getLocalPrivacyInfo(), latestVer, displayVer);
    }
}
