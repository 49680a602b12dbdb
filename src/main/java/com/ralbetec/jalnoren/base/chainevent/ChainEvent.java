/*
 * Runs one pass of an ordered list of interceptors: start() walks the list until one interceptor
 * claims the event, and that interceptor later advances the chain with next(), ends it with
 * interrupt(), or defers the advance until resume(). Interceptors are popped from a private copy
 * of the list, so each is offered the event at most once, and the one holding the event stays in
 * curInterceptor until the next pass completes it. Follow-up passes and interrupts are posted
 * through HandlerUtil when the last intercept pass ran on the main looper's thread, otherwise to
 * the chain's own handler thread. When no interceptor takes the event, or on interrupt or destroy,
 * the chain reports through the callback and tears itself down once; after that next() and
 * interrupt() do nothing and the typed getters return their defaults.
 */
package com.ralbetec.jalnoren.base.chainevent;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.template.HandlerThreadManager;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChainEvent {
    /**
     * 事件拦截器列表
     */
    private List<ChainEventInterceptor> interceptorList;
    /**
     * 事件结果回调
     */
    private IChainEventInnerCallback callback;
    /**
     * Passed unchanged to every onResult and onEventDestroy call and exposed through isFirst();
     * the chain itself never branches on it.
     */
    private boolean isFirst;
    /**
     * Set once, at the start of destroyImpl, and never cleared; dispatchImpl, intercept, next,
     * interrupt and destroyImpl all check it first.
     */
    private boolean hasDone;
    /**
     * Used only as a log label and as the name of the chain's handler thread.
     */
    private String mTag;
    /**
     * 参数
     */
    private Map<String, Object> params;
    /**
     * 当前拦截器
     */
    private ChainEventInterceptor curInterceptor;
    /**
     * dispatchWhenResume holds the desc that resume() will pass to next(), and dispatchImpl clears
     * it on every pass; skipTo, when set, makes intercept() discard interceptors until one with
     * that desc is reached.
     */
    private String dispatchWhenResume, skipTo;
    /**
     * Descs still allowed to call next(desc): filled in the constructor, then shrunk when an
     * interceptor declines, is disabled, or consumes its tag through next(). The holder's desc
     * stays here until it calls next(). List.remove drops one occurrence, so duplicate descs each
     * count once.
     */
    private List<String> availableTagList = new ArrayList<>();
    /**
     * Descs that intercept() passes over without offering them the event.
     */
    private List<String> mDisableTagList = new ArrayList<>();
    private static int DISPATCH_STATE_INIT = 0, DISPATCH_STATE_SUCCESS = 1, DISPATCH_STATE_FAILED = -1, DISPATCH_STATE_NEXT = 2;
    /**
     * Set by intercept() from its calling thread: when true, safeToRun posts to the main handler
     * instead of the chain's own thread.
     */
    private boolean runOnUIThread = false;

    /**
     * Copies the given list so popping never alters the caller's list. A null list leaves
     * interceptorList null, so intercept() returns false at once and the first pass ends the chain
     * as untouched. Null params become an empty map so the getters and set() work until teardown.
     */
    public ChainEvent(String tagName, boolean isFirst, Map<String, Object> params, List<ChainEventInterceptor> interceptorList, IChainEventInnerCallback callback) {
        this.mTag = tagName;
        this.isFirst = isFirst;
        this.params = params;
        this.callback = callback;
        if (interceptorList != null) {
            this.interceptorList = new ArrayList<>(interceptorList);
            for (ChainEventInterceptor interceptor : this.interceptorList) {
                if (interceptor != null && !TextUtils.isEmpty(interceptor.getDesc())) {
                    availableTagList.add(interceptor.getDesc());
                }
            }
        }
        if (this.params == null) {
            this.params = new HashMap<>();
        }
    }

    /**
     * Names its thread after mTag, falling back to a fixed default label when the tag is null.
     */
    private HandlerThreadManager chainEventThreadManager = new HandlerThreadManager() {
        @Override
        protected String getThreadTag() {
            return mTag == null ? "弹窗链" : mTag;
        }
    };

    /**
     * 是否是第一个事件分发
     */
    public boolean isFirst() {
        return isFirst;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getExtras() {
        return params;
    }

    /**
     * Returns null when there is no callback, including after destroyImpl has dropped it.
     */
    public Activity getActivity() {
        return callback != null ? callback.getActivity() : null;
    }

    /**
     * 开始执行事件链，找到第一个可以处理弹窗的拦截器
     */
    protected boolean start() {
        return dispatchImpl();
    }

    /**
     * Shared by start() and every posted next(): clears any pending resume tag, then either hands
     * the event to the next interceptor or, when none takes it, reports onResult with isNoTouch
     * true and tears down with isHidden true. Returns true only while an interceptor holds the
     * event.
     */
    private boolean dispatchImpl() {
        dispatchWhenResume = null;
        if (hasDone) {
            return false;
        }
        //遍历处理事件
        if (intercept()) {
            return true;
        }
        if (callback != null) {
            callback.onResult(isFirst, true, this);
        }
        destroyImpl(true);
        return false;
    }

    /**
     * 依次取出链中的拦截器，直到有一个拦截器拦截该事件，拦截时返回true，否则返回false
     */
    private boolean intercept() {
        if (hasDone)
            return false;
        //校验拦截器列表
        if (interceptorList == null || interceptorList.size() == 0)
            return false;
        //获取当前线程
        Thread thread = Thread.currentThread();
        if (thread == Looper.getMainLooper().getThread()) {
            runOnUIThread = true;
        } else {
            runOnUIThread = false;
        }
        //结束当前拦截器
        if (curInterceptor != null) {
            // Completing the previous holder before popping the next keeps at most one interceptor
            // between interceptEvent and onInterceptCompleted.
            LogUtil.printBorder().d(ChainEventManager.TAG, mTag, curInterceptor.getDesc(), "当前拦截器处理完成，继续下一个拦截器");
            curInterceptor.onInterceptCompleted();
            curInterceptor = null;
        }
        while (interceptorList.size() > 0) {
            // Popped interceptors leave the list for good, so destroyImpl never sends
            // onEventDestroy to them.
            ChainEventInterceptor interceptor = interceptorList.remove(0);
            if (interceptor == null) {
                continue;
            }
            if (mDisableTagList.contains(interceptor.getDesc())) {
                continue;
            }
            // Example: with [A, B, C] and skipTo "C", A and B are popped without being offered the
            // event, skipTo is cleared at C, and C is asked normally.
            if (!TextUtils.isEmpty(skipTo)) {
                if (!TextUtils.equals(skipTo, interceptor.getDesc())) {
                    continue;
                }
                skipTo = null;
            }
            //遍历拦截器内部拦截
            try {
                if (interceptor.interceptEvent(this)) {
                    //打印事件被拦截的日志
                    curInterceptor = interceptor;
                    LogUtil.printBorder().d(ChainEventManager.TAG, mTag, interceptor.getDesc(), "事件被拦截");
                    // Kept as set above, so later async next/interrupt calls post to the same
                    // kind of thread this dispatch ran on.
                    return true;
                } else if (availableTagList != null) {
                    // A declining interceptor loses its desc, so a late next(desc) from it is
                    // refused.
                    availableTagList.remove(interceptor.getDesc());
                }
            } catch (Exception e) {
                // In release builds a throwing interceptor is logged and treated as declining,
                // though its desc stays in availableTagList; debug builds rethrow.
                LogUtil.printBorder().d(ChainEventManager.TAG, mTag, interceptor.getDesc(), "事件拦截异常", e);
                if (BBHelper.isDebug()) {
                    throw e;
                }
            }
        }
        runOnUIThread = false;
        return false;
    }

    public boolean dispatch() {
        return dispatch(null);
    }

    /**
     * 执行下一个拦截
     *
     * @param tag 当前拦截器的desc，有效时只有当前持有的拦截器才能触发分发
     */
    public boolean dispatch(String tag) {
        // Always returns true; whether the chain actually advances is decided later by the tag
        // checks in next().
        next(tag);
        return true;
    }

    /**
     * Posting instead of running inline lets an interceptor call next() or interrupt() from inside
     * its own interceptEvent: the posted work runs after intercept() has stored it as
     * curInterceptor.
     */
    private void safeToRun(Runnable run) {
        if (runOnUIThread) {
            HandlerUtil.post(run);
            return;
        }
        chainEventThreadManager.post(run);
    }

    /**
     * 执行下一个拦截器
     *
     * @param nextTag 当前拦截器的desc，有效时只有当前持有的拦截器才能触发分发
     */
    public void next(final String nextTag) {
        if (hasDone) {
            return;
        }
        // A non-empty tag is consumed here on the caller's thread, so a second next() with the
        // same tag is refused with a warning; a null or empty tag skips both checks and advances
        // whatever holds the event.
        if (!TextUtils.isEmpty(nextTag)) {
            if (!availableTagList.remove(nextTag)) {
                LogUtil.printBorder().d(ChainEventManager.TAG, mTag, "警告！！！警告！！！警告！！！", "当前拦截器不可用/已执行完成", "next:" + nextTag);
                return;
            }
        }
        safeToRun(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the post runs, because the holder may have changed in between:
                // the tag must still name curInterceptor.
                if (!TextUtils.isEmpty(nextTag)) {
                    //确认一下肯定是当前持有的拦截器触发了分发代码
                    if (curInterceptor == null || !TextUtils.equals(curInterceptor.getDesc(), nextTag)) {
                        LogUtil.printBorder().d(ChainEventManager.TAG, mTag, "警告！！！警告！！！警告！！！", curInterceptor == null ? "curInterceptor = null" : curInterceptor.getDesc(), nextTag + ":不是当前持有的拦截器触发了分发代码");
                        return;
                    }
                }
                dispatchImpl();
            }
        });
    }

    public void resume() {
        // Acts only after dispatchWhenResume stored a tag; that tag goes through next()'s checks,
        // and dispatchImpl clears it when the posted pass runs.
        if (!TextUtils.isEmpty(dispatchWhenResume)) {
            next(dispatchWhenResume);
        }
    }

    public void dispatchWhenResume(String dispatchWhenResume) {
        this.dispatchWhenResume = dispatchWhenResume;
    }

    public void skipTo(String skipTo) {
        // Only a desc still in availableTagList is accepted, so a disabled, declined or already
        // advanced interceptor cannot be a skip target, and an unknown desc leaves skipTo
        // unchanged.
        if (availableTagList.contains(skipTo)) {
            this.skipTo = skipTo;
        }
    }

    public boolean isIntercepting(ChainEventInterceptor interceptor) {
        // Compares by identity, not by desc.
        return curInterceptor == interceptor;

    }

    public boolean hasDone() {
        return hasDone;
    }

    public void interrupt(String tag) {
        interrupt(tag, false);
    }

    /**
     * 中断整个事件链
     *
     * @param tag   传入当前拦截器的desc，
     * @param force 作为结果传给回调的onResult
     */
    public void interrupt(String tag, final boolean force) {
        if (hasDone) {
            return;
        }
        // Posted to the same thread kind as dispatches; interruptImpl rechecks hasDone because the
        // chain may end before the post runs.
        safeToRun(new Runnable() {
            @Override
            public void run() {
                interruptImpl(force);
            }
        });
    }

    /**
     * Reports onResult with the caller's force value as isNoTouch, then tears down with isHidden
     * true. curInterceptor is cleared before destroyImpl so the holder gets onInterceptCompleted
     * only once.
     */
    private void interruptImpl(boolean force) {
        if (hasDone) {
            return;
        }
        //结束当前拦截器
        if (curInterceptor != null) {
            curInterceptor.onInterceptCompleted();
            //打印分发被中断的日志
            LogUtil.printBorder().d(ChainEventManager.TAG, mTag, curInterceptor.getDesc(), ":事件分发分发被中断");
        } else {
            LogUtil.printBorder().d(ChainEventManager.TAG, mTag + "事件分发被中断");
        }
        curInterceptor = null;
        if (callback != null) {
            //回调接口，第一个参数：是否是第一个事件分发
            callback.onResult(isFirst, force, this);
        }
        //销毁剩余的拦截器，终止事件链
        destroyImpl(true);
    }

    /**
     * 终止所有事件链中的事件，并把所有拦截器销毁掉
     */
    public void destroy() {
        // Tears down with isHidden false and, unlike an interrupt or a natural end, sends no
        // onResult.
        destroyImpl(false);
    }

    private void destroyImpl(boolean isHidden) {
        if (hasDone) {
            return;
        }
        // Set before any callback runs, so a callback that re-enters destroy, next or interrupt
        // returns at once.
        hasDone = true;
        try {
            //销毁事件链中的拦截器
            if (interceptorList != null) {
                // Only interceptors not yet popped receive onEventDestroy; the holder gets
                // onInterceptCompleted instead.
                for (ChainEventInterceptor interceptor : interceptorList) {
                    if (interceptor == null) {
                        continue;
                    }
                    interceptor.onEventDestroy(isFirst, params, isHidden, this);
                }
                interceptorList.clear();
            }
            //结束当前拦截器
            if (curInterceptor != null) {
                curInterceptor.onInterceptCompleted();
            }
            if (callback != null) {
                //回调接口，第一个参数：是否是第一个事件分发
                callback.onEventDestroy(isFirst, params, isHidden, this);
                // Dropping the callback also makes getActivity return null from here on.
                callback = null;
            }
            curInterceptor = null;
        } catch (Exception e) {
            if (BBHelper.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        // With params null, the typed getters catch the NullPointerException and return their
        // default, and set() drops the value.
        params = null;
        interceptorList = null;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A missing key fails on unboxing null and a non-Integer value fails the cast; both are caught
     * and yield defaultValue. Example: a stored 5L gives defaultValue, not 5.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return (Integer) params.get(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        try {
            // A missing key returns defaultValue.
            Object value = params.get(key);
            if (value != null) {
                // A value of another type, such as an Integer, fails this cast and also yields
                // defaultValue.
                return (String) value;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return (Boolean) params.get(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public void set(String key, Object value) {
        try {
            params.put(key, value);
        } catch (Exception e) {
        }
    }

    public <T> T get(String key) {
        return get(key, null);
    }

    /**
     * The cast to T is unchecked, so a mismatched type is not caught here; it surfaces as a
     * ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        try {
            if (params.get(key) != null) {
                return (T) params.get(key);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * Only a boxed Float matches; a stored Double such as 1.5 yields defaultValue.
     */
    public float getFloat(String key, float defaultValue) {
        try {
            return (Float) params.get(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return (Double) params.get(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * Only a boxed Long matches; a stored Integer such as 5 yields defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        try {
            return (Long) params.get(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Affects only interceptors not yet popped: intercept() skips them, next() refuses their
     * descs, and skipTo() no longer accepts them.
     */
    public void addDisableTags(String... tags) {
        if (availableTagList != null) {
            List<String> tagList = Arrays.asList(tags);
            availableTagList.removeAll(tagList);
            mDisableTagList.addAll(tagList);
        }
    }

}
