/*
 * Lists analytics records from AnalyticsRepository, keeping those whose JSON message and type
 * match the tag selected in the shared menu model. A tag change reaches onTagChanged, which
 * re-runs loadAnalytics. Filtering runs on an IO thread, and the collected list is set on the
 * adapter on the main thread. Rows highlight the tag in the JSON text and show the type, the time
 * and the first message entry as chips that select a new tag when tapped. A row tap opens
 * ContentActivity with the time, type, first message entry and JSON.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseMenuFragment;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.jalnoren.plugin.debugsystem.util.AnalyticsRepository;
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder;
import com.jalnoren.plugin.debugsystem.ui.ContentActivity;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AnalyticsFragment extends BaseMenuFragment {
    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    private LinearLayoutManager layoutManager;

    private void loadAnalytics() {
        // Only the JSON form of the message and the type are offered to the match, not getMsg().
        // toList emits one list after every record has been checked, so the adapter is replaced
        // once per load rather than once per record.
        Observable.from(AnalyticsRepository.instance.getRecords())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<AnalyticsBean, Boolean>() {
                    @Override
                    public Boolean call(AnalyticsBean analyticsBean) {
                        return LogItemBinder.matches(selectedTag, analyticsBean.getMsgJson(), analyticsBean.getType());
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AnalyticsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AnalyticsBean> result) {
                        // observeOn puts this on the main thread, where the adapter may be
                        // updated.
                        adapter.setData(result);
                    }
                });
    }

    private void initAdapter() {
        adapter = new BaseAdapter<AnalyticsBean>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder holder, AnalyticsBean item) {
                LogItemBinder.setHighlightText((TextView) holder.getView(R.id.tv_msg), item.getMsgJson(), selectedTag);
                // The chips run in the order type, time, then the first element of getMsg().
                // Tapping any chip makes its text the selected tag.
                LogItemBinder.bindTags((RecyclerView) holder.getView(R.id.rv_tag), itemClickListener,
                        item.getType(), timeFormat.format(new Date(item.getTime())),
                        item.getMsg()[0]
                );
            }
        };
        adapter.setItemDataClickListner(new BaseAdapter.OnRecyclerViewItemDataClickListener<AnalyticsBean>() {

            @Override
            public void onItemClick(AnalyticsBean data, int position) {
                // The arguments go in a different order from the chips: time first, then type, the
                // first message entry and the JSON.
                ContentActivity.Companion.start(getActivity(),
                        timeFormat.format(new Date(data.getTime())), data.getType(), data.getMsg()[0], data.getMsgJson());
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        // When newestOnTop is false, rows are laid out from the end, so the list opens at its
        // bottom.
        layoutManager.setStackFromEnd(!newestOnTop);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onTagChanged(String tag) {
        loadAnalytics();
    }

    @Override
    public void onOrderChanged(boolean newTop) {
        // The order can change before initView has created the manager, so a null manager is
        // skipped.
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(!newTop);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_analytics;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_content);
        initAdapter();
    }
}
