/*
 * Keeps a list of ChainEventInterceptor objects and runs them as a ChainEvent each time startEvent
 * is called. A non-empty tag registers the manager with ChainEventManager on construction, and
 * destroy unregisters it and drops the bound Activity. Interceptors may be added or removed until
 * a run; startEvent first sorts them by descending priority when something was added and sorting
 * is enabled, then builds the event with the tag, the first-run flag and this same list. Event
 * callbacks go to the per-call callback, then to this class's onEventDestroy and onResult, which
 * forward to the callback given to setCallback.
 */
package com.ralbetec.jalnoren.base.chainevent;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主要类：BaseChainEventManager
 * 需要执行一个链的起始：startEvent
 * 该类主要用于管理链的开始、销毁以及监听：
 * 管理拦截器：addXXX、clearInterceptor、sort
 * 统一回调监听：setCallback
 * 启动：startEvent
 * 额外处理拦截器结束事件:onEventDestroy、onResult
 * 用于注册：autoRegister、destroy
 * 工具方法:createChainEvent、getActivity、bindActivity、unbindActivity
 * <p>
 * 该类可继承，也可直接new创建
 */

public class BaseChainEventManager {

    /**
     * This one list object is handed to every ChainEvent that createChainEvent builds.
     */
    private final List<ChainEventInterceptor> interceptorList = new ArrayList<>();
    private IChainEventCallback chainEventCallback;
    /**
     * Held weakly so the manager does not keep the Activity alive; getActivity falls back to
     * BBHelper's current Activity once it is cleared.
     */
    private WeakReference<Activity> activityWeakReference;
    private List<ChainEvent> chainEventList = new CopyOnWriteArrayList<>();
    private String mTag;
    /**
     * 标记有新的监听对象增加后，是否需重新排序
     */
    private boolean needSort = false;
    /**
     * 标记有设置过 优先级
     */
    private boolean enableSort = false;
    /**
     * 标记：排序中  禁止修改 List
     */
    private boolean isSorting = false;
    /**
     * 第一个
     */
    private boolean mIsFirst = true;

    /**
     * Registers under the tag with no shared callback; setCallback can supply one later.
     */
    public BaseChainEventManager(String tag) {
        this(tag, null);
    }

    public BaseChainEventManager(String tag, IChainEventCallback callback) {
        mTag = tag;
        // Registration runs inside the constructor and before setCallback, so a subclass override
        // of autoRegister runs before the subclass's own fields are initialized.
        autoRegister();
        setCallback(callback);
    }

