/*
 * Contract for looking up a pack's download file info by name, id, level and source type.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;

/**
 * 文件信息获取工厂
 *
 */
public interface IDownloadFileFactory<T> {
    CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName, String packId, int levelId, int sourceType);
}
