/*
 * A base fragment that loads lazily and keeps its view. onCreate builds an empty FrameLayout
 * holder, and onCreateView always returns that same holder. Content arrives through
 * setContentView, which adds it to the holder and makes it visible. lazyLoad runs once, after the
 * view has been created and the user-visible hint is true, in either order.
 */
package com.jalnoren.plugin.worldparentcenter.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnoren.utils.log.KidsLogUtil;

/**
 * 描述：
 * Fragment懒加载基类
 */
public abstract class BaseLazyFragment extends Fragment {
    private final static String TAG = BaseLazyFragment.class.getSimpleName();

    /**
     * 是否已经加载过、true：标识已加载过了
     */
    protected boolean mHasLoadedOnce = false;
    /**
     * 是否显示在界面上
     */
    protected boolean isVisible;

    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean isPrepared;

    /**
     * 对外整个内容视图Frame
     */
    public View contentFrame;
    /**
     * 保存contentFrame的父容器
     */
    private ViewGroup holderFrame;

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 获取数据
     */
    protected void reload() {
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }

    /**
     * 获取其他参数
     */
    protected void getParams() {
    }

    /**
     * 可见
     */
    protected void onVisible() {
        gotoLazyLoad();
    }

    /**
     * 获取数据及控件初始化
     */
    public void initializationData() {
        // The order is parameters, then views, then data. No lifecycle method in this class calls
        // this, so the subclass or caller must invoke it.
        getParams();
        initViews();
        reload();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * Fragment view Created
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 执行懒加载
     */
    private void gotoLazyLoad() {
        // 执行懒加载
        if (isPrepared && isVisible && mHasLoadedOnce == false) {
            // Example: if setUserVisibleHint(true) comes before the view exists, isPrepared is
            // still false and nothing happens; onCreateView then sets it and triggers the load.
            // The reverse order loads from onVisible instead.
            lazyLoad();
            mHasLoadedOnce = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在onCreate中初始化holderFrame为空的容器，保证有个可显示的容器，只是没有内容而已。
        holderFrame = new FrameLayout(getActivity());
    }

    /**
     * 创建View时
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        gotoLazyLoad();

        // When the view is recreated, the holder may still sit in an earlier container. Taking it
        // out avoids the "child already has a parent" error; note that removeAllViewsInLayout
        // clears every child of that container.
        ViewGroup parentView = (ViewGroup) holderFrame.getParent();
        if (parentView != null) {
            parentView.removeAllViewsInLayout();
        }
        //这里应该填内容，占位的ContentView
        return holderFrame;
    }

    public void setContentView(int layout_id) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied.
        View view = View.inflate(getActivity(), layout_id, null);
        setContentView(view);
    }


    /**
     * 告知当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 判断当前fragment是否可见
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public void showContentFrame() {
        try {
            // 1，先判定Global是否存在
            // 2，获取view并填充至Global
            // 3，最后显示contentView
            initGlobalView();
            if (contentFrame != null)
                contentFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 设置子view
     */
    public void setContentView(View contentView) {
        contentFrame = contentView;
        // showContentFrame calls initGlobalView again, but that second call does nothing because
        // the content now has a parent.
        initGlobalView();
        showContentFrame();
    }

    /**
     * 查找子view的控间
     */
    public <T extends View> T findViewById(int id) {
        // Requires setContentView to have been called first; before that, contentFrame is null.
        return (T) contentFrame.findViewById(id);
    }

    /**
     * 初始化子View
     */
    public void initGlobalView() {
        // Content that already has a parent, even a different one, is never added to the holder.
        if (holderFrame == null || contentFrame == null || contentFrame.getParent() != null) {
            return;
        }
        holderFrame.addView(contentFrame);
    }


    public ViewGroup getHolderFrame() {
        return holderFrame;
    }

    /**
     * 当前所在的Activity（未关联时为null）
     */
    @Nullable
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
