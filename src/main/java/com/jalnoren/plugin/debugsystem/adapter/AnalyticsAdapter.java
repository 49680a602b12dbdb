/*
 * Lists AnalyticsBean entries, showing each bean's msg serialized to JSON by Gson, with the first
 * case-insensitive match of the trimmed search keyword painted red. Each holder made in
 * onCreateViewHolder is kept in a list, so setKeyword re-renders all of them directly instead of
 * going through an adapter notify. bind stores the bean, routes row clicks to the optional
 * listener and renders. setItemVisible lets a caller collapse or restore a given item view.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据
 */
public class AnalyticsAdapter extends RecyclerView.Adapter {

    private List<AnalyticsBean> items;
    private Context context;

    private AnalyticsClickListener listener;

    /**
     * Starts empty, so messages show unhighlighted until setKeyword is called.
     */
    private String keyword = ""; // 搜索框关键字

    // 已创建的holder，关键字变化时统一刷新
    private List<AnalyticsHolder> holders = new ArrayList<>();

    public AnalyticsAdapter(Context context, List<AnalyticsBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(AnalyticsClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        // Surrounding spaces are dropped, so " ad " matches like "ad"; a null keyword throws here,
        // unlike an empty one.
        this.keyword = keyword.trim();
        for (AnalyticsHolder logHolder : holders) {
            logHolder.renderMsg();
        }
    }

    /**
     * Replaces the view's layout params on every call: hidden rows get 0x0 and GONE so they take
     * no space in the list, and visible rows go back to full width and wrap-content height.
     */
    public void setItemVisible(boolean isVisible, View itemView) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVisible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Zero size as well as GONE keeps the hidden row from leaving a gap.
            layoutParams.height = 0;
            layoutParams.width = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AnalyticsBean adLogBean = items.get(i);
        if (viewHolder instanceof AnalyticsHolder) {
            ((AnalyticsHolder) viewHolder).bind(adLogBean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_analytics, null, false);
        AnalyticsHolder holder = new AnalyticsHolder(view);
        holders.add(holder);
        return holder;
    }

    class AnalyticsHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView typeView;

        private AnalyticsBean bean;

        public AnalyticsHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            contentView = itemView.findViewById(R.id.tv_content);
        }


        /**
         * 显示log信息，如果设置了关键字的话显示关键字高亮
         */
        public void renderMsg() {
            // If msg is a String, Gson wraps it in quotes and escapes it, and the match runs
            // against that JSON text.
            String content = new Gson().toJson(bean.getMsg());
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(keyword) && content.toLowerCase().contains(keyword.toLowerCase())) {
                // Lower-casing both sides makes the match case-insensitive while the cut below
                // keeps the original letters: content "Click OK" with keyword "ok" gives i=6, and
                // "OK" is wrapped in red.
                int i = content.toLowerCase().indexOf(keyword.toLowerCase());
                // After a successful contains check the index is non-negative, so this guard
                // returns only if those two calls disagree, leaving the view's previous text.
                if (i == -1) {
                    return;
                }
                int length = keyword.length();
                String prefix = content.substring(0, i);
                String resKeyword = content.substring(i, i + length);
                String postfix = content.substring(i + length);
                String sb = prefix +
                        "<font color=#FF0000>" +
                        resKeyword +
                        "</font>" +
                        postfix;
                // The font tag becomes a red color span; the rest of the string is parsed as HTML
                // as well.
                Spanned spanned = Html.fromHtml(sb);
                contentView.setText(spanned);
            } else {
                contentView.setText(content);
            }
        }

        public void bind(AnalyticsBean bean) {
            this.bean = bean;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The outer-qualified field is used because the parameter named bean
                        // shadows it; reading the field at click time follows any later rebind.
                        listener.onItemClick(AnalyticsHolder.this.bean);
                    }
                }
            });
            renderMsg();
        }

    }

    /**
     * Callback that receives the bean of the clicked row.
     */
    public interface AnalyticsClickListener {
        public void onItemClick(AnalyticsBean bean);
    }
}
