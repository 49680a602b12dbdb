/*
 * Shows HttpGroup entries in a RecyclerView, one row per request inflated from item_network, with
 * the time taken and the URL. onBindViewHolder fetches the group at the position and passes it to
 * NetworkViewHolder.bind. Tapping a row hands that group to the NetworkItemClickListener, if one
 * is set. The constructor keeps a reference to the caller's list, and a null list counts as empty.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdapter extends RecyclerView.Adapter {

    private List<HttpGroup> groups;
    private Context context;
    private NetworkItemClickListener listener;
    private String filterTag = "";
    private List<NetworkViewHolder> viewHolders = new ArrayList<>();

    public NetworkAdapter(Context context, List<HttpGroup> logs) {
        this.context = context;
        this.groups = logs;
    }

    public void setItemClickListener(NetworkItemClickListener listener) {
        this.listener = listener;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    /**
     * Uses the same collapse technique as the game log rows: zero-size params plus GONE to hide,
     * and MATCH_PARENT by WRAP_CONTENT to show.
     */
    public void setItemVisible(boolean visible, View view) {
        RecyclerView.LayoutParams params =
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            params.width = 0;
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from the lookup or from bind is printed and swallowed. The row then keeps
        // whatever it showed before, and the list does not crash.
        try {
            HttpGroup group = groups.get(position);
            if (holder instanceof NetworkViewHolder) {
                ((NetworkViewHolder) holder).bind(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null parent means the root size attributes of item_network are not applied as layout
        // params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_network, null, false);
        NetworkViewHolder holder = new NetworkViewHolder(inflate);
        viewHolders.add(holder);
        return holder;
    }

    class NetworkViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView urlView;

        private HttpGroup group;

        public NetworkViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            urlView = itemView.findViewById(R.id.tv_url);
        }

        public void bind(HttpGroup group) {
            this.group = group;
            // A time of 0 means the request is still in flight, so the row shows the loading text
            // on the loading background. Any other value is shown with an ms suffix; for example,
            // 120 becomes "120ms".
            if (this.group.getTimeConsuming() == 0) {
                timeView.setText("加载中");
                timeView.setBackgroundResource(R.color.color_http_loading);
            } else {
                timeView.setText(this.group.getTimeConsuming() + "ms");
            }
            urlView.setText(this.group.getUrl());

            // The listener is replaced on every bind and captures the bind parameter, so a tap
            // reports the group last bound to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(group);
                    }
                }
            });
        }
    }

    public interface NetworkItemClickListener {
        void onItemClick(HttpGroup bean);
    }

}
