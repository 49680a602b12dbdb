/*
 * Holds one subscription record: the subscribing object, an optional listener, a reflected Method
 * and the state codes it accepts. It has only getters and setters and does no checking.
 */
package com.ralbetec.android.networkchange.bean;

import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import java.lang.reflect.Method;

/**
 * 封装订阅关系
 */
public class NetWorkStateReceiverBean {
    private Object objectClass;

    private INetWorkStateChangeListener iNetWorkStateChangeListener;

    /**
     * Reflected target for delivery; nothing here checks that it belongs to the class of
     * objectClass.
     */
    private Method method;

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
    //需要接受的状态集合
    private int[] netWorkStates = new int[]{2, 1, 0};

    /**
     * Defaults to {2, 1, 0}, the codes NetWorkStateUtil produces for mobile, Wi-Fi and no network.
     */
    public int[] getNetWorkStates() {
        return netWorkStates;
    }

    /**
     * Stores the caller's array as given, so later changes to that array are seen here.
     */
    public void setNetWorkStates(int[] netWorkStates) {
        this.netWorkStates = netWorkStates;
    }

    public Object getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(Object objectClass) {
        this.objectClass = objectClass;
    }

    public INetWorkStateChangeListener getiNetWorkStateChangeListener() {
        return iNetWorkStateChangeListener;
    }

    public void setiNetWorkStateChangeListener(INetWorkStateChangeListener iNetWorkStateChangeListener) {
        this.iNetWorkStateChangeListener = iNetWorkStateChangeListener;
    }
}
