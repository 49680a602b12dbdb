/*
 * Lists the HTTP calls recorded by DebugNetworkManager and builds a labelled text breakdown of any
 * call that is tapped. initView finds the RecyclerView, sets up an adapter whose rows are coloured
 * by request state and tagged with method, timing and decoded parameters, then hands the manager's
 * log list to that adapter. While the fragment is visible to the user, a logger registered with
 * the manager posts a list refresh whenever a call starts or ends. The logger is removed when the
 * fragment is hidden. showHttpInfo turns one HttpGroup into labelled lines, giving headers both
 * raw and with two named headers Base64-decoded.
 */
package com.ralbetec.jalnoren.debug.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.debug.R;
import com.ralbetec.jalnoren.debug.base.BaseAdapter;
import com.ralbetec.jalnoren.debug.base.BaseFragment;
import com.ralbetec.jalnoren.debug.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.ralbetec.jalnoren.debug.interceptor.LoggingInterceptor;
import com.ralbetec.jalnoren.debug.manager.DebugNetworkManager;
import com.ralbetec.jalnoren.debug.manager.TagManager;
import com.ralbetec.jalnoren.bbnetwork.util.Base64Utils;
import com.ralbetec.jalnoren.debug.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkFragment extends BaseFragment {
    private RecyclerView rvNetwork;
    private BaseAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_network;
    }

    @Override
    public void initView() {
        // initRecyclerView must run before updateData, because updateData calls setData on
        // mAdapter, which stays null until the adapter is created here.
        rvNetwork = (RecyclerView) mView.findViewById(R.id.rv_network);
        initRecyclerView();
        updateData();
    }

    private void initRecyclerView() {
        mAdapter = new BaseAdapter<HttpGroup>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder holder, HttpGroup data) {
                final TextView mTvMsg = (TextView) holder.getView(R.id.tv_msg);
                LinearLayout mLinBg = (LinearLayout) holder.getView(R.id.lin_bg);
                // State 1 picks the success colour, 2 the error colour, and any other value,
                // including 0, the loading colour.
                if (data.getState() == 1) {
                    mTvMsg.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_load_success));
                } else if (data.getState() == 2) {
                    mTvMsg.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_load_error));
                } else {
                    mTvMsg.setTextColor(NetworkFragment.this.getContext().getResources().getColor(R.color.color_http_loading));
                }

                TagManager.initKeyword((TextView) holder.getView(R.id.tv_msg), data.getUrl());
                // A duration, start or end time of zero counts as not yet known and is replaced by
                // a fixed label, so a running call never shows 0 ms or the epoch date; non-zero
                // times are formatted with the inherited sdf.
                String consuming = data.getTimeConsuming() == 0 ? "加载中" : "耗时" + data.getTimeConsuming() + "ms";
                String start = data.getStartTime() != 0 ? sdf.format(new Date(data.getStartTime())) : "开始时间";
                String end = data.getEndTime() != 0 ? sdf.format(new Date(data.getEndTime())) : "结束时间";
                TagManager.initTagRv((RecyclerView) holder.getView(R.id.rv_tag), null,
                        data.getMethod(), consuming, start, end, StringUtil.decode(data.getRequestParameters()));
            }
        };
        mAdapter.setItemDataClickListner(new BaseAdapter.OnRecyclerViewItemDataClickListener<HttpGroup>() {
            @Override
            public void onItemClick(HttpGroup data, int position) {
                showHttpInfo(data);
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end lays the rows out from the bottom of the RecyclerView.
        layoutManager.setStackFromEnd(true);
        rvNetwork.setLayoutManager(layoutManager);
        rvNetwork.setAdapter(mAdapter);
    }

    /**
     * Both callbacks only ask the adapter to redraw. Posting to rvNetwork runs the refresh on the
     * main thread, whichever thread the manager calls from. The null check covers a post that runs
     * before the adapter exists.
     */
    private LoggingInterceptor.Logger logger = new LoggingInterceptor.Logger() {
        @Override
        public void startHttp(HttpGroup httpGroup) {
            rvNetwork.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void endHttp(HttpGroup httpGroup) {
            rvNetwork.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private void updateData() {
        // The logger callbacks never call setData again, so each refresh redraws whatever the
        // adapter holds from this call.
        mAdapter.setData(DebugNetworkManager.INSTANCE.getLogs());
    }

    /**
     * Builds one labelled line per field of the call, and applies the same zero-means-unknown rule
     * for times as the list rows do.
     */
    public void showHttpInfo(HttpGroup httpGroup) {
        String time = httpGroup.getTimeConsuming() == 0 ? "加载中" : "耗时" + httpGroup.getTimeConsuming() + "ms";
        String startTime = httpGroup.getStartTime() != 0 ? sdf.format(new Date(httpGroup.getStartTime())) : "开始时间";
        String endTime = httpGroup.getEndTime() != 0 ? sdf.format(new Date(httpGroup.getEndTime())) : "结束时间";
        List<String> list = new ArrayList<>();
        list.add("请求链接:" + httpGroup.getUrl());
        list.add("请求参数:" + StringUtil.decode(httpGroup.getRequestParameters()));
        list.add("请求结果:" + StringUtil.decode(httpGroup.getResponseContent()));

        StringBuffer headersSb = new StringBuffer();
        headersSb.append("加密请求头:");
        // The raw header block lists every header as key:value on its own line below the label.
        for (String key : httpGroup.getHeaders().keySet()) {
            headersSb.append("\n").append(key).append(":").append(httpGroup.getHeaders().get(key));
        }
        list.add(headersSb.toString());

        StringBuffer decryptedSb = new StringBuffer();
        decryptedSb.append("解密请求头:");
        for (String key : httpGroup.getHeaders().keySet()) {
            String value = httpGroup.getHeaders().get(key);
            // Only the CommonHeaderData and CommonHeaderInfo values are Base64-decoded and read as
            // UTF-8; all other headers are copied unchanged. If the charset is rejected, the raw
            // value is kept.
            if ("CommonHeaderData".equals(key) || "CommonHeaderInfo".equals(key)) {
                try {
                    value = new String(Base64Utils.decode(value), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            decryptedSb.append("\n").append(key).append(":").append(value);
        }
        list.add(decryptedSb.toString());

        list.add("请求开始时间:" + startTime);
        list.add("请求结束时间:" + endTime);
        list.add(time);
        list.add("请求方式:" + httpGroup.getMethod());
        list.add("请求协议:" + httpGroup.getProtocol());
        list.add("请求内容类型:" + httpGroup.getContentType());
        list.add("请求内容长度:" + httpGroup.getContentLength());
        StringBuffer errorSb = new StringBuffer();
        errorSb.append("错误数据:");
        // Each error string goes on its own line; an empty error list leaves only the label.
        for (String error : httpGroup.getErrors()) {
            errorSb.append("\n").append(error);
        }
        list.add(errorSb.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registering only while visible limits refreshes to the time the list is on screen;
        // hiding removes the same logger instance that was added.
        if (isVisibleToUser) {
            DebugNetworkManager.INSTANCE.addLogger(logger);
        } else {
            DebugNetworkManager.INSTANCE.removeLogger(logger);
        }
    }
}