    /**
     * @param interceptor 新增拦截器
     */
    public void addInterceptor(ChainEventInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // isSorting is only true while sort() runs; in debug mode a change then throws, otherwise
        // the interceptor is dropped silently.
        if (isSorting) {
            if (BBHelper.isDebug()) {
                throw new RuntimeException("弹窗链已经触发  禁止修改拦截器");
            }
        } else {
            try {
                interceptorList.add(interceptor);
                // Sorting switches on the first time any interceptor has a nonzero priority; if
                // all stay at 0, sort() returns at once and insertion order is kept.
                if (!enableSort && interceptor.getPriority() != 0) {
                    enableSort = true;
                }
                // Marked even when sorting is off; startEvent then calls sort(), which returns
                // without reordering.
                needSort = true;
            } catch (Exception e) {
                if (BBHelper.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * setCallback:设置统一的回调
     *
     * @param chainEventCallback IChainEventCallback监听器
     */
    public void setCallback(IChainEventCallback chainEventCallback) {
        this.chainEventCallback = chainEventCallback;
    }

    /**
     * @param interceptorList list
     */
    protected void addInterceptors(List<ChainEventInterceptor> interceptorList) {
        if (interceptorList == null) {
            return;
        }
        if (isSorting) {
            if (BBHelper.isDebug()) {
                throw new RuntimeException("弹窗链已经触发  禁止修改拦截器");
            }
        } else {
            this.interceptorList.addAll(interceptorList);
            // Unlike addInterceptor, a batch add turns sorting on regardless of the priorities it
            // contains.
            enableSort = true;
            needSort = true;
        }
    }

    /**
     * Called automatically to register with the ChainEventManager.
     */
    protected void autoRegister() {
        // A null or empty tag skips registration; destroy applies the same test when
        // unregistering.
        if (!TextUtils.isEmpty(mTag)) {
            ChainEventManager.getInstance().registerManager(mTag, this);
        }
    }

    /**
     * clearInterceptor:清除所有拦截器
     */
    public void clearInterceptor() {
        if (isSorting) {
            if (BBHelper.isDebug()) {
                throw new RuntimeException("弹窗链已经触发  禁止修改拦截器");
            }
        } else {
            // enableSort is left as it was, so interceptors added afterwards are still sorted if a
            // nonzero priority was seen earlier.
            interceptorList.clear();
        }
    }

    /**
     * destroy:释放Activity引用，并取消注册ChainEventManager
     */
    public void destroy() {
        unbindActivity();
        if (!TextUtils.isEmpty(mTag)) {
            ChainEventManager.getInstance().unRegisterManager(mTag);
        }
    }

    /**
     * 返回绑定的Activity
     *
     * @return 绑定的Activity;或者当前栈顶
     */
    public Activity getActivity() {
        // Prefers the bound Activity while it is still reachable; otherwise returns BBHelper's
        // current Activity.
        Activity activity = activityWeakReference != null ? activityWeakReference.get() : null;
        return activity == null ? BBHelper.getCurActivity() : activity;
    }

    protected void onEventDestroy(boolean isForce,
                                  Map<String, Object> data,
                                  boolean isFinish,
                                  ChainEvent chainEvent) {
        // Subclass hook for every event's end; an override replaces this forwarding to the shared
        // callback unless it calls super.
        if (chainEventCallback != null) {
            chainEventCallback.onEventDestroy(isForce, data, isFinish, chainEvent);
        }
    }

    protected void onResult(boolean isSuccess,
                            boolean isInterceptor,
                            ChainEvent chainEvent) {
        if (chainEventCallback != null) {
            chainEventCallback.onResult(isSuccess, isInterceptor, chainEvent);
        }
    }

    /**
     * @param interceptor 需要删除的拦截器
     */
    public void removeInterceptor(ChainEventInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (isSorting) {
            if (BBHelper.isDebug()) {
                throw new RuntimeException("弹窗链已经触发  禁止修改拦截器");
            }
        } else {
            // Removal keeps the order of the rest, so needSort is not set.
            interceptorList.remove(interceptor);
        }
    }

    /**
     * sort:按优先级排序
     */
    protected void sort() {
        if (!enableSort) {
            return;
        }
        isSorting = true;
        try {
            // o2 minus o1 orders by descending priority: priorities 5, 0, 10 become 10, 5, 0;
            // Collections.sort is stable, so equal priorities keep insertion order.
            Collections.sort(interceptorList, new Comparator<ChainEventInterceptor>() {
                @Override
                public int compare(ChainEventInterceptor o1, ChainEventInterceptor o2) {
                    return o2.getPriority() - o1.getPriority();
                }
            });
        } catch (Exception e) {
            if (BBHelper.isDebug()) {
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
        isSorting = false;
    }

    public boolean startEvent(Map<String, Object> data) {
        return startEvent(data, null);
    }

    public boolean startEvent(Map<String, Object> data,
                              IChainEventCallback callback) {
        // needSort is cleared first, so later runs skip sorting until another add marks it again.
        if (needSort) {
            needSort = false;
            sort();
        }
        // The event is built with mIsFirst still true only on the first call; it is cleared right
        // after, so every later event is built with false.
        ChainEvent chainEvent = createChainEvent(data, callback);
        mIsFirst = false;
        // Returns whatever ChainEvent.start reports for this run.
        return chainEvent.start();
    }

    /**
     * 将Activity作为当前弹窗链的耦合
     *
     * @param activity Activity
     */
    public void bindActivity(Activity activity) {
        // Replaces any earlier binding; getActivity reads it at call time, so it also applies to
        // events already started.
        activityWeakReference = new WeakReference<>(activity);
    }

    protected ChainEvent createChainEvent(Map<String, Object> data, final IChainEventCallback callback) {
        // Each callback goes first to the per-call callback, then to the manager's hook and on to
        // the shared callback; getActivity is resolved when the event asks, not when it is
        // created.
        return new ChainEvent(mTag, mIsFirst, data, interceptorList, new IChainEventInnerCallback() {
            @Override
            public void onEventDestroy(boolean isForce, Map<String, Object> data, boolean isFinish, ChainEvent chainEvent) {
                if (callback != null) {
                    callback.onEventDestroy(isForce, data, isFinish, chainEvent);
                }
                BaseChainEventManager.this.onEventDestroy(isForce, data, isFinish, chainEvent);
            }

            @Override
            public void onResult(boolean isSuccess, boolean isInterceptor, ChainEvent chainEvent) {
                if (callback != null) {
                    callback.onResult(isSuccess, isInterceptor, chainEvent);
                }
                BaseChainEventManager.this.onResult(isSuccess, isInterceptor, chainEvent);
            }

            @Override
            public Activity getActivity() {
                return BaseChainEventManager.this.getActivity();
            }
        });
    }

    public void unbindActivity() {
        // After unbinding, getActivity returns BBHelper's current Activity.
        activityWeakReference = null;
    }
}
