/*
 * Watches connectivity through a ConnectivityManager network callback and sends state changes to
 * registered page objects. initModule records the current state in Constant.oldNetWorkState and
 * registers the callback supplied by NetWorkCallBackReceiver. Registering an object inspects it by
 * reflection for a netWorkStateChangeCallback(int, int) method and its NetWorkMonitor filter, and
 * stores the result in a concurrent map keyed by the object. postNetState walks that map and calls
 * each listener whose filter contains the new state. destroyModule unregisters the callback and
 * drops the map, after which registering and posting do nothing.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.bean.NetWorkStateReceiverBean;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.networkchange.receiver.NetWorkCallBackReceiver;
import com.ralbetec.android.networkchange.receiver.NetWorkStateChangeReceiver;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkChangeImpl implements IBBNetWorkChange {
    private NetWorkStateChangeReceiver receiver;
    private NetWorkCallBackReceiver netWorkCallBackReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Keyed by the registered object, so keys compare by its equals and hashCode.
     * ConcurrentHashMap lets postNetState iterate while other threads register or unregister.
     * destroyModule sets this to null, and each method checks for that.
     */
    private Map<Object, NetWorkStateReceiverBean> netWorkStateChangedMethodMap = new ConcurrentHashMap();

    @Override
    public void destroyModule() {
        if (netWorkCallBackReceiver != null) {
            netWorkCallBackReceiver = null;
        }
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without this call the system would keep delivering events to the callback after the
            // module is destroyed.
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (netWorkStateChangedMethodMap != null) {
            netWorkStateChangedMethodMap.clear();
            netWorkStateChangedMethodMap = null;
        }
    }

    @Override
    public void initModule() {
        // Captured before the callback is registered, so the stored value reflects the state at
        // start, ahead of any callback event.
        Constant.oldNetWorkState = NetWorkStateUtil.getNetWorkState();
        initNetWorkStateChangeMonitor(BBModuleManager.getContext());
    }

    @Override
    public void postNetState(int oldState, int newState) {
        if (netWorkStateChangedMethodMap != null) {
            // The key set view is weakly consistent. An object unregistered during the loop may or
            // may not be visited, and no ConcurrentModificationException occurs. A removed key
            // then yields a null bean, which is skipped.
            Set<Object> keys = netWorkStateChangedMethodMap.keySet();
            if (keys != null) {
                for (Object key : keys) {
                    if (key != null) {
                        // Checked again because destroyModule can null the field while this loop
                        // is running.
                        if (netWorkStateChangedMethodMap != null) {
                            NetWorkStateReceiverBean bean = netWorkStateChangedMethodMap.get(key);
                            if (bean != null) {
                                int[] type = bean.getNetWorkStates();
                                // Each listener is called at most once per post, because the loop
                                // stops at the first filter entry equal to newState. For example,
                                // a filter of {1, 3} with newState 3 calls the listener once,
                                // while newState 2 skips it.
                                for (int netWorkState : type) {
                                    if (netWorkState == newState) {
                                        // The call goes through the interface reference stored in
                                        // the bean, not the reflected Method. An object that does
                                        // not implement the interface is stored with a null
                                        // listener and is never called.
                                        INetWorkStateChangeListener iNetWorkStateChangeListener = bean.getiNetWorkStateChangeListener();
                                        if (iNetWorkStateChangeListener != null) {
                                            iNetWorkStateChangeListener.netWorkStateChangeCallback(oldState, newState);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object object) {
        if (object == null) {
            return;
        }
        if (netWorkStateChangedMethodMap == null) {
            return;
        }
        // A duplicate registration is ignored, so the first bean stays and the reflection is not
        // repeated.
        if (netWorkStateChangedMethodMap.containsKey(object)) {
            return;
        }
        NetWorkStateReceiverBean bean = findMethod(object);
        // An object with no matching callback declared on its own class or its direct superclass
        // yields null and is not stored.
        if (bean != null)
            netWorkStateChangedMethodMap.put(object, bean);
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object object) {
        if (object == null) {
            return;
        }
        if (netWorkStateChangedMethodMap == null) {
            return;
        }
        // Unregistering an object that was never stored has no effect.
        if (netWorkStateChangedMethodMap.containsKey(object)) {
            netWorkStateChangedMethodMap.remove(object);
        }
    }

    /**
     * Builds the registration record for an object from its listener cast, the reflected callback
     * method and the NetWorkMonitor filter. getDeclaredMethod sees only methods declared directly
     * on a class, so only the object's own class and its immediate superclass are searched. A
     * callback inherited from further up is not found, and null is returned.
     */
    private NetWorkStateReceiverBean findMethod(Object mContext) {
        if (mContext == null) {
            return null;
        }
        Method method = null;
        Method methodParent = null;
        NetWorkStateReceiverBean bean = null;
        INetWorkStateChangeListener iNetWorkStateChangeListener = null;
        try {
            // A failed cast is caught and printed, which leaves the listener null while the bean
            // can still be built.
            iNetWorkStateChangeListener = (INetWorkStateChangeListener) mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Class<?> clazz = mContext.getClass();
        if (clazz.getSuperclass() != null) {
            try {
                methodParent = clazz.getSuperclass().getDeclaredMethod("netWorkStateChangeCallback", Integer.TYPE, Integer.TYPE);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        try {
            method = clazz.getDeclaredMethod("netWorkStateChangeCallback", Integer.TYPE, Integer.TYPE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (method != null || methodParent != null) {
            // The class's own declaration takes precedence, and the superclass one is used only
            // when the class declares none. The annotation is read from whichever Method is
            // chosen, because method annotations are not inherited: an override without
            // NetWorkMonitor does not get the parent's filter.
            if (method == null) {
                method = methodParent;
            }
            if (method != null) {
                NetWorkMonitor monitor = method.getAnnotation(NetWorkMonitor.class);
                bean = new NetWorkStateReceiverBean();
                if (monitor != null) {
                    bean.setNetWorkStates(monitor.monitorFilter());
                }
                bean.setMethod(method);
                bean.setObjectClass(mContext);
                bean.setiNetWorkStateChangeListener(iNetWorkStateChangeListener);
            }
        }
        return bean;
    }

    private void initNetWorkStateChangeMonitor(Context mContext) {
        // A null context fails fast with a NullPointerException carrying this message, before any
        // callback is created.
        Objects.requireNonNull(mContext, "BBNetWorkChange#initMonitor#mContext is null");
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 26 the callback follows only the system default network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            netWorkCallBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = netWorkCallBackReceiver.getNetworkCallback();
            Objects.requireNonNull(networkCallback, "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION >=" + Build.VERSION_CODES.O);
            try {
                // A registration failure is only printed, so initModule returns normally but no
                // events arrive.
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            netWorkCallBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = netWorkCallBackReceiver.getNetworkCallback();
            Objects.requireNonNull(networkCallback, "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION > 21");
            // An empty builder gives a request with the builder's default capabilities, so the
            // callback hears about every network matching them rather than only the default one.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            try {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
