/*
 * Plugs the coloring product into the graft framework. It reports this app's identity and its
 * required resource pack, and sets up the coloring SDK when the application is created. On
 * initProduct it applies launch options from the calling activity's intent, then opens the
 * coloring main screen. The resource pack id doubles as the intent extra key under which the pack
 * paths arrive.
 */
package com.jalnoren.color.graft;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.service.coloring.api.color.ColorMainPao;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.template.BaseGraftProductManager;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.graft.template.IGraftInitCallback;

public class ColoringGraftManager extends BaseGraftProductManager implements IGraftInitCallback {

    static final String COLORING_RESOURCE = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic";

    /**
     * 依赖的美术资源包
     */
    final String[] dependentPacks = {
            ColoringGraftManager.COLORING_RESOURCE
    };

    /**
     * 粗包传递进来的背景音乐能否播放
     */
    public static final String KEY_COLORING_GRAFT_BGM_SWITCH = "KEY_COLORING_GRAFT_BGM_SWITCH";


    @Override
    public GraftAppInfo getAppInfo() {
        // Built lazily on the first call from KidsAppUtil values and reused afterwards; project
        // and product IDs are passed as strings.
        if (appInfo == null) {
            appInfo = new GraftAppInfo(KidsAppUtil.getAppPackageName()
                    , KidsAppUtil.getAppVersionName()
                    , KidsAppUtil.getAppVersionCode()
                    , String.valueOf(KidsAppUtil.getProjectID())
                    , String.valueOf(KidsAppUtil.getProductID()));
        }
        return appInfo;
    }

    @Override
    public String[] getDependentPacks() {
        return dependentPacks;
    }

    @Override
    public String getGraftType() {
        return "GRAFT_PRINCESS";
    }

    @Override
    public void onVipStateChange() {
        // 不需要
    }

    GraftAppInfo appInfo;

    @Override
    public void initProduct(Activity from, Runnable finishRunnable) {
        log("initProduct");
        Intent intent = from.getIntent();
        if (intent != null) {
            // Only the first path of the array is used; a missing or empty array leaves the
            // princess path untouched.
            String[] abcPathArray = intent.getStringArrayExtra(COLORING_RESOURCE);
            if (abcPathArray != null && abcPathArray.length > 0) {
                KidsLogUtil.d(KidsLogTag.Home, "initProduct abcPathArray[0] = %s", abcPathArray[0]);

                GraftColoringPao.setPrincessPath(abcPathArray[0]);
            }
            // Sound defaults to on when the caller sends no switch extra.
            boolean bmu = intent.getBooleanExtra(KEY_COLORING_GRAFT_BGM_SWITCH, true);
            UserManager.setSound(bmu);
            KidsLogUtil.d(KidsLogTag.Home, "initProduct bgmSwitch = %s", bmu);
        }

        // The main activity is requested before finishRunnable runs, so the caller's completion
        // step follows the launch request.
        startMainActivity(from);
        finishRunnable.run();
    }

    @Override
    public void onApplicationCreate(Application application) {
        log("onApplicationCreate");
        // Marks the coloring graft as initialised before the SDK start-up call, and passes the
        // graft host's debug flag on to it.
        GraftColoringPao.setHasInit(true);
        ColoringApp.getInstance().onSdkCreate(application, BBGraftHelper.isDebugApp());
    }


    /**
     * Casts to Activity, so callers must pass an Activity; initProduct passes its from activity.
     */
    private void startMainActivity(Context context) {
        log("startMainActivity");
        //打开绘画主页
        ColorMainPao.gotoMainActivity((Activity) context);
    }

    /**
     * Discards its message, so the log calls in this class print nothing; only the KidsLogUtil
     * calls produce output.
     */
    private void log(String msg) {
    }
}
