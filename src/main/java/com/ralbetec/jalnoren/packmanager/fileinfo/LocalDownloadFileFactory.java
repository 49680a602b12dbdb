/*
 * Builds a PackDownloadFileInfo from the PackFileItem that PackFileManager holds for the pack
 * name, with no network call. It fails when PackDownloadHelper turns cached URLs off or when
 * nothing is cached for the name. The packId, levelId and sourceType arguments are not used, and
 * the result is never marked retryable.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadHelper;
import com.ralbetec.jalnoren.utils.LanguageUtil;

/**
 * 本地下载文件信息获取工厂
 *
 */
public class LocalDownloadFileFactory implements IDownloadFileFactory {
    public static LocalDownloadFileFactory INSTANCE = new LocalDownloadFileFactory();

    public static LocalDownloadFileFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName, String packId, int levelId, int sourceType) {
        if (!PackDownloadHelper.enableCacheUrl()) {
            return new CommonResult<>(false, "测试模式直接使用动态地址");
        }

        PackFileItem packFileItem = PackFileManager.getInstance().getPackFileItem(packName);
        if (packFileItem == null) {
            return new CommonResult<>(false, "本地无缓存数据");
        }

        PackDownloadFileInfo downloadFileInfo = new PackDownloadFileInfo();
        downloadFileInfo.setPackName(packFileItem.packName);
        // getPackType reports 1 when the stored type is 0.
        downloadFileInfo.setPackType(packFileItem.getPackType());
        downloadFileInfo.setPackMD5(packFileItem.getPackMd5());
        downloadFileInfo.setPackUrl(packFileItem.getPackDownloadUrl());
        downloadFileInfo.setPackFileSize(packFileItem.getPackFileSize());
        downloadFileInfo.setVersionCode(packFileItem.getVersionCode());
        downloadFileInfo.setSourceType(packFileItem.getSourceType());

        // Language fields are set only when the item has an entry for the current language.
        // Otherwise they stay null, and isAvailable on the result returns false.
        PackFileInfo langFileInfo = packFileItem.getLangMd5Info(LanguageUtil.getLanguage());
        if (langFileInfo != null) {
            downloadFileInfo.setLangMD5(langFileInfo.getMd5());
            downloadFileInfo.setLangUrl(langFileInfo.getDownloadUrl());
            downloadFileInfo.setLangFileSize(langFileInfo.getFileSize());
            downloadFileInfo.setLanguage(langFileInfo.getLanguage());
        }

        downloadFileInfo.setCanRetry(false);
        return new CommonResult<>(downloadFileInfo);
    }
}
