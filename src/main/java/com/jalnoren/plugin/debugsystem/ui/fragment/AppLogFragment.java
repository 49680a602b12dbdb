/*
 * Shows the app's captured log entries in a list filtered by the selectedTag inherited from
 * BaseMenuFragment. initView finds the RecyclerView, and setupList builds the adapter and layout
 * manager with no data. Rows come only from loadLogs, which runs on each onTagChanged and replaces
 * the adapter's data with the entries that match. onOrderChanged flips which end of the view the
 * rows stack from, and tapping a row opens ContentActivity with that entry's time, tag and
 * message.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseMenuFragment;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.helper.AppLogManager;
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder;
import com.jalnoren.plugin.debugsystem.ui.ContentActivity;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppLogFragment extends BaseMenuFragment {
    private RecyclerView recyclerView;
    private BaseAdapter<AppLogBean> adapter;
    private LinearLayoutManager layoutManager;


    /**
     * Walks AppLogManager's entries on an io thread and keeps those LogItemBinder.matchesFilter
     * accepts for the current selectedTag. toList gathers them into one list, which is emitted
     * once and set on the adapter on the main thread, so an empty list is set when nothing
     * matches.
     */
    private void loadLogs() {
        Observable.from(AppLogManager.instance.getLogs())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<AppLogBean, Boolean>() {
                    @Override
                    public Boolean call(AppLogBean appLogBean) {
                        // matchesFilter is given the message, tag and type label, which are the
                        // same texts convert puts into the row.
                        return LogItemBinder.matchesFilter(selectedTag, appLogBean.getMsg(), appLogBean.getTag(), LogItemBinder.typeLabel(appLogBean.getType()));
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AppLogBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AppLogBean> appLogBeans) {
                        adapter.setData(appLogBeans);
                    }
                });
    }

    private void setupList() {
        adapter = new BaseAdapter<AppLogBean>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, AppLogBean item) {
                TextView msg = (TextView) helper.getView(R.id.tv_msg);
                LogItemBinder.bindMessage(msg, item.getMsg(), selectedTag);

                RecyclerView tag = (RecyclerView) helper.getView(R.id.rv_tag);
                // The tag row gets, in order, the type label, the formatted time and the tag;
                // itemClickListener from the base class is handed to bindTags along with them.
                LogItemBinder.bindTags(tag, itemClickListener, LogItemBinder.typeLabel(item.getType()), timeFormat.format(new Date(item.getTime())), item.getTag());
            }

        };
        adapter.setItemDataClickListner(new BaseAdapter.OnRecyclerViewItemDataClickListener<AppLogBean>() {
            @Override
            public void onItemClick(AppLogBean data, int position) {
                ContentActivity.Companion.start(getActivity(), timeFormat.format(new Date(data.getTime())), data.getTag(), data.getMsg());
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        // stackFromEnd is the inverse of newestOnTop: if newestOnTop is true, rows stack from the
        // top; if it is false, they are anchored to the bottom of the view.
        layoutManager.setStackFromEnd(!newestOnTop);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onTagChanged(String tag) {
        loadLogs();
    }

    @Override
    public void onOrderChanged(boolean isDesc) {
        // layoutManager is created only in setupList, so an order change that arrives before
        // initView is ignored instead of dereferencing null.
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(!isDesc);
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_app_log;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_log);
        setupList();
    }
}
