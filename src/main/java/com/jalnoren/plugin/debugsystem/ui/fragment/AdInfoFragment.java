/*
 * Lists ad log records from AdLogRepository, filtered by the tag selected in the shared menu
 * model. When tagObserver reports a new tag, onTagChanged runs loadAdLogs. loadAdLogs filters the
 * records on an IO thread and hands the result to the adapter on the main thread. Each row
 * highlights the selected tag in its message and shows the tag, type and time as chips; tapping a
 * chip makes that text the new tag, which triggers another reload. Tapping a row opens
 * ContentActivity with the full record, and an order change only moves where the list is anchored.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseMenuFragment;
import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.jalnoren.plugin.debugsystem.util.AdLogRepository;
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder;
import com.jalnoren.plugin.debugsystem.ui.ContentActivity;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdInfoFragment extends BaseMenuFragment {


    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    private LinearLayoutManager layoutManager;

    private void loadAdLogs() {
        // getLogs runs on the calling thread, but subscribeOn moves iteration and filtering to the
        // IO scheduler. toList then gathers the kept records and emits them once as a single list.
        Observable.from(AdLogRepository.instance.getLogs())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<AdLogBean, Boolean>() {
                    @Override
                    public Boolean call(AdLogBean gameLogBean) {
                        // A record without a tag uses the overload that takes no tag argument, so
                        // only its message and type are passed to the match.
                        if (gameLogBean.getTag() != null) {
                            return LogItemBinder.matches(selectedTag, gameLogBean.getLog(),
                                    gameLogBean.getTag().toString(), gameLogBean.getType());
                        } else {
                            return LogItemBinder.matches(selectedTag, gameLogBean.getLog(), gameLogBean.getType());
                        }
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AdLogBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AdLogBean> logs) {
                        // Runs on the main thread because of observeOn, and replaces the adapter's
                        // whole data set once per load.
                        adapter.setData(logs);
                    }
                });
    }

    private void initAdapter() {
        // Starts with no data; the first list arrives when onTagChanged triggers loadAdLogs.
        adapter = new BaseAdapter<AdLogBean>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder holder, AdLogBean item) {
                LogItemBinder.setHighlightText((TextView) holder.getView(R.id.tv_msg), item.getLog(), selectedTag);
                RecyclerView tags = (RecyclerView) holder.getView(R.id.rv_tag);
                // The chips show the tag, the type and the formatted time. itemClickListener turns
                // a tap on a chip into a new selected tag.
                String[] args = LogItemBinder.toStringArray(item.getTag(),
                        item.getType(), timeFormat.format(new Date(item.getTime())));
                LogItemBinder.bindTags(tags, itemClickListener, args);
            }
        };
        adapter.setItemDataClickListner(new BaseAdapter.OnRecyclerViewItemDataClickListener<AdLogBean>() {

            @Override
            public void onItemClick(AdLogBean data, int position) {
                // The detail screen receives the same three fields, followed by the full log
                // message.
                String[] args = LogItemBinder.toStringArray(data.getTag(),
                        data.getType(), timeFormat.format(new Date(data.getTime())), data.getLog());
                ContentActivity.Companion.start(getActivity(), args);
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        // When newestOnTop is false, the layout fills from its end, so the list opens at the
        // bottom.
        layoutManager.setStackFromEnd(!newestOnTop);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTagChanged(String tag) {
        loadAdLogs();
    }

    @Override
    public void onOrderChanged(boolean newTop) {
        // The manager exists only after initView has run, so this check covers a change that
        // arrives while it is still null.
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(!newTop);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_ad_info;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_content);
        initAdapter();
    }
}
