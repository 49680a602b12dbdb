/*
 * Android bound service that receives JSON-encoded method calls from bound clients over binder,
 * decodes each into a MethodItem and runs the named static method by reflection, returning the
 * result as JSON. Binding and unbinding post CONNECTED and DISCONNECTED events on RxBus. The
 * static callingPkgList tracks clients: onBind adds an "all" marker, the first communicate call
 * adds the caller's process name, onUnbind removes it, and isConnect reads the list.
 */
package com.jalnoren.bbipc;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.color.utils.ReflectUtil;
import com.jalnoren.utils.RxBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IPCChannelServer extends Service {
    Gson gson = new Gson();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //onBind 不是 binder 调用，拿不到绑定者的 pid；绑定者的进程名在它第一次 communicate 时获取
        callingPkgList.add(ALL_PKG);
        IPCRxBean rxBean = new IPCRxBean();
        rxBean.setType(IPCRxBean.Type.CONNECTED);
        RxBus.get().post(IPCRxBean.TAG, rxBean);
        return service;
    }

    private static final String ALL_PKG = "all";
    public static List<String> callingPkgList = new ArrayList<>();
    /**
     * Null until the first communicate call, then reused by onUnbind to remove this client's
     * entry.
     */
    String callingProcess;//当前绑定Server的客户端进程名

    @Override
    public boolean onUnbind(Intent intent) {
        callingPkgList.remove(callingProcess);
        // After removing this client, a single leftover entry is dropped, so ["all","p"] becomes
        // ["all"] and then empty.
        if (callingPkgList.size() == 1) {
            callingPkgList.clear();
        }
        IPCRxBean rxBean = new IPCRxBean();
        rxBean.setType(IPCRxBean.Type.DISCONNECTED);
        RxBus.get().post(IPCRxBean.TAG, rxBean);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public IPCChannelServer() {

    }

    public IIPCChannelInterface.Stub service = new IIPCChannelInterface.Stub() {
        @Override
        public String communicate(String caller) throws RemoteException {
            //获取绑定者的进程名字（binder 调用中 getCallingPid 才是客户端的 pid）
            if (callingProcess == null) {
                // Resolved only once per service instance, so later calls keep the first caller's
                // name.
                callingProcess = getProcessNameFromPid(Binder.getCallingPid());
                callingPkgList.add(callingProcess);
            }
            LogUtil.e("IPCTest", "curProcess : " + App.get().mProcessName);
            MethodItem item = gson.fromJson(caller, MethodItem.class);
            return invokeMethod(item);
        }
    };

    /**
     * 获取Pid所在进程的进程名字
     */
    public String getProcessNameFromPid(int pid) {
        try {
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no running process has this pid or the lookup throws; communicate then adds
        // null to the list.
        return null;
    }


    public static boolean isConnect(String needPkg) {
        if (TextUtils.isEmpty(needPkg)) return false;
        // A lone "all" entry means a client bound but has not yet called communicate, so any
        // non-empty name counts as connected.
        if (callingPkgList.size() == 1 && callingPkgList.contains(ALL_PKG)) {
            return true;
        } else {
            return callingPkgList.contains(needPkg);
        }
    }


    private String invokeMethod(MethodItem item) {
        if (item == null) return null;
        try {
            item.fix();
            Object response = ReflectUtil.invokeStaticMethod(
                    item.className,
                    item.methodName,
                    item.paramTypes,
                    item.args);
            // A null result and a reflection failure both reach the client as null, so it cannot
            // tell them apart.
            if (response != null) {
                return new Gson().toJson(response);
            }
        } catch (Exception e) {
            LogUtil.e("IPCTest", "反射异常 ：" + item.toString());
            e.printStackTrace();
        }
        return null;
    }
}
