/*
 * Provider-side handler: it unpacks the ContentValues written by BBIPCHelper, rebuilds the
 * MethodItem from JSON, fixes its argument types and invokes the named static or instance method
 * through ReflectCacheManager. A synchronous call returns its JSON result inside a Uri; an
 * asynchronous call runs on a background thread and returns null at once.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.utils.ReflectCacheManager;

public class BBIPCImpl  implements  IPCInterface{
    private final static BBIPCImpl instance = new BBIPCImpl();
    public static BBIPCImpl getInstance(){
        return instance;
    }


    @Override
    public Uri insert(Context mContext,ContentValues values) {
        try {
            if (values == null){
                return null;
            }
            final String resultUri = values.getAsString(BBIPCHelper.KEY_URI);
            String ipcJson = values.getAsString(BBIPCHelper.KEY_IPC);
            // BBIPCHelper always puts KEY_ASYNC. If it were missing, unboxing would throw and the
            // outer catch would return null.
            boolean isAsync = values.getAsBoolean(BBIPCHelper.KEY_ASYNC);
            if (isAsync){
                final String json = ipcJson;
                IPCHelper.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodItem item = IPCHelper.fromJson(json, MethodItem.class);
                        dealMethod(item);
                    }
                });
                // An async caller gets no result, and the invoked method's return value is
                // discarded.
                return null;
            }
            MethodItem item = IPCHelper.fromJson(ipcJson, MethodItem.class);
            Object obj = dealMethod(item);
            String json = IPCHelper.toJson(obj);
            // The reply carries the request Uri as a path segment and the JSON as the result
            // parameter; a null result leaves the parameter out.
            return IPCUtil.getCommonResultUri(resultUri, json);
        }catch (Throwable e){

        }
        return null;
    }
    private Object dealMethod(MethodItem item) {
        if (item == null) {
            return null;
        }
        try {
            // fix must run before the lookup, so that generic Doubles, lists and maps from JSON
            // match the declared parameter types.
            item.fix();
            return reflectMethod(item);
        } catch (Throwable e) {
            IPCHelper.log(BBIPCHelper.TAG,"反射异常 ："+item.toString() +"\nmsg:"+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    private Object reflectMethod(MethodItem item) {
        if (item == null) {
            return null;
        }
        try {
            if (item.isStaticMethod()) {
                return ReflectCacheManager.invokeStaticMethod(item.className,item.methodName,item.paramTypes,item.args);
            }
            return ReflectCacheManager.invokeInstanceMethod(item.className,item.instanceName,item.methodName,item.paramTypes,item.args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
