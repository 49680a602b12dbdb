/*
 * Routes listener objects to lifecycle managers keyed by listener type. addManager stores a
 * reference under an explicit type, or under one taken from the manager's generic superclass.
 * addListener and removeListener look up a manager by the listener's exact class and, failing
 * that, by the first registered type it is assignable to. The map is static and shared by every
 * user of the singleton. A manager must be registered before its listeners are added; otherwise
 * the call throws in debug builds and is only logged in others.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.IBBLifecycleManager;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBLifecycleManager {
    private static final String TAG = "BBLifecycleManager";
    /**
     * Maps listener type to reference; the reference is asked for its manager on each lookup
     * instead of the manager itself being stored.
     */
    private static Map<Class, IBBLifecycleReference> managerMap = new ConcurrentHashMap();
    public static BBLifecycleManager INSTANCE = new BBLifecycleManager();

    public interface IBBLifecycleReference<T> {
        IBBLifecycleManager<T> getManager();
    }

    /**
     * Example: with only Runnable registered, a listener of class Task implementing Runnable
     * misses the exact lookup and matches in the scan. If several registered types match, the
     * winner depends on ConcurrentHashMap iteration order, which is not defined. Any exception,
     * such as both arguments being null, is printed and yields null.
     */
    private IBBLifecycleManager getManager(Class cls, Object obj) {
        try {
            if (cls == null) {
                cls = obj.getClass();
            }
            IBBLifecycleReference iBBLifecycleReference = managerMap.get(cls);
            if (iBBLifecycleReference != null) {
                return iBBLifecycleReference.getManager();
            }
            for (Class cls2 : managerMap.keySet()) {
                // This tests whether cls is the key type itself or a subtype of it.
                if (cls2.isAssignableFrom(cls)) {
                    return managerMap.get(cls2).getManager();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addListener(Object obj) {
        addListener(null, obj);
    }

    public <T> void addManager(IBBLifecycleReference<T> iBBLifecycleReference) {
        addManager(null, iBBLifecycleReference);
    }

    public void removeListener(Object obj) {
        removeListener(null, obj);
    }

    public void addListener(Class cls, Object obj) {
        if (obj != null) {
            IBBLifecycleManager manager = getManager(cls, obj);
            if (manager != null) {
                manager.addListener(obj);
            } else if (BBHelper.isDebug()) {
                // Failing hard in debug builds makes a missing registration visible; in other
                // builds the listener is simply not attached.
                throw new RuntimeException(obj.getClass() + " 找不到对应的监听管理类，请确定是否已注入管理器？");
            } else {
                LogUtil.e(TAG, obj.getClass() + " 找不到对应的监听管理类，请确定是否已注入管理器？");
            }
        }
    }

    public <T> void addManager(Class<T> cls, IBBLifecycleReference<T> iBBLifecycleReference) {
        if (iBBLifecycleReference != null) {
            try {
                if (managerMap == null) {
                    managerMap = new ConcurrentHashMap();
                }
                if (cls == null) {
                    // Derive the listener type from the manager's generic superclass
                    try {
                        // Only the direct superclass is read: a manager declared as extending
                        // Base<Foo> yields Foo. If the superclass is not parameterized, or its
                        // type argument is not a concrete class, a cast fails, the empty catch
                        // swallows it, and cls stays null.
                        ParameterizedType parameterizedType = (ParameterizedType) iBBLifecycleReference.getManager().getClass().getGenericSuperclass();
                        if (parameterizedType != null) {
                            cls = (Class<T>) parameterizedType.getActualTypeArguments()[0];
                        }
                    } catch (Exception e) {
                    }
                }
                if (cls == null) {
                    LogUtil.e(TAG, iBBLifecycleReference.getClass() + "添加失败：接口类型为空");
                } else {
                    // A second registration for the same type replaces the first.
                    managerMap.put(cls, iBBLifecycleReference);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void removeListener(Class cls, Object obj) {
        if (obj != null) {
            IBBLifecycleManager manager = getManager(cls, obj);
            if (manager != null) {
                manager.removeListener(obj);
            } else if (BBHelper.isDebug()) {
                throw new RuntimeException(obj.getClass() + " 找不到对应的监听管理类，请确定是否已注入管理器？");
            } else {
                LogUtil.e(TAG, obj.getClass() + " 找不到对应的监听管理类，请确定是否已注入管理器？");
            }
        }
    }

    public static BBLifecycleManager getInstance() {
        return INSTANCE;
    }
}
