/*
 * Keeps a process-wide registry, per business tag, of interceptors and of the manager that runs
 * chains for that tag. Interceptors are stored here apart from any manager, so those added before
 * registerManager are handed over when it registers, and later add, remove and clear calls are
 * mirrored to the live manager. Managers are held weakly; once one is collected, getManager
 * returns null and calls for its tag do nothing. dispatch and interrupt forward only to managers
 * of the matching subclass.
 */
package com.ralbetec.jalnoren.base.chainevent;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 责任链模式，Manager
 * <p>
 * 只提供分发机制，Manager，可以通过注册拦截器，解决事件流程
 */
@SuppressWarnings("rawtypes")
public class ChainEventManager {
    public static final String TAG = "ChainEventManager";
    private static ChainEventManager INSTANCE = new ChainEventManager();
    /**
     * Weak values: the registry never keeps a manager alive, and a collected manager's entry stays
     * until unRegisterManager or a new registration replaces it.
     */
    private Map<String, WeakReference<BaseChainEventManager>> chainEventManagerMap = new HashMap<>();
    /**
     * One CopyOnWriteArrayList per tag; the contains() check in addInterceptor keeps each
     * interceptor, by equals, at most once per tag.
     */
    private Map<String, List<ChainEventInterceptor>> interceptorsMap = new HashMap<>();


    private BaseChainEventManager getManager(String tag) {
        WeakReference<BaseChainEventManager> weakReference = chainEventManagerMap.get(tag);
        return weakReference == null ? null : weakReference.get();
    }

    /**
     * 添加拦截器
     * */
    public void addInterceptor(String tag, ChainEventInterceptor interceptor) {
        if (interceptor == null || TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            List<ChainEventInterceptor> interceptors = interceptorsMap.get(tag);
            if (interceptors == null) {
                interceptors = new CopyOnWriteArrayList<>();
                interceptorsMap.put(tag, interceptors);
            }
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
            }
            BaseChainEventManager manager = getManager(tag);
            if (manager != null) {
                manager.addInterceptor(interceptor);
            }
        } catch (Exception e) {
            if (BBHelper.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除拦截器
     * */
    public void removeInterceptor(String tag, ChainEventInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        try {
            List<ChainEventInterceptor> interceptors = interceptorsMap.get(tag);
            if (interceptors != null) {
                interceptors.remove(interceptor);
            }
            BaseChainEventManager manager = getManager(tag);
            if (manager != null) {
                manager.removeInterceptor(interceptor);
            }
        } catch (Exception e) {
            if (BBHelper.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除拦截器
     * */
    public void clearInterceptor(String tag) {
        // Drops the stored list, so a manager registered later under this tag starts without these
        // interceptors.
        interceptorsMap.remove(tag);
        BaseChainEventManager manager = getManager(tag);
        if (manager != null) {
            manager.clearInterceptor();
        }
    }

    @Deprecated
    public final void dispatch(String tag) {
        dispatch(tag, null);
    }

    /**
     * @param tag     标识是哪一个事件处理员，用于区分不同的业务
     * @param nextTag 在拦截器里面添加的desc，用来区分不同的拦截器
     */
    public final void dispatch(String tag, String nextTag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        BaseChainEventManager manager = getManager(tag);
        // Only a SequentialEventManager advances; nextTag goes to its next(), where ChainEvent
        // checks it against the interceptor holding the event.
        if (manager != null && manager instanceof SequentialEventManager) {
            ((SequentialEventManager) manager).next(nextTag);
        }
    }

    /**
     * @param tag            标识是哪一个事件处理员，用于区分不同的业务
     * @param interruptedTag 需要中断的事件tag
     */
    public void interrupt(String tag, String interruptedTag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        BaseChainEventManager manager = getManager(tag);
        // Forwarded only when the manager is a SingleChainEventManager; any other manager type
        // ignores the call.
        if (manager != null && manager instanceof SingleChainEventManager) {
            ((SingleChainEventManager) manager).interrupt(interruptedTag);
        }
    }

    /**
     * 注册一个事件管理器，方便业务层分发事件
     *
     * @param tag          标识是哪一个事件处理员，用于区分不同的业务
     * @param chainManager 用于分发事件的业务类
     */
    public void registerManager(String tag, BaseChainEventManager chainManager) {
        // Replaces any manager already registered under the tag; the stored interceptors are then
        // added to the new one.
        chainEventManagerMap.put(tag, new WeakReference<>(chainManager));
        List<ChainEventInterceptor> interceptors = interceptorsMap.get(tag);
        if (interceptors != null && interceptors.size() > 0) {
            try {
                BaseChainEventManager manager = getManager(tag);
                if (manager != null) {
                    manager.addInterceptors(interceptors);
                }
            } catch (Exception e) {
                if (BBHelper.isDebug()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注销一个事件管理器
     */
    public void unRegisterManager(String tag) {
        // Only the manager link is removed; the interceptors stay stored and are handed to the
        // next manager registered under this tag.
        chainEventManagerMap.remove(tag);
    }

    public static ChainEventManager getInstance() {
        return INSTANCE;
    }
}
