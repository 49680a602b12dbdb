/*
 * Holds what is known about one subpack: name, type, source type, a PackFileInfo for the main
 * archive, and per-language PackFileInfo entries keyed by language. Language getters go through
 * getLangMd5Info, which uses the current LanguageUtil language when given an empty name.
 * updatePackInfo and setLangMD5 refresh an existing entry's URLs when the MD5 matches and
 * otherwise replace the entry. getNeedDownloadSize compares the item with PackDataManager's
 * LocalPackInfo to estimate the bytes still to fetch.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子包数据信息，层级：子包->语言/资源->文件
 *
 */
public class PackFileItem {
    public String packName;
    public PackFileInfo packMD5Info;
    public int packType;

    public int sourceType;
    /**
     * Null until the first accepted setLangMD5.
     */
    Map<String, PackFileInfo> langMD5Map;

    public PackFileItem(String packName, String packMD5, List<String> downloadUrlList, long fileSize, int versionCode) {
        this.packName = packName;
        // The archive's language label is the current language at construction time.
        this.packMD5Info = new PackFileInfo(packMD5, LanguageUtil.getLanguage(), downloadUrlList, fileSize, versionCode);
    }

    public String getLangDownloadUrl() {
        List<String> downloadUrlList = getLangDownloadUrlList();

        if (downloadUrlList != null && downloadUrlList.size() != 0) {
            return downloadUrlList.get(0);
        }

        return null;
    }

    public List<String> getLangDownloadUrlList() {
        String language = LanguageUtil.getLanguage();

        return getLangDownloadUrlList(language);
    }

    public List<String> getLangDownloadUrlList(String language) {
        PackFileInfo packFileInfo = getLangMd5Info(language);
        if (packFileInfo == null) {
            return null;
        }

        return packFileInfo.getDownloadUrlList();
    }

    public long getLangFileSize(String language) {
        PackFileInfo packFileInfo = getLangMd5Info(language);
        if (packFileInfo == null) {
            return 0;
        }

        return packFileInfo.getFileSize();
    }

    public String getLangMd5(String language) {
        PackFileInfo packFileInfo = getLangMd5Info(language);
        if (packFileInfo == null) {
            return null;
        }

        return packFileInfo.getMd5();
    }

    public PackFileInfo getLangMd5Info(String language) {
        // Returns null when the map is missing or empty. Lookup is by exact key, and an empty
        // argument means the current language.
        if (langMD5Map == null || langMD5Map.size() == 0) {
            return null;
        }

        String lang;
        if (TextUtils.isEmpty(language)) {
            lang = LanguageUtil.getLanguage();
        } else {
            lang = language;
        }

        return langMD5Map.get(lang);
    }

    /**
     * The pack file is needed when nothing is recorded locally, the local MD5 is null, the local
     * download type is 1, or the MD5 differs. Needing it forces the language file too; otherwise
     * the language file is needed only when the local info lacks this language's MD5. When neither
     * is needed, the full sum is still returned. Example: with pack 300 and language 50, a current
     * pack and a missing language gives 50, and both current gives 350. Sums are kept in an int.
     */
    public long getNeedDownloadSize(String language) {
        int size = 0;
        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packName);
        boolean needDownloadPackFile = localPackInfo == null
                || localPackInfo.getMd5() == null
                || localPackInfo.getDownloadType() == 1
                || !TextUtils.equals(localPackInfo.getMd5(), getPackMd5());
        boolean needDownloadLangFile = needDownloadPackFile
                || localPackInfo == null
                || !localPackInfo.containLangMd5(getLangMd5(language));
        if (needDownloadPackFile) {
            size = (int) (size + getPackFileSize());
        }
        if (needDownloadLangFile) {
            size = (int) (size + getLangFileSize(language));
        }
        if (!needDownloadPackFile && !needDownloadLangFile) {
            size = (int) ((int) getPackFileSize() + getLangFileSize(language));
        }

        return size;
    }

    public String getPackDownloadUrl() {
        List<String> downloadUrlList = getPackDownloadUrlList();

        if (downloadUrlList != null && downloadUrlList.size() != 0) {
            return downloadUrlList.get(0);
        }

        return null;
    }

    public List<String> getPackDownloadUrlList() {
        PackFileInfo packFileInfo = getPackMD5Info();
        if (packFileInfo == null) {
            return null;
        }

        return packFileInfo.getDownloadUrlList();
    }

    public long getPackFileSize() {
        if (packMD5Info == null) {
            return 0;
        }

        return packMD5Info.getFileSize();
    }

    public PackFileInfo getPackMD5Info() {
        return packMD5Info;
    }

    public String getPackMd5() {
        if (packMD5Info == null) {
            return null;
        }

        return packMD5Info.getMd5();
    }

    public int getPackType() {
        // An unset type of 0 reads as 1.
        if (this.packType == 0) {
            return 1;
        }
        return this.packType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getVersionCode() {
        // Returns 0 without archive info; PackFileInfo itself turns a stored 0 into 100000.
        if (packMD5Info != null) {
            return packMD5Info.getVersionCode();
        }
        return 0;
    }

    /**
     * An empty language or MD5 is ignored. An entry with the same MD5 and a non-null URL list is
     * refreshed via setDownloadList. Any other case replaces the entry, so a null URL list always
     * yields an entry whose list is null.
     */
    public void setLangMD5(String language, String langVersion, String langMd5, List<String> downloadUrlList, long fileSize) {
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(langMd5)) {
            return;
        }

        if (langMD5Map == null) {
            langMD5Map = new HashMap<>();
        }

        PackFileInfo packFileInfo = langMD5Map.get(language);
        if (downloadUrlList != null && packFileInfo != null && TextUtils.equals(packFileInfo.getMd5(), langMd5)) {
            packFileInfo.setDownloadList(downloadUrlList, fileSize);
        } else {
            // Stored under the language argument. The version
            // falls back to the language when empty.
            langMD5Map.put(language, new PackFileInfo(langMd5, TextUtils.isEmpty(langVersion) ? language : langVersion, downloadUrlList, fileSize));
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Does nothing without archive info. With the same MD5, URLs and size go through
     * setDownloadList and the version code is set even if the list was ignored. A different MD5
     * replaces the info, labelled with the current language.
     */
    public void updatePackInfo(String packMD5, List<String> downloadUrlList, long fileSize, int versionCode) {
        if (packMD5Info == null) {
            return;
        }

        if (TextUtils.equals(packMD5, packMD5Info.getMd5())) {
            packMD5Info.setDownloadList(downloadUrlList, fileSize);
            packMD5Info.setVersionCode(versionCode);
        } else {
            this.packMD5Info = new PackFileInfo(packMD5, LanguageUtil.getLanguage(), downloadUrlList, fileSize, versionCode);
        }
    }
}
