/*
 * A translucent activity that applies debug switches and then closes itself. It stores the
 * WebViewDebug intent extra, sets Timber and KLog logging from TimberKitCheck.checkLog(), and
 * finishes inside initData, so the screen never stays open.
 */
package com.jalnoren.developkit.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.color.utils.log.TimberDebugTree;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.android.log.klog.KLog;

public class TimberKitActivity extends BaseAppActivity implements View.OnClickListener {

    @Override
    protected View initContentView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return View.inflate(this, R.layout.dk_activity_develop_kit, null);
    }

    @Override
    protected void initData() {
        super.initData();
        setDebugInfo();
        // checkLog() runs twice here, and each call reads the check files again.
        TimberDebugTree.setLoggable(TimberKitCheck.checkLog());
        KLog.init(TimberKitCheck.checkLog());
        // Finishing here, after the switches are applied, makes the activity close as soon as its
        // work is done.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    private void setDebugInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("WebViewDebug")) {
                String stringExtra = intent.getStringExtra("WebViewDebug");

                // If the extra is present, any value other than "1" (null included) stores false.
                // If the extra is absent, the stored setting is left unchanged.
                KidsSpUtil.set(SpKey.AppWebViewDebug, TextUtils.equals(stringExtra, "1") ? true : false);

                if (TextUtils.equals(stringExtra, "1")) {
                    ToastUtil.showToastLong("WebViewDebug 启用");
                }
            }
        }
    }
}
