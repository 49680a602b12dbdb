/*
 * Shows a list of GameLogBean records in a RecyclerView, one row per record, each inflated from
 * item_game_log. onBindViewHolder looks up the record at the position and hands it to
 * LogViewHolder.bind. bind fills the tag and message views and colours both by the record's
 * numeric type. Tapping a row passes the bound record to the LogItemClickListener, if one is set.
 * The constructor keeps a reference to the caller's list rather than a copy, so the caller must
 * notify the adapter after changing that list.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.GameLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏日志列表的适配器
 */
public class GameLogAdapter extends RecyclerView.Adapter {

    private List<GameLogBean> logs;
    private Context context;
    private LogItemClickListener listener;
    private String filterTag = "";
    /**
     * Collects every holder that onCreateViewHolder creates; entries are added here and never
     * removed.
     */
    private List<LogViewHolder> viewHolders = new ArrayList<>();

    public GameLogAdapter(Context context, List<GameLogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    public void setItemClickListener(LogItemClickListener listener) {
        this.listener = listener;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    /**
     * Hides a row by shrinking its layout params to 0 by 0 and setting GONE, so RecyclerView
     * leaves no blank gap. Showing a row restores MATCH_PARENT width and WRAP_CONTENT height. A
     * fresh params object replaces whatever params the view had, margins included.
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
        // A null list counts as empty rather than failing.
        return logs == null ? 0 : logs.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so this lookup stays in
        // range as long as the list is not shrunk without notifying the adapter.
        GameLogBean log = logs.get(position);
        if (holder instanceof LogViewHolder) {
            ((LogViewHolder) holder).bind(log);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout width and height in item_game_log are not turned
        // into layout params; RecyclerView assigns its own when it adds the view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_game_log, null, false);
        LogViewHolder holder = new LogViewHolder(inflate);
        viewHolders.add(holder);
        return holder;
    }

    class LogViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView;
        private TextView msgView;

        private GameLogBean bean;

        public LogViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
            msgView = itemView.findViewById(R.id.tv_msg);
        }

        /**
         * Maps type codes 0 to 5 to the verbose, debug, info, warn, error and assert colours. Any
         * other code, for example 7 or -1, falls back to the verbose colour.
         */
        public int getTypeColor(int type) {
            switch (type) {
                case 0:
                    return context.getResources().getColor(R.color.color_log_verbose);
                case 1:
                    return context.getResources().getColor(R.color.color_log_debug);
                case 2:
                    return context.getResources().getColor(R.color.color_log_info);
                case 3:
                    return context.getResources().getColor(R.color.color_log_warn);
                case 4:
                    return context.getResources().getColor(R.color.color_log_error);
                case 5:
                    return context.getResources().getColor(R.color.color_log_assert);
                default:
                    return context.getResources().getColor(R.color.color_log_verbose);
            }
        }

        public void bind(GameLogBean bean) {
            this.bean = bean;
            tagView.setText(this.bean.getTag());
            msgView.setText(this.bean.getMsg());

            // The same colour fills the tag background and tints the message text, so a type 4
            // record shows an error-coloured tag and an error-coloured message.
            int color = getTypeColor(this.bean.getType());
            tagView.setBackgroundColor(color);
            msgView.setTextColor(color);

            // A new listener is set on each bind and reads the bind parameter. A recycled row
            // therefore reports the record it was most recently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }
    }

    /**
     * Receives the record of the tapped row.
     */
    public interface LogItemClickListener {
        void onItemClick(GameLogBean bean);
    }

}
