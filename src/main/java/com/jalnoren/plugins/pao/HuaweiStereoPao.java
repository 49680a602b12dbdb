/*
 * Returns the Huawei speaker plugin found by route or, when none is registered, a new fallback
 * object on each call. The fallback still passes its init, release and permission callbacks to
 * PluginLifecycleHelper with itself as the plugin. Its queries report false and its display
 * methods do nothing.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.plugins.interfaces.IHuaweiStereo;

/**
 * Desc: 华为音箱插件
 *
 */
public class HuaweiStereoPao {

    public static IHuaweiStereo get() {
        IHuaweiStereo iHuaweiStereo = (IHuaweiStereo) ArouterHub.getInstance().getService("/Plugin_HuaweiStereo/HuaweiStereo");
        if (iHuaweiStereo != null) {
            return iHuaweiStereo;
        }
        // A new anonymous instance is created per call, so two calls without a plugin give
        // different objects. Callers should not compare results by identity.
        return new IHuaweiStereo() {
            @Override
            public void init(Context context) {
                PluginLifecycleHelper.init(this, context);
            }

            @Override
            public void release() {
                PluginLifecycleHelper.release(this);
            }

            @Override
            public void permissionAgreeInit() {
                PluginLifecycleHelper.permissionAgreeInit(this);
            }


            @Override
            public boolean isHuaweiStereoEquipment() {
                // Returns false, which stops callers from treating the device as a speaker or
                // showing its window when the plugin is absent.
                return false;
            }

            @Override
            public boolean isShowHuaweiStereoWindow() {
                return false;
            }

            @Override
            public void showHuaweiStereoWindow() {

            }

            @Override
            public void onHomePageShow(boolean canVisible) {

            }
        };
    }
}
