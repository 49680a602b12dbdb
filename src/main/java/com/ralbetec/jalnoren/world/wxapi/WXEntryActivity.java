/*
 * Receives callbacks from the WeChat OpenSDK: onCreate builds an IWXAPI with the app id from
 * AppKeyManager and passes the launch intent to handleIntent with this activity as handler.
 * Requests are ignored, and a response is logged by type before the activity finishes. launchApp
 * brings the app's own launcher activity up in a new task.
 */
package com.ralbetec.jalnoren.world.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.android.base.log.AppLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取wxappid
        String wxappid = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppid, "A31");
        // Failures creating the API or handling the intent are only logged, and the activity stays
        // open.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(this, wxappid, false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    public void launchApp() {
        try {
            String packageName = getPackageName();
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Each response, whatever its type or result, closes this activity.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        AppLogger.log("Test", "onResp:" + baseResp.getType());
        finish();
    }
}
