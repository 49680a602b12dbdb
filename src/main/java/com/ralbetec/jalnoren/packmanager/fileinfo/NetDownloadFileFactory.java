package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackDomainProvider;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.net.PackApiManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfo;
import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;

import retrofit2.Response;

/**
 * 网络下载文件信息获取工厂
 *
 */
public class NetDownloadFileFactory implements IDownloadFileFactory {
    public static NetDownloadFileFactory INSTANCE = new NetDownloadFileFactory();

    public static NetDownloadFileFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName, String packId, int levelId, int sourceType) {
        if (TextUtils.isEmpty(packId)) {
            return new CommonResult<>(false, "packId 不能为空");
        }

        try {
            // execute blocks until the reply arrives, so callers must stay off Android's main
            // thread. Engine versions are sent as strings, and the Unity 2D version is sent only
            // when supportU2D is true, otherwise "0".
            Response<PackServerResult<PackDownloadFileNetInfoItem>> response = PackApiManager.get()
                    .getDownloadUrl(PackDomainProvider.getInstance().getProvider().getPackageFileDataUrl(), packId,
                            "x2", levelId, sourceType,
                            CustomConfig.getInstance().getCocos2dxVersion() + "",
                            CustomConfig.getInstance().supportU2D() ? CustomConfig.getInstance().getUnity2DVersion() + "" : "0",
                            "0")
                    .execute();

            if (response == null) {
                return new CommonResult<>(false, "获取到的response为空");
            }

            PackServerResult<PackDownloadFileNetInfoItem> serverResult = response.body();
            if (!response.isSuccessful() || serverResult == null || !serverResult.isSuccess()) {
                // A body that reports failure passes on its resultMessage; a null body gives a
                // generic message even when the HTTP call succeeded.
                return new CommonResult<>(false, serverResult == null ? "获取到的数据为空" : serverResult.resultMessage);
            }

            PackDownloadFileNetInfoItem infoItem = serverResult.data;
            if (infoItem == null) {
                return new CommonResult<>(false, "获取到的数据为空");
            }

            PackDownloadFileNetInfo fileNetInfo = infoItem.fileDataInfo;
            if (fileNetInfo == null) {
                return new CommonResult<>(false, "获取到的数据为空");
            }

            // The pack name comes from the caller, not from the reply.
            return new CommonResult<>(fileNetInfo.toDownloadSourceInfo(packName));
        } catch (Exception e) {
            e.printStackTrace();
            // The message may be null.
            return new CommonResult<>(false, e.getMessage());
        }
    }
}
