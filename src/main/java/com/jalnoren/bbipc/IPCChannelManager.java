/*
 * Keeps one process-wide binding to IPCChannelServer and forwards string requests to it through
 * the AIDL proxy. Binding starts from init or tryToBind only in processes whose name ends in
 * ":world_game" or ":world_game_sub", and bind itself refuses in the main process; communicate
 * also binds on demand. The binding flag and remoteService are shared state: bind sets the flag,
 * the connection callbacks clear it and set or drop the proxy, and unbind resets both. bindService
 * connects asynchronously, so the communicate call that starts a bind still returns null.
 */
package com.jalnoren.bbipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalnoren.app.App;

public class IPCChannelManager implements ServiceConnection {

    /**
     * Set in onServiceConnected; null means no live connection, which is what isActive reports.
     */
    private IIPCChannelInterface remoteService = null;

    private static IPCChannelManager instance;

    public static synchronized IPCChannelManager getInstance() {
        if (null == instance) {
            instance = new IPCChannelManager();
        }
        return instance;
    }

    public void init() {
        if (isAvailable()) {
            bind();
        }
    }

    public void destroy() {
        unbind();
    }

    public boolean isAvailable() {
        // For package "a.b" this matches only the process names "a.b:world_game" and
        // "a.b:world_game_sub".
        return (App.get().getPackageName() + ":world_game").equals(App.get().getmProcessName())
                || (App.get().getPackageName() + ":world_game_sub").equals(App.get().getmProcessName());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = IIPCChannelInterface.Stub.asInterface(service);
        binding = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        binding = false;
    }

    public boolean isActive() {
        return remoteService != null;
    }

    /**
     * Returns the remote reply, or null when no connection exists yet or the remote call throws
     * RemoteException.
     */
    public String communicate(String method) {
        if (!isActive()) {
            bind();
        }
        if (!isActive()) {
            return null;
        }
        String response = null;
        try {
            response = remoteService.communicate(method);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * True from the moment bindService is issued until a connection callback arrives, so repeated
     * calls do not issue a second bindService.
     */
    boolean binding = false;

    public void tryToBind() {
        if (!binding) {
            if (isAvailable()) {
                bind();
            }
        }
    }

    private void bind() {
        try {
            // Each guard returns early: a bind already pending, the main process, or an existing
            // proxy.
            if (binding) return;
            if (App.get().isMainProcess()) return;
            if (remoteService != null) return;
            binding = true;
            Intent intent = new Intent();
            intent.setClass(App.get(), IPCChannelServer.class);
            App.get().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so a later call can try binding again.
            binding = false;
        }
    }

    private void unbind() {
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // nothing is done in that case.
        if (!binding && remoteService == null) return;
        Intent intent = new Intent();
        intent.setClass(App.get(), IPCChannelServer.class);
        App.get().unbindService(this);
        remoteService = null;
        binding = false;
    }

}
