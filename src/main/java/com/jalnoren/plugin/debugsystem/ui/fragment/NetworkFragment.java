/*
 * Lists captured HTTP request groups from NetworkManager and opens a detail page for the group
 * that is tapped. loadNetworkGroups runs on each tag change, filters the groups off the main
 * thread against selectedTag and replaces the adapter's data. Each row is colored by request state
 * and shows the URL, plus tags for method, duration, start and end time, and parameters. While the
 * fragment is visible, httpListener is registered with NetworkManager and rebinds the list as
 * requests start and end. showDetail turns one group into labeled text sections for
 * ContentActivity.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseMenuFragment;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.monitor.HttpMonitor;
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder;
import com.jalnoren.plugin.debugsystem.helper.NetworkManager;
import com.jalnoren.plugin.debugsystem.util.LogShare;
import com.jalnoren.plugin.debugsystem.ui.ContentActivity;
import com.ralbetec.jalnoren.bbnetwork.util.Base64Utils;
import com.jalnoren.utils.UIUtil;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetworkFragment extends BaseMenuFragment {
    private RecyclerView recyclerView;
    private BaseAdapter<HttpGroup> adapter;
    private LinearLayoutManager layoutManager;


    /**
     * Groups from NetworkManager are filtered on an io thread and collected into one list with
     * toList. That list replaces the adapter's data on the main thread, and is empty if nothing
     * matches.
     */
    private void loadNetworkGroups() {
        Observable.from(NetworkManager.instance.getGroups())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<HttpGroup, Boolean>() {
                    @Override
                    public Boolean call(HttpGroup httpGroup) {
                        // The filter rebuilds the duration and time strings the row displays, so
                        // matchesFilter checks those texts as well as the method and the raw
                        // request parameters.
                        String duration = "";
                        String startTime = "";
                        String endTime = "";

                        // A time of 0 is replaced by a fixed label instead of being formatted as
                        // the epoch instant.
                        if (httpGroup.getStartTime() != 0) {
                            startTime = timeFormat.format(new Date(httpGroup.getStartTime()));
                        } else {
                            startTime = "开始时间";
                        }

                        if (httpGroup.getEndTime() != 0) {
                            endTime = timeFormat.format(new Date(httpGroup.getEndTime()));
                        } else {
                            endTime = "结束时间";
                        }

                        // A timeConsuming of 0 gives the fixed loading label; a value of 120 gives
                        // the time-taken prefix followed by "120ms".
                        duration = httpGroup.getTimeConsuming() == 0 ? "加载中" : "耗时" + httpGroup.getTimeConsuming() + "ms";

                        return LogItemBinder.matchesFilter(selectedTag, httpGroup.getMethod(), duration, startTime, endTime, httpGroup.getRequestParameters());
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HttpGroup>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HttpGroup> httpGroups) {
                        adapter.setData(httpGroups);
                    }
                });
    }

    private void setupList() {
        adapter = new BaseAdapter<HttpGroup>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, HttpGroup item) {
                TextView text=(TextView) helper.getView(R.id.tv_msg);
                LinearLayout bg=(LinearLayout) helper.getView(R.id.lin_bg);
                // state 1: success, 2: failure, otherwise still loading
                if(item.getState()==1){
                    text.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_load_success));
                }else if(item.getState()==2){
                    text.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_load_error));
                }else{
                    text.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_loading));
                }
                LogItemBinder.bindMessage((TextView) helper.getView(R.id.tv_msg), item.getUrl(), selectedTag);
                String duration = "";
                duration = item.getTimeConsuming() == 0 ? "加载中" : "耗时" + item.getTimeConsuming() + "ms";

                String startTime = "";
                String endTime = "";

                // Times follow the same rule as in the filter (0 becomes a fixed label), so the
                // text shown matches the text that was filtered on.
                if (item.getStartTime() != 0) {
                    startTime = timeFormat.format(new Date(item.getStartTime()));
                } else {
                    startTime = "开始时间";
                }

                if (item.getEndTime() != 0) {
                    endTime = timeFormat.format(new Date(item.getEndTime()));
                } else {
                    endTime = "结束时间";
                }
                RecyclerView tag = (RecyclerView) helper.getView(R.id.rv_tag);
                // For display, the parameters go through LogShare.toText, while the filter
                // received the raw getRequestParameters value.
                LogItemBinder.bindTags(tag, itemClickListener, item.getMethod(), duration, startTime, endTime, LogShare.toText(item.getRequestParameters()));
            }
        };
        adapter.setItemDataClickListner(new BaseAdapter.OnRecyclerViewItemDataClickListener<HttpGroup>() {
            @Override
            public void onItemClick(HttpGroup data, int position) {
                showDetail(data);

            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(!newestOnTop);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both callbacks rebind the rows the adapter already holds, so each listed group's state
     * color, duration and times are redrawn from its HttpGroup. Neither calls loadNetworkGroups,
     * so the filtered list itself is not rebuilt.
     */
    private HttpMonitor.HttpListener httpListener = new HttpMonitor.HttpListener() {
        @Override
        public void onRequestStart(HttpGroup group) {
            // The adapter update is posted through UIUtil.postTaskSafely instead of running inside
            // the callback. The null check covers callbacks that arrive before initView has built
            // the adapter.
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }

        @Override
        public void onRequestEnd(HttpGroup group) {
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    };

    /**
     * Builds the detail page as labeled strings, in this order: URL, parameters, response, raw
     * headers, decoded headers, start time, end time, duration, method, protocol, content type,
     * content length and errors. The strings are then passed to ContentActivity as a String array.
     */
    public void showDetail(HttpGroup group) {
        String duration = "";
        String startTime = "";
        String endTime = "";
        duration = group.getTimeConsuming() == 0 ? "加载中" : "耗时" + group.getTimeConsuming() + "ms";


        if (group.getStartTime() != 0) {
            startTime = timeFormat.format(new Date(group.getStartTime()));
        } else {
            startTime = "开始时间";
        }

        if (group.getEndTime() != 0) {
            endTime = timeFormat.format(new Date(group.getEndTime()));
        } else {
            endTime = "结束时间";
        }
        List<String> strs = new ArrayList<>();
        strs.add("请求链接:" + group.getUrl());
        strs.add("请求参数:" + LogShare.toText(group.getRequestParameters()));
        strs.add("请求结果:" + LogShare.toText(group.getResponseContent()));

        StringBuffer tmp = new StringBuffer();
        tmp.append("加密请求头:");
        // The raw header section adds one key:value line per header under its heading.
        for (String key : group.getHeaders().keySet()) {
            tmp.append("\n" + key + ":" + group.getHeaders().get(key));
        }
        strs.add(tmp.toString());

        tmp = new StringBuffer();
        tmp.append("解密请求头:");
        for (String key : group.getHeaders().keySet()) {
            String value = group.getHeaders().get(key);
            // Two headers are shown Base64-decoded as UTF-8, and ClientHeaderInfo has its first
            // character dropped before decoding. All other headers keep their raw value, as does a
            // header whose conversion throws UnsupportedEncodingException.
            if ("CommonHeaderData".equals(key)) {
                try {
                    value = new String(Base64Utils.decode(value), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ("ClientHeaderInfo".equals(key)) {
                try {
                    value = new String(Base64Utils.decode(value.substring(1)), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            tmp.append("\n" + key + ":" + value);
        }
        strs.add(tmp.toString());

        strs.add("请求开始时间:" + startTime);
        strs.add("请求结束时间:" + endTime);
        strs.add(duration);
        strs.add("请求方式:" + group.getMethod());
        strs.add("请求协议:" + group.getProtocol());
        strs.add("请求内容类型:" + group.getContentType());
        strs.add("请求内容长度:" + group.getContentLength());

        tmp = new StringBuffer();
        tmp.append("错误数据:");
        // Adds one line per recorded error; with no errors, the section is only the heading.
        for (String error : group.getErrors()) {
            tmp.append("\n" + error);
        }
        strs.add(tmp.toString());

        ContentActivity.Companion.start(getActivity(), strs.toArray(new String[strs.size()]));

    }

    @Override
    public void onTagChanged(String tag) {
        loadNetworkGroups();
    }

    @Override
    public void onOrderChanged(boolean isDesc) {
        // layoutManager exists only after initView. isDesc true makes rows stack from the top;
        // false anchors them to the bottom.
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(!isDesc);
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_network;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_network);
        setupList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            NetworkManager.instance.addListener(httpListener);
        }else{
            NetworkManager.instance.removeListener(httpListener);
        }
    }

}
