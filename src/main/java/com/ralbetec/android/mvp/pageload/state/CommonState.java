/*
 * Wraps a page view with a shared LoadSir that knows loading, empty and error views, and switches
 * between them and the content. The empty and error views are set up just before they show, so a
 * click reruns the caller's loadData. The empty view can also swap its text.
 */
package com.ralbetec.android.mvp.pageload.state;

import android.view.View;
import android.widget.TextView;

import com.ralbetec.android.baselibrary.R;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.pageload.state.callback.EmptyCallback;
import com.ralbetec.android.mvp.pageload.state.callback.ErrorCallback;
import com.ralbetec.android.mvp.pageload.state.callback.LoadingCallback;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadLayout;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadService;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir;

/**
 * 页面的加载中、空、出错与内容状态; 空与出错状态点击后重新取数据。
 */
public class CommonState {

    /**
     * One builder serves every instance. LoadLayout.addCallback still copies each state per
     * registered view, so pages do not share state views.
     */
    private static final LoadSir LOAD_SIR = LoadSir.beginBuilder()
            .addCallback(new LoadingCallback())
            .addCallback(new EmptyCallback())
            .addCallback(new ErrorCallback())
            .build();

    private final LoadService<?> loadService;

    public CommonState(View view) {
        // No reload listener is passed, because clicks are wired per state below. With no default
        // callback set, the page starts on its content.
        loadService = LOAD_SIR.register(view, null);
    }

    public LoadLayout getLoadLayout() {
        return loadService.getLoadLayout();
    }

    public void showContentView() {
        loadService.showSuccess();
    }

    public void showLoadingView() {
        loadService.showCallback(LoadingCallback.class);
    }

    public void showEmptyView(final IFetchData fetchData, final int resId) {
        // The transport runs at once on the empty view, inflating it if needed. Each call replaces
        // the click listener, so the latest fetchData wins.
        loadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView text = view.findViewById(R.id.base_pageload_text);
            // A resId of 0 keeps the layout's own text, and a layout without base_pageload_text is
            // left alone.
            if (text != null && resId != 0) {
                text.setText(resId);
            }
            view.setOnClickListener(v -> fetchData.loadData());
        });
        loadService.showCallback(EmptyCallback.class);
    }

    public void showErrorView(final IFetchData fetchData) {
        loadService.setCallBack(ErrorCallback.class, (context, view) ->
                view.setOnClickListener(v -> fetchData.loadData()));
        loadService.showCallback(ErrorCallback.class);
    }
}
