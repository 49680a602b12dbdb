/*
 * Connects the debug console to the app. init plants the one shared log tree into Timber and adds
 * an HTTP recording interceptor to the shared network client. release removes only the tree. The
 * page control hands out groups that add pair, switch and button commands to the first command
 * page. Log lines and requests then flow through AppLogManager and HttpMonitor into their stores,
 * while other plugins build groups through getDebugPageControl.
 */
package com.jalnoren.plugin.debugsystem;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.command.ButtonCommand;
import com.jalnoren.debug.command.PairCommand;
import com.jalnoren.debug.command.SwitchCommand;
import com.jalnoren.plugin.debugsystem.helper.AppLogManager;
import com.jalnoren.plugin.debugsystem.helper.CommandManager;
import com.jalnoren.plugin.debugsystem.monitor.HttpMonitor;
import com.jalnoren.plugins.interfaces.IDebugSystem;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.ralbetec.jalnoren.network.BBNetwork;

import timber.log.Timber;

/**
 * The debug system plugin that DebugSystemPao finds: collects the app's Timber logs and network
 * requests for the console, and holds the command groups that other plugins add.
 */
@Route(path = "/Plugin_DebugSystem/DebugSystem")
public class PluginDebugSystem implements IDebugSystem, IARouteBaseProvider {

    /**
     * Each call goes through CommandManager.addGroup, so a new CommandGroup is appended to the
     * first page even when the title was used before; the returned wrapper writes into that group.
     */
    private final IDebugSystem.DebugPageControl pageControl = name -> new Group(CommandManager.getInstance().addGroup(name));

    @Override
    public void init(Context context) {
        // The contains check stops a second init from planting the same tree again, which would
        // record every line twice.
        if (!Timber.forest().contains(AppLogManager.instance)) {
            Timber.plant(AppLogManager.instance);
        }
        // A new HttpMonitor is added on every init call, and release leaves it in place, so
        // requests are still recorded after release.
        BBNetwork.getInstance().addInterceptor(new HttpMonitor());
    }

    @Override
    public void release() {
        Timber.uproot(AppLogManager.instance);
    }

    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public DebugPageControl getDebugPageControl() {
        return pageControl;
    }

    /**
     * Wraps one CommandGroup; each method appends one command and returns this, so calls can be
     * chained.
     */
    private static class Group implements IDebugSystem.DebugGroup {
        private final CommandGroup group;

        Group(CommandGroup group) {
            this.group = group;
        }

        @Override
        public DebugGroup createWidgetPair(String key, String value) {
            group.add(new PairCommand(key, value));
            return this;
        }

        @Override
        public DebugGroup addWidgetSwitch(String name, String describe, final SwitchCallback callback) {
            // The anonymous class adapts the plugin's SwitchCallback to the console's
            // SwitchCommand.Callback, passing reads and changes straight through.
            group.add(new SwitchCommand(name, describe, new SwitchCommand.Callback() {
                @Override
                public boolean getValue() {
                    return callback.getValue();
                }

                @Override
                public void changeSwitch(boolean isOpen) {
                    callback.changeSwitch(isOpen);
                }
            }));
            return this;
        }

        @Override
        public DebugGroup createWidgetButton(String name, View.OnClickListener listener) {
            group.add(new ButtonCommand(name, listener));
            return this;
        }
    }
}
