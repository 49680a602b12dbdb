/*
 * A template base for a graft product. Subclasses supply getGraftType, and the base routes size,
 * launch, uninstall and member-center calls through that type. open() stores the type and starts
 * GraftLoadingActivity in a new task with the caller's extras, the type and common flag "1". It
 * then saves the bundle for a later restore.
 */
package com.ralbetec.jalnoren.graft.template;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.graft.core.GraftLoadingActivity;
import com.ralbetec.jalnoren.graft.core.RestoreUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackManager;

import java.util.Map;

import app.graft.GraftInitBridge;
import app.graft.GraftProductBridge;

/**
 * description 子游戏基类模板实现
 */
public abstract class BaseGraftProductManager implements IGraftProductManager, IGraftInitCallback {

    @Override
    public String[] getDependentPacks() {
        return GraftProductBridge.getProductNames(this);
    }

    public abstract String getGraftType();

    @Override
    public long getTotalSize() {
        // In the main process the size comes from the graft manager by type; in other processes
        // the PackManager total is used.
        if (BBHelper.isAppMaiProcess()) {
            return BBGraftManagerImpl.getInstance().getTotalSize(getGraftType());
        } else {
            return PackManager.getInstance().getTotalSize();
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        GraftInitBridge.initGraft(this, application);
    }

    @Override
    public void open(Context context, Bundle bundle) {
        try {
            String type = getGraftType();
            BBGraftHelper.setGraftType(type);
            Intent intent = new Intent(context, GraftLoadingActivity.class);
            // NEW_TASK lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("GraftType", type);
            // Flag "1" tells GraftLoadingActivity that the extras came with the intent, so the
            // saved bundle is not merged.
            intent.putExtra("Graft_EXTRAS_COMMON", "1");
            context.startActivity(intent);
            // Saving comes after startActivity and also writes flag "0" into the caller's bundle.
            RestoreUtil.saveBundle(bundle);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void unInstall() {
        // 删除子游戏目录，与应用files目录相同时不删除
        String graftRooPath = BBHelper.getGraftRootFilePath(getGraftType());
        // Deletion is skipped when the graft root equals the app's files directory, so that
        // directory is kept.
        if (!TextUtils.equals(graftRooPath, BBHelper.getAppContext().getFilesDir().getAbsolutePath())) {
            PackHelper.deleteFile(graftRooPath);
        }
    }

    // 公共API
    public boolean toMemberCenter(Map<String, String> header) {
        return BBGraftManagerImpl.getInstance().toMemberCenter(getGraftType(), header);
    }


}
