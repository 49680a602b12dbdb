/*
 * Lists AppLogBean rows showing tag, message and a one-letter level badge whose text and
 * background color come from the bean's android.util.Log priority. bind fills the tag and message,
 * picks the badge through renderType, and wires the row click to the optional listener. Each
 * holder made in onCreateViewHolder is kept in a list. setItemVisible lets a caller collapse or
 * restore a given item view by giving it zero size and GONE visibility.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用日志
 */
public class AppLogAdapter extends RecyclerView.Adapter {

    private List<AppLogBean> logs;
    private Context context;

    private AppLogClickListener listener;

    /**
     * Starts empty; setKeyword replaces it with the given value as is, without trimming.
     */
    private String keyword = ""; // 搜索框关键字

    // 已创建的holder
    private List<AppLogHolder> holders = new ArrayList<>();

    public AppLogAdapter(Context context, List<AppLogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    public void setListener(AppLogClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the view's layout params each time: hidden rows become 0x0 and GONE so they take no
     * space, and visible rows return to full width and wrap-content height.
     */
    public void setItemVisible(boolean isVisible, View itemView) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVisible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AppLogBean log = logs.get(i);
        if (viewHolder instanceof AppLogHolder) {
            ((AppLogHolder) viewHolder).bind(log);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_log, null, false);
        AppLogHolder holder = new AppLogHolder(view);
        holders.add(holder);
        return holder;
    }

    class AppLogHolder extends RecyclerView.ViewHolder {

        private TextView typeView;
        private TextView tagView;
        private TextView msgView;

        private AppLogBean bean;

        public AppLogHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            tagView = itemView.findViewById(R.id.tv_tag);
            msgView = itemView.findViewById(R.id.tv_msg);
        }

        public void renderType() {
            // Maps the Log priority constants to a letter and color, e.g. Log.WARN gives "w" on
            // the warn color; any value outside VERBOSE to ASSERT falls to the default and looks
            // like verbose.
            switch (bean.getType()) {
                case Log.VERBOSE:
                    typeView.setText("v");
                    typeView.setBackgroundResource(R.color.color_log_verbose);
                    break;
                case Log.DEBUG:
                    typeView.setText("d");
                    typeView.setBackgroundResource(R.color.color_log_debug);
                    break;
                case Log.INFO:
                    typeView.setText("i");
                    typeView.setBackgroundResource(R.color.color_log_info);
                    break;
                case Log.WARN:
                    typeView.setText("w");
                    typeView.setBackgroundResource(R.color.color_log_warn);
                    break;
                case Log.ERROR:
                    typeView.setText("e");
                    typeView.setBackgroundResource(R.color.color_log_error);
                    break;
                case Log.ASSERT:
                    typeView.setText("a");
                    typeView.setBackgroundResource(R.color.color_log_assert);
                    break;
                default:
                    typeView.setText("v");
                    typeView.setBackgroundResource(R.color.color_log_verbose);
                    break;
            }
        }

        public void bind(AppLogBean log) {
            bean = log;
            // Only non-empty tags and messages are written; an empty one leaves the view's current
            // text as it is.
            if (!TextUtils.isEmpty(bean.getTag())) {
                tagView.setText(bean.getTag());
            }
            if (!TextUtils.isEmpty(bean.getMsg())) {
                msgView.setText(bean.getMsg());
            }

            // The badge is set on every bind, since each case, including the default, writes both
            // the letter and the color.
            renderType();

            // The listener and the bean are read at click time, so setting the listener after
            // binding still works.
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
     * 点击事件接口
     */
    public interface AppLogClickListener {
        public void onItemClick(AppLogBean log);
    }
}
