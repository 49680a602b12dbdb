/*
 * Completes an install for a download left unfinished and holds a process-wide flag for cached
 * URLs. checkInstallState routes by download type to the game-asset engine or the normal engine.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalInstallTask;

public class PackDownloadHelper {

    /**
     * Defaults to true and is shared by every caller through the static overloads below.
     */
    private static boolean enableCacheUrl=true;

    public static void checkInstallState(PackDownloadInfo info){
        if (info==null){
            return;
        }
        // Type 1 only refreshes state when the asset engine reports the pack installed. Every
        // other type starts a silent NormalInstallTask when its files are downloaded.
        if (info.getDownloadType()==1){//游戏资源，已安装则刷新下载状态
            if (GameAssetsDownloadEngine.getInstance().isInstall(info.getKey())){
                GameAssetsDownloadEngine.getInstance().refreshDownloadState(info.getKey());
            }
        }else{
            if (NormalDownloadEngine.getInstance().isDownloaded(info)) {
                //已下载完成则执行安装
                info.setOpenNotice(false);
                new NormalInstallTask(info).start();
            }
        }
    }

    public static void enableCacheUrl(boolean enable){
        enableCacheUrl=enable;
    }
    public static boolean enableCacheUrl(){
        return enableCacheUrl;
    }
}
