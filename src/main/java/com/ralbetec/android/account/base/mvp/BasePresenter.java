/*
 * Base presenter that ties network subscriptions to an activity's lifecycle. The constructor
 * registers it as a lifecycle observer, and each subscribe overload records its observer in
 * mObserver. onDestroy releases all recorded observers and unregisters the presenter. The callback
 * helpers pass loading, completion and error events to an ICallBack and ignore null handles.
 */
package com.ralbetec.android.account.base.mvp;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.interfaces.IPresenter;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.IDisposableRelease;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** PresenterAccount */
public class BasePresenter implements IPresenter {
    /**
     * Held weakly so the presenter does not keep the activity reachable; it stays null when the
     * constructor received a null activity.
     */
    private WeakReference<FragmentActivity> mWeakReference;

    public BasePresenter(FragmentActivity mActivity) {
        // With a null activity the presenter is never registered, so no lifecycle triggers
        // onDestroy, and releaseObserver has to be called directly.
        if (null != mActivity) {
            this.mWeakReference = new WeakReference<>(mActivity);
            mActivity.getLifecycle().addObserver(this);
        }
    }

    /**
     * Calls hideLoadingDialog first and then onAfter, so a handle always sees them in that order.
     */
    protected void onAfterCallBack(ICallBack callBackHandle) {
        if (null != callBackHandle) {
            onHideLoadingDialogCallBack(callBackHandle);
            callBackHandle.onAfter();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        AppLogger.log("BasePresenter", "BasePresenter: onCreate");
    }

    /**
     * Overrides must call super, because this is where recorded observers are released and the
     * presenter unregisters; the activity may already be collected, hence the check.
     */
    @Override
    @CallSuper
    public void onDestroy(LifecycleOwner owner) {
        AppLogger.log("BasePresenter", "BasePresenter: onDestroy");
        releaseObserver();
        if (null != this.mWeakReference && null != mWeakReference.get()) {
            mWeakReference.get().getLifecycle().removeObserver(this);
        }
    }

    protected void onErrorProcess(ErrorEntity errorEntity, ICallBack callBackHandle) {
        // The handle's fail is called only when both the handle and the error are non-null;
        // otherwise the error is dropped silently.
        if (null != callBackHandle && null != errorEntity) {
            callBackHandle.fail(errorEntity);
        }
    }

    protected void onHideLoadingDialogCallBack(ICallBack callBackHandle) {
        if (null != callBackHandle) {
            callBackHandle.hideLoadingDialog();
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        AppLogger.log(
                "BasePresenter", "BasePresenter: onLifecycleChanged event=" + event.name());
    }

    @Override
    public void onPause() {
        AppLogger.log("BasePresenter", "BasePresenter: onPause");
    }

    @Override
    public void onResume() {
        AppLogger.log("BasePresenter", "BasePresenter: onResume");
    }

    protected void onShowLoadingDialogCallBack(ICallBack callBackHandle) {
        if (null != callBackHandle) {
            callBackHandle.showLoadingDialog();
        }
    }

    @Override
    public void onStart() {
        AppLogger.log("BasePresenter", "BasePresenter: onStart");
    }

    @Override
    public void onStop() {
        AppLogger.log("BasePresenter", "BasePresenter: onStop");
    }

    private final List<IDisposableRelease> mObserver = new ArrayList<>();

    /**
     * Calls release on each recorded observer and removes it through the iterator, leaving the
     * list empty so a repeat call does nothing.
     */
    public void releaseObserver() {
        if (mObserver != null) {
            Iterator<IDisposableRelease> it = mObserver.iterator();
            while (it.hasNext()) {
                IDisposableRelease item = it.next();
                item.release();
                it.remove();
            }
        }
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer) {
        // Recorded before subscribing, so the observer is already in the list when any event can
        // reach it.
        mObserver.add(observer);
        observable.compose(Transformer.switchSchedulers()).subscribe(observer);
    }

    protected void subscribe(
            Observable observable,
            BaseSimpleObserver observer,
            CacheMode cacheMode,
            String cacheKey,
            Type type) {
        mObserver.add(observer);
        // Scheduler switching is applied first and the cache transformer second, with cacheMode,
        // cacheKey and type passed straight through.
        observable
                .compose(Transformer.switchSchedulers())
                .compose(Transformer.switchCache(cacheMode, cacheKey, type))
                .subscribe(observer);
    }

    protected void subscribe(
            Observable observable,
            BaseSimpleObserver observer,
            CacheMode cacheMode,
            String cacheKey,
            long lifeTime,
            Type type) {
        mObserver.add(observer);
        // Same chain as the overload above, with lifeTime also passed to the cache transformer.
        observable
                .compose(Transformer.switchSchedulers())
                .compose(Transformer.switchCache(cacheMode, cacheKey, lifeTime, type))
                .subscribe(observer);
    }
}
