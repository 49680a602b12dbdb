/*
 * Hosts the main world screen by delegating the layout and lifecycle callbacks to the
 * WorldMainService from BaseWorldMainImpl. onCreate builds the content through the delegate. If
 * that throws, the screen closes and, once per process, relaunches Main three seconds later. Back
 * presses, notch insets and the page-loading calls go to the same delegate.
 */
package com.ralbetec.jalnoren.world.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.app.IPageIdentify;
import com.ralbetec.jalnoren.baseservice.template.BaseMainActivity;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.managers.ShutdownManager;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.world.impl.BaseWorldMainImpl;
import com.ralbetec.jalnoren.world.service.WorldMainService;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;

public class WorldMainActivity extends BaseMainActivity implements IPageStatus, IPageIdentify.IPageMain {

    WorldMainService mainActivityImpl = BaseWorldMainImpl.getInstance();
    /**
     * Static, so it outlives the failed instance. It stays true until the first failed onCreate.
     * After that, a second failure finishes without a relaunch, and any later successful onCreate
     * logs fixMainError.
     */
    private static boolean errorRetry = true;
    private boolean hasResume = false;

    @Override
    public void onBackPressed() {
        // Back presses are ignored until the delegate reports the welcome scene. After that they
        // leave delete mode if it is on, and otherwise shut the app down.
        if (!mainActivityImpl.isIntoWelcomeScene()) {
            return;
        }
        if (WorldLocalDeleteModeHelper.getInstance().isDeleteMode()) {
            WorldLocalDeleteModeHelper.getInstance().exit();
        } else {
            ShutdownManager.get().exit();
        }
    }

    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen opens with no transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        ARouteModuleManager.get().permissionAgreeInitModule();
        // 设置相关属性
        try {
            setContentView(mainActivityImpl.getContentView(this));
            // 创建相关对象
            mainActivityImpl.onCreate(this);
            if (!errorRetry) {
                // 从错误中重启
                AioDevelopAppPoint.fixMainError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            if (errorRetry) {
                errorRetry = false;
                // The relaunch goes through Main with the application context and the new-task
                // flag, because this activity has already been finished.
                KidsThreadUtil.executeMainDelay(() -> {
                    Intent intent = new Intent(getApplicationContext(), Main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BBModuleManager.getContext().startActivity(intent);
                }, 3000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the base class's onDestroy runs.
        mainActivityImpl.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        super.onNotchUpdate(left, top, right, bottom);
        mainActivityImpl.onNotchUpdate(left, top, right, bottom);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainActivityImpl.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume leaves the page-loading view alone. Later resumes hide it before the
        // delegate's onResume.
        if (hasResume) {
            hidePageLoadingView();
        }
        mainActivityImpl.onResume();
        hasResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainActivityImpl.onStop();
    }

    /**
     * 当前页面的页面处理类
     */
    public WorldMainService getMainActivityImpl() {
        return mainActivityImpl;
    }

    @Override
    public void showPageLoadingView(String text) {
        mainActivityImpl.showLoading(text);
    }

    @Override
    public void hidePageLoadingView() {
        mainActivityImpl.hideLoading();
    }
}
