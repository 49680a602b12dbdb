/*
 * An entry activity that merges saved launch extras when needed, records the graft type,
 * initializes the graft manager and shows a loading or splash view. It then starts the product in
 * onResume. The product's init callback sets isGameStart, and the next onStop finishes this
 * activity. Extras come straight from the intent when the activity is launched through open() with
 * common flag "1"; otherwise they are read back from the bundle RestoreUtil saved.
 */
package com.ralbetec.jalnoren.graft.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.graft.R;

import java.lang.reflect.Field;

public class GraftLoadingActivity extends AppCompatActivity {

    //游戏是否启动
    private boolean isGameStart = false;

    /**
     * Covers the decor view with a center-cropped splash image in a RelativeLayout sized at twice
     * the screen width and height. Any exception is only printed, so the activity still runs
     * without the splash.
     */
    public static void addSplashView(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            Context context = decorView.getContext();
            //首屏图片
            ImageView spIv = new ImageView(context);
            //避免默认模式下，非首屏页面启动游戏时，闪白出现
            ViewGroup baseLayout = new RelativeLayout(decorView.getContext());
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    metrics.widthPixels * 2,
                    metrics.heightPixels * 2);
            params.leftMargin = 0;
            params.topMargin = 0;
            spIv.setImageResource(R.drawable.splash);
            spIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            baseLayout.addView(spIv, params);
            decorView.addView(baseLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射将mActivityInfo的屏幕方向置为未指定，仅在Android 8.0上调用
     */
    @SuppressLint("SoonBlockedPrivateApi")
    protected boolean fixOrientation() {
        try {
            // Reads the private Activity.mActivityInfo field by reflection and clears its
            // requested orientation. Any reflection failure is printed and returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs only on API 26, and before super.onCreate; the return value is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        //通过open()启动时已携带参数，不需要从sp里取Bundle
        String common = getIntent().getStringExtra("Graft_EXTRAS_COMMON");
        // Any value other than "1", null included, means the activity was not started by open(),
        // so the saved bundle is merged into the intent. A saved bundle itself carries "0" under
        // this key.
        if (!TextUtils.equals(common, "1")) {
            Bundle bundle = RestoreUtil.restoreBundle();
            if (bundle != null) {
                getIntent().putExtras(bundle);
            }
        }
        String type = getIntent().getStringExtra("GraftType");
        // An absent or empty type leaves the previously stored graft type unchanged.
        if (!TextUtils.isEmpty(type)) {
            BBGraftHelper.setGraftType(type);
        }
        BBGraftManagerImpl.getInstance().initOnApplicationCreate(BBHelper.getApplication());
        // 主渠道初始化游戏页面启动中界面
        if (!BBGraftManagerImpl.getInstance().showMainPageLoadingView(this)) {
            // 默认加一个首屏
            addSplashView(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //初始化游戏，游戏启动成功后标记以便释放当前Activity
        BBGraftManagerImpl.getInstance().initProduct(this, new Runnable() {
            @Override
            public void run() {
                isGameStart = true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 游戏启动后，在onStop中关闭当前Activity
        if (isGameStart) {
            finish();
        }
    }
}
