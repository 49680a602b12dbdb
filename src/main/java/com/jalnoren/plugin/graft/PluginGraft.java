/*
 * Exposes graft package operations as a routed provider. Each operation first maps the resource
 * key to a graft type through GraftResourceManager. When no type is found, it returns 0, false or
 * nothing. The lifecycle is delegated to ARouteProviderBridge: init, then createProvider once the
 * user agreement is accepted, then release. openPackage decides between starting a download and
 * opening an installed bundle.
 */
package com.jalnoren.plugin.graft;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.plugin.graft.core.GraftApp;
import com.jalnoren.plugin.graft.core.GraftResourceManager;
import com.jalnoren.plugin.graft.download.GraftDownloadManager;
import com.jalnoren.service.api.graft.IGraft;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;

import app.arouter.lifecycle.ARouteProviderBridge;

import org.jetbrains.annotations.Nullable;

@Route(path = "/Plugin_Graft/Graft")
public final class PluginGraft implements IGraft {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        //同意用户协议后调用
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void checkPackageUpdate() {
        GraftDownloadManager.INSTANCE.checkPackageUpdate();
    }

    @Override
    public void deletePackageFile(@Nullable String graftResKey) {
        // isGraftPackage also rejects an empty type, while the next check guards the null case for
        // the compiler-visible flow.
        if (!isGraftPackage(graftResKey)) return;
        String graftType = getGraftType(graftResKey);
        if (graftType == null) return;
        BBGraftManagerImpl.getInstance().unInstall(graftType);
        GraftDownloadManager.INSTANCE.delete(graftType);
    }

    @Override
    public long getGraftPackageSize(@Nullable String graftResKey) {
        String graftType = getGraftType(graftResKey);
        if (graftType == null) return 0;

        // The reported size is the installed size plus the size of the download file, for example
        // 40 MB installed plus 10 MB zip gives 50 MB.
        long fileSize = BBGraftManagerImpl.getInstance().getTotalSize(graftType);
        String downloadPath = GraftDownloadManager.INSTANCE.getDownloadPath(graftType);
        fileSize += GameDownloadUtil.getFileSize(downloadPath);
        return fileSize;
    }

    @Override
    public boolean isGraftPackage(@Nullable String graftResKey) {
        return !TextUtils.isEmpty(getGraftType(graftResKey));
    }

    @Override
    public boolean isInstall(@Nullable String graftResKey) {
        String graftType = getGraftType(graftResKey);
        if (graftType == null) return false;
        return GraftDownloadManager.INSTANCE.isInstall(graftType);
    }

    @Override
    public boolean isUpdate(@Nullable String graftResKey) {
        String graftType = getGraftType(graftResKey);
        if (graftType == null) return false;
        // A package that is not installed never counts as needing an update.
        if (!isInstall(graftResKey)) return false;
        return GraftDownloadManager.INSTANCE.isUpdate(graftType);
    }

    @Override
    public boolean openPackage(@Nullable Context context, @Nullable String graftResKey, @Nullable String tid) {
        String graftType = getGraftType(graftResKey);
        if (graftType == null) return false;
        // The key itself must be non-null because startDownload takes it, even when a type was
        // found.
        if (graftResKey == null) return false;
        // A missing or outdated package starts a download and returns true, meaning the request
        // was handled rather than opened.
        if (!isInstall(graftResKey) || isUpdate(graftResKey)) {
            GraftDownloadManager.INSTANCE.startDownload(graftResKey, graftType);
            return true;
        }
        Bundle bundle = GraftResourceManager.INSTANCE.getResource(graftType).getBundle();
        // An installed package without a bundle is downloaded again instead of opened.
        if (bundle == null) {
            GraftDownloadManager.INSTANCE.startDownload(graftResKey, graftType);
            return true;
        }
        // The open time is recorded before the type check, so an installed type other than
        // GRAFT_PRINCESS still updates it and then returns false.
        WorldSPUtil.updateOpenTime(graftResKey);
        if (TextUtils.equals(graftType, "GRAFT_PRINCESS")) {
            GraftApp.openPrincess(context, bundle);
            return true;
        }
        return false;
    }

    /**************************    业务分割线    **************************/

    @Override
    public void onVipChanged() {
        BBGraftManagerImpl.getInstance().refreshVipState();
    }

    @Override
    @Nullable
    public String getGraftType(@Nullable String graftResKey) {
        return GraftResourceManager.INSTANCE.getGraftType(graftResKey);
    }

    @Override
    @Nullable
    public String getIdent(@Nullable String graftResKey) {
        return GraftResourceManager.INSTANCE.getIdent(graftResKey);
    }

}
