/*
 * Entry screen built on WorldMainActivity. On creation it marks that the main screen exists, shows
 * a toast in preview builds that are not debug builds, and sets the crash-report app state. On
 * each resume it handles any pending scheme jump.
 */
package com.ralbetec.jalnoren.world.activity;

import android.os.Bundle;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

/**
 * Description：主Activity
 */
public class Main extends WorldMainActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGlobal.hasMain = true;
        if (!KidsAppUtil.isDomainDebug()) {
            if (KidsAppUtil.isDomainPreview()) {
                ToastUtil.showToastLong("预发布模式");
            }
        }
        FirebasePao.setCustomKeyAppState("进入首页");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // 处理跳转
        KidsThreadUtil.executeMainDelay(() -> {
            SchemeManager.getInstance().handleScheme();
        }, 500);
    }
}
