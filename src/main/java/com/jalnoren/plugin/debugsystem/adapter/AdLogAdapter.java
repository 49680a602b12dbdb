/*
 * Shows AdLogBean entries in a RecyclerView, rendering each entry's log object as Gson JSON text
 * and painting the first case-insensitive match of a search keyword red. Each holder made in
 * onCreateViewHolder is also kept in a list, so setKeyword can re-render every one of them in
 * place without notifying the adapter. Binding stores the bean in its holder, wires the row click
 * to the optional listener, then renders. The keyword is adapter state that each holder reads at
 * render time.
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
import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置适配器
 */
public class AdLogAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes made to this list by the caller appear on the next bind.
     */
    private List<AdLogBean> logs;
    private Context context;

    private AdLogClickListener listener;

    /**
     * Starts empty, so nothing is highlighted until setKeyword is called.
     */
    private String keyword = ""; // 搜索框关键字

    // 已创建的holder，关键字变化时统一刷新
    private List<AdLogHolder> holders = new ArrayList<>();

    public AdLogAdapter(Context context, List<AdLogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    public void setListener(AdLogClickListener listener) {
        this.listener = listener;
    }

    /**
     * The keyword is not trimmed here; a null keyword passes the isEmpty check in renderLog and
     * shows plain text.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        for (AdLogHolder logHolder : holders) {
            logHolder.renderLog();
        }
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AdLogBean adLogBean = logs.get(i);
        if (viewHolder instanceof AdLogHolder) {
            ((AdLogHolder) viewHolder).bind(adLogBean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adlog, null, false);
        AdLogHolder holder = new AdLogHolder(view);
        // Recorded so that setKeyword can reach this holder later.
        holders.add(holder);
        return holder;
    }

    class AdLogHolder extends RecyclerView.ViewHolder {

        private TextView logView;

        private AdLogBean bean;

        public AdLogHolder(@NonNull View itemView) {
            super(itemView);
            logView = itemView.findViewById(R.id.tv_log);
        }

        // 显示log信息，如果设置了关键字的话显示关键字高亮
        public void renderLog() {
            // Gson serializes whatever getLog returns; if it is a String, the shown text includes
            // the surrounding quotes and JSON escapes.
            String content = new Gson().toJson(bean.getLog());
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(keyword) && content.toLowerCase().contains(keyword.toLowerCase())) {
                // The index is found in the lower-cased text but used to cut the original, so the
                // highlight keeps the original casing: content "Load AD ok" with keyword "ad"
                // gives i=5, prefix "Load ", resKeyword "AD", postfix " ok". Only the first
                // occurrence is marked.
                int i = content.toLowerCase().indexOf(keyword.toLowerCase());
                int length = keyword.length();
                String prefix = content.substring(0, i);
                String resKeyword = content.substring(i, i + length);
                String postfix = content.substring(i + length);
                String sb = prefix +
                        "<font color=#FF0000>" +
                        resKeyword +
                        "</font>" +
                        postfix;
                // The font tag becomes a red color span in the resulting Spanned; the rest of the
                // string is parsed as HTML too.
                Spanned spanned = Html.fromHtml(sb);
                logView.setText(spanned);
            } else {
                // An empty keyword or no match shows the plain JSON text.
                logView.setText(content);
            }
        }

        public void bind(AdLogBean log) {
            bean = log;
            // This text is replaced by renderLog at the end of this method.
            logView.setText(bean.getLog());
            // Both the listener and the bean are read when the click happens, so a listener set
            // after binding, or a later rebind, still takes effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
            renderLog();
        }

    }

    /**
     * Callback that receives the bean of the clicked row.
     */
    public interface AdLogClickListener {
        public void onItemClick(AdLogBean log);
    }
}
