/*
 * Routed provider that prepares game hotfixes. When the home activity is created in the main
 * process, it resets stored patch hashes once per app version on a background thread, then asks
 * PatchManger to fetch hotfix info if the network is up. getGamePatchPath picks the patch folder:
 * a debug folder with exactly one entry wins, otherwise a release folder named by a stored hash,
 * and the answer is cached. The other lifecycle callbacks just forward to ARouteLifecycleBridge.
 */
package com.jalnoren.plugin.gamefix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.game.IHotFix;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

import java.io.File;

import jonathanfinerty.once.Once;

@Route(path = "/Plugin_GameFix/GameFix")
public class PluginGameFix implements IHotFix, IARouteActivityLifecycle {

    /**
     * Cached result of getGamePatchPath: null means not yet worked out, and an empty string means
     * no patch was found. Only getGamePatchPath sets it, and it never sets it back to null, so the
     * first answer sticks for this instance.
     */
    private String gamePatchPath = null;

    @Override
    public void permissionAgreeInit() {
        // Registration with the bridge waits for permission agreement; release undoes it through
        // destroyProvider.
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isHomePage(Activity activity) {
        // Home detection is left to the bridge, which is given this provider.
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isHomePage(activity)) {
            if (BBHelper.isMainProcess()) {
                // Clearing and the request run in order in one background task, so the hashes are
                // reset before any new hotfix info is fetched. The request is skipped when
                // offline.
                KidsThreadUtil.executeMore(() -> {
                    clearInfo();
                    if (KidsNetUtil.isConnect()) {
                        PatchManger.get().startRequestServiceHotFixInfo();
                    }
                }, "PluginGameFix#clearInfo");
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ARouteLifecycleBridge.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ARouteLifecycleBridge.onActivityResumed(this, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, bundle);
    }

    @Override
    public void clearInfo() {
        // Reset stored patch hashes once per app version
        if (!Once.beenDone(Once.THIS_APP_VERSION, "hotfix_app_new_version")) {
            // All three hash keys are blanked, so until a new hash is stored getGamePatchPath
            // finds an empty value and returns "". markDone runs last, so if anything throws
            // before it, the reset is tried again on the next home launch.
            SpUtil.getInstance("Cocos2dxPrefsFile")
                    .set("patch_md5_config", "");

            SpUtil.getInstance("Cocos2dxPrefsFile")
                    .set("patch_game2d_md5_config", "");

            SpUtil.getInstance("Cocos2dxPrefsFile")
                    .set("patch_game3d_md5_config", "");
            Once.markDone("hotfix_app_new_version");
        }

    }

    @Override
    public String getGamePatchPath() {
        if (gamePatchPath != null) {
            return gamePatchPath;
        }

        // The "U3D" metadata flag picks the 3D debug path, release path and hash key; without it
        // the 2D ones are used.
        if (KidsMetaDataManager.getDefault().getBoolean("U3D")) {
            File md5ToDirectory = new File(PatchManger.GAME3D_DEBUG_PATCH_PATH);
            // The debug folder counts only when it holds exactly one entry. For example, a single
            // subfolder "abc" gives "<debug path>/abc/", while zero or two entries fall through to
            // the stored hash.
            if (md5ToDirectory.exists() && 1 == md5ToDirectory.listFiles().length) {
                gamePatchPath = md5ToDirectory.listFiles()[0].getPath() + "/";
                return gamePatchPath;
            } else {
                String md5ToDIr = SpUtil.getInstance("Cocos2dxPrefsFile")
                        .get("patch_game3d_md5_config", "");
                // With no stored hash, "" is cached at once and the file system is never checked.
                if (TextUtils.isEmpty(md5ToDIr)) {
                    gamePatchPath = "";
                    return "";
                }
                // The stored hash is joined straight onto the release base. That folder is used
                // only if it exists and is not empty, and a trailing slash is added.
                String patchPath = PatchManger.GAME3D_RELEASE_PATCH_PATH +
                        md5ToDIr;
                File file = new File(patchPath);
                if (file.exists()) {
                    if (file.listFiles().length > 0) {
                        gamePatchPath = patchPath + "/";
                        return gamePatchPath;
                    }
                }
            }
        } else {
            File md5ToDirectory = new File(PatchManger.GAME2D_DEBUG_PATCH_PATH);

            // Same one-entry debug rule as the 3D branch.
            if (md5ToDirectory.exists() && 1 == md5ToDirectory.listFiles().length) {
                gamePatchPath = md5ToDirectory.listFiles()[0].getPath() + "/";
                return gamePatchPath;
            }

            String md5ToDIr = SpUtil.getInstance("Cocos2dxPrefsFile")
                    .get("patch_game2d_md5_config", "");

            if (TextUtils.isEmpty(md5ToDIr)) {
                gamePatchPath = "";
                return "";
            }
            String patchPath = PatchManger.GAME2D_RELEASE_PATCH_PATH + md5ToDIr;


            File file = new File(patchPath);
            if (file.exists()) {
                if (file.listFiles().length > 0) {
                    gamePatchPath = patchPath + "/";
                    return gamePatchPath;
                }
            }
        }
        // Reached when the release folder is missing or empty. Caching "" means later calls skip
        // the file checks.
        gamePatchPath = "";
        return gamePatchPath;
    }
}
