/*
 * onCreate saves the bundle and builds the DialogFactory before super.onCreate, because
 * BaseAppActivity runs initContentView through load inside that call. load wraps the state
 * container in a CommonState, creates the presenter, registers it as a lifecycle observer,
 * attaches this view and then calls init with the saved bundle. The state-view methods forward to
 * CommonState and do nothing until load has run. onDestroy detaches the presenter and closes the
 * progress dialog before the base teardown.
 */
package com.jalnoren.base.activity.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalnoren.base.BaseAppActivity;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * mvp 页面基类：布局取 getLayoutId()，加载/空/错误状态显示在 getLoadServiceContainerID() 的容器上，
 * 视图建好后创建 presenter 并调用 init(Bundle)
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends BaseAppActivity implements BaseView, IFetchData {
    protected P mPresenter;
    private CommonState mStateView;
    private DialogFactory mDialogFactory;
    private Bundle savedState;

    protected abstract P initPresenter();

    protected abstract int getLayoutId();

    protected abstract int getLoadServiceContainerID();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // load receives no bundle, so it is kept here for init(savedState).
        savedState = savedInstanceState;
        // This runs before super.onCreate so that showLoadingDialog, if called from initData,
        // initView, initListener or initSet, finds a factory instead of doing nothing.
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected View initContentView() {
        // The layout is inflated with no parent; BaseAppActivity then sets the returned view as
        // the content.
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void load() {
        View container = findViewById(getLoadServiceContainerID());
        // If the layout has no view with the container id, the whole content frame carries the
        // loading, empty and error states.
        mStateView = new CommonState(container != null ? container : findViewById(android.R.id.content));
        // The presenter is created only here, after initData through initSet, so mPresenter is
        // still null during those steps.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
            // The presenter is attached before init, so subclass code in init can already start
            // requests through it.
            mPresenter.attachView(this);
        }
        init(savedState);
    }

    /**
     * 错误/空页面点击重试时调用
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        hideLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void showContentView() {
        if (mStateView != null) {
            mStateView.showContentView();
        }
    }

    @Override
    public void showLoadingView() {
        if (mStateView != null) {
            mStateView.showLoadingView();
        }
    }

    @Override
    public void showErrorView() {
        if (mStateView != null) {
            // This activity is passed as the IFetchData, so a retry tap on the error page calls
            // loadData.
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showErrorView(String msg) {
        // The message is not passed on; the same plain error view is shown.
        showErrorView();
    }

    @Override
    public void showEmptyView(int code) {
        if (mStateView != null) {
            mStateView.showEmptyView(this, code);
        }
    }

    @Override
    public void showEmptyView(int code, String msg) {
        // Only the code reaches CommonState; msg is not used.
        showEmptyView(code);
    }

    @Override
    public void showErr(ErrorEntity err) {
        // Only errMsg is shown, as a short toast.
        ToastUtil.showShortToast(this, err.errMsg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (mDialogFactory != null) {
            mDialogFactory.showProgressDialog(msg, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mDialogFactory != null) {
            mDialogFactory.dismissProgressDialog();
        }
    }
}
