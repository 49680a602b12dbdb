package com.jalnoren.service.api.graft;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IGraft extends IARouteBaseProvider {
    /**
     * 检查是否需要更新资源
     */
    void checkPackageUpdate();

    /**
     * 删除插件文件
     */
    @WorkerThread
    void deletePackageFile(String ident);

    long getGraftPackageSize(String ident);

    String getGraftType(String ident);

    /**
     * 获取某个嵌入式视频标识
     */
    String getIdent(String vid);

    /**
     * 是否是嵌入式视频
     */
    boolean isGraftPackage(String vid);

    /**
     * 是否安装了某个嵌入式视频
     */
    boolean isInstall(String vid);

    /**
     * 是否需要更新某个嵌入式视频
     */
    boolean isUpdate(String vid);

    /**
     * vip状态改变
     */
    void onVipChanged();

    /**
     * 打开嵌入式视频
     *
     * @param vid       视频id
     * @param className 类名
     * @return 打开 true 反之 false
     */
    boolean openPackage(Context context, String vid, String className);
}
