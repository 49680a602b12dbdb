/*
 * Base fragment for the MVP layer that inflates its layout once, ties a presenter to the fragment
 * lifecycle, wraps the content in a CommonState for loading, empty and error views, and owns a
 * DialogFactory for progress dialogs. onCreate builds the dialog factory. The first onCreateView
 * then runs initialize, which binds the view, sets up the presenter and the views, attaches
 * listeners, builds the state view and loads data, in that order. Later onCreateView calls reuse
 * the kept rootView and only rebind it. Data loads either at once or lazily, when the fragment is
 * both prepared and visible.
 */
package com.ralbetec.android.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.BaseDialogFragment;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public abstract class BaseFragment<P extends IPresenter<V>, V extends IBaseView> extends Fragment implements IBaseView, IFetchData {
    //控制加载动画
    protected CommonState mStateView;
    protected P mPresenter;
    protected BaseMvpActivity mActivity;
    protected LayoutInflater mInflater;
    protected View rootView;
    protected DialogFactory mDialogFactory;
    /**
     * 界面是否可见
     **/
    protected boolean mIsVisible;
    /**
     * 标志位，View已经初始化完成。
     * isPrepared is used for whether that has prepared data or not.
     */
    protected boolean mIsPrepare;

    public static final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseMvpActivity; any other host makes
        // attaching throw ClassCastException.
        mActivity = (BaseMvpActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //预留状态恢复
        mDialogFactory = new DialogFactory(getChildFragmentManager(), savedInstanceState);
        // Pairs with saveDialogListenerKey in onSaveInstanceState, so the factory built from
        // savedInstanceState can look up this fragment's listener again.
        mDialogFactory.restoreDialogListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            // Subclasses that override onVisible must call super, or the lazy load started here
            // never runs.
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }
    
    protected void onVisible() {
        onLazyLoad();
    }

    protected void onInvisible() {

    }

    /**
     * 界面可见且已准备好时，只加载一次数据
     */
    private void onLazyLoad() {
        // Both flags must hold. If the hint arrives before the view is built, mIsPrepare is still
        // false, and initialize triggers the load later. If the view is built while hidden, the
        // load waits for the hint. The single & gives the same result as && here.
        if (mIsVisible & mIsPrepare) {
            // Cleared before loadData, so later visibility changes do not reload; only a fresh
            // initialize sets it again.
            mIsPrepare = false;
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.e(TAG, "BaseFragment onCreateView rootView=" + rootView);
        // rootView survives onDestroyView, so a returning fragment skips initialize and only
        // rebinds, keeping its presenter and loaded data.
        if (rootView == null) {
            initialize(inflater,container,savedInstanceState);
        } else {
            initDataBinding();
        }
        // With no loading container id, the load layout of the CommonState built on rootView
        // becomes the returned view and is stored as rootView.
        if(setLoadingLayoutId()<=0){
            rootView = mStateView.getLoadLayout();
        }
        // A reused view may still sit in its old container; Android throws IllegalStateException
        // when adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * 界面初始化
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected void initialize(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState){
        L.e(TAG, "BaseFragment initialize rootView");
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initDataBinding();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The presenter observes this fragment's lifecycle and gets it as its view; a null
            // presenter skips both.
            getLifecycle().addObserver(mPresenter);
            mPresenter.attachView(this);
        }
        initView(rootView, savedInstanceState);
        bindEventListener();
        // The state view wraps the child with this id when the layout has one; e.g. an id missing
        // from the layout falls back to rootView.
        if (setLoadingLayoutId()>0){
            View view = rootView.findViewById(setLoadingLayoutId());
            if(view!=null)
                mStateView = new CommonState(view);
            else
                mStateView = new CommonState(rootView);
        }else
            mStateView = new CommonState(rootView);
        // The state view exists before any load, so show*View calls made from loadData have a
        // target.
        if(isLazyLoad()){
            mIsPrepare = true;
            onLazyLoad();
        }else{
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released; rootView and the presenter are kept for the next
        // onCreateView.
        unDataBinding();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //预留状态恢复
        if (mDialogFactory != null) {
            mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        }
    }

    /**
     * Return false to load in initialize regardless of visibility.
     */
    protected boolean isLazyLoad(){
        return true;
    }

    protected abstract int getLayoutId();

    /**
     * 绑定视图
     */
    protected abstract void initDataBinding();

    /**
     * clear 绑定视图之后的一些操作
     */
    protected abstract void unDataBinding();

    protected abstract P initPresenter();

    /**
     * 初始化view
     */
    protected abstract void initView(View view, @Nullable Bundle bundle);

    /**
     * 绑定事件监听
     */
    protected void bindEventListener() {
    }

    /**
     * 加载数据
     */
    @Override
    public abstract void loadData();

    /**
     * 显示一个错误信息Toast
     *
     * @param err 错误实体
     */
    @Override
    public void showErr(ErrorEntity err) {
        // mActivity is null before onAttach.
        ToastUtil.showShortToast(mActivity, err.errMsg);
    }

    protected BaseMvpActivity getHoldingActivity(){
        return mActivity;
    }

    /**
     * 加载状态布局所在容器的 id，不大于 0 时使用 rootView
     * @return
     */
    protected int setLoadingLayoutId(){
        // The default 0 makes the whole rootView the state container, and onCreateView then
        // returns its load layout.
        return 0;
    }

    /**
     * 显示界面内容
     */
    @Override
    public void showContentView() {
        // Each show method does nothing until initialize has created mStateView.
        if (mStateView != null)
            mStateView.showContentView();
    }


    /**
     *  显示无数据界面
     * @param resId 无数据界面使用的资源 id
     */
    @Override
    public void showEmptyView(int resId) {
        if (mStateView != null)
            mStateView.showEmptyView(this, resId);
    }

    /**
     * 显示加载界面
     *
     */
    @Override
    public void showLoadingView() {
        if (mStateView != null)
            mStateView.showLoadingView();
    }

    /**
     * 显示界面 - 出错
     */
    @Override
    public void showErrorView(String msg) {
        if (mStateView != null)
            mStateView.showErrorView(this);
    }

    @Override
    public void showErrorView() {
        if (mStateView != null)
            mStateView.showErrorView(this);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // mDialogFactory exists only after onCreate; dialog calls made before then do nothing.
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

    public void clearDialogListener() {
        if (mDialogFactory != null) {
            mDialogFactory.mListenerHolder.setDialogListener(null);
        }
    }

    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        if (mDialogFactory != null) {
            return mDialogFactory.mListenerHolder.getDialogListener();
        } else {
            // Null before onCreate has created the factory.
            return null;
        }
    }

}
