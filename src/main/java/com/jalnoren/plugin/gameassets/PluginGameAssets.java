/*
 * Starts GameAssets during application creation in the main process and adds a "GameAssets" group
 * to the debug page, with the module version and two switches. The wifi-wait callback gives
 * GameAssets an activity on which to show its prompts. The MD5 switch is stored through
 * WorldSPUtil under one key with a default of false. The GameAssets switch reads and writes the
 * AppGlobal.commonConfig field directly. In other processes nothing runs beyond the base class
 * call.
 */
package com.jalnoren.plugin.gameassets;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.plugins.interfaces.IDebugSystem;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsCustomParams;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsHelper;

/**
 * 描述：GameAssets 检测插件
 */
public class PluginGameAssets extends BasePlugin {

    /**
     * APPLICATION# onCreate回调
     */
    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        // Both the GameAssets setup and the debug entries are skipped outside the main process.
        if (App.get().isMainProcess()) {
            //启动GameAssets
            GameAssetsHelper.setupOnApplicationOnCreate(App.get())
                    .setWaitForWifiCallback(new GameAssetsCustomParams.WaitForWifiCallback() {
                        /**
                         * 有提示或请求等相关界面时的activity界面
                         */
                        @Override
                        public Activity waitForWifi() {
                            // Returns the activity App tracks as current when GameAssets asks, not
                            // one captured at setup.
                            return App.get().getCurrentAct();
                        }
                    });

            // 添加Debug选项
            DebugSystemPao.get().getDebugPageControl()
                    .createDebugGroup("GameAssets")// 创建GameAssetsGroup
                    //添加GameAssets 版本信息
                    .createWidgetPair("GameAssets版本", GameAssetsManager.get().getVersion())
                    // MD5校验开关
                    .addWidgetSwitch("GameAssets MD5校验", "Bundle子包MD5校验开关", new IDebugSystem.SwitchCallback() {
                        @Override
                        public void changeSwitch(boolean isOpen) {
                            // changeSwitch and getValue must use the same key string, or the
                            // switch would not show the value it last saved.
                            WorldSPUtil.putBoolean("debugsystem.switch.gameAssets_md5", isOpen);
                        }

                        @Override
                        public boolean getValue() {
                            return WorldSPUtil.getBoolean("debugsystem.switch.gameAssets_md5", false);
                        }
                    })
                    // GameAssets开关
                    .addWidgetSwitch("GameAssets 开关", "GameAssets开关", new IDebugSystem.SwitchCallback() {
                        @Override
                        public void changeSwitch(boolean isOpen) {
                            // Only this field is updated here; unlike the MD5 switch, nothing in
                            // this method writes the choice to storage.
                            AppGlobal.commonConfig.gameAssetsSwitch = isOpen;
                        }

                        @Override
                        public boolean getValue() {
                            return AppGlobal.commonConfig.gameAssetsSwitch;
                        }
                    });
        }
    }


}
