/*
 * Binds a list of ExchangeLogBean entries to RecyclerView rows, one row per entry, each showing
 * its info and date text. The list reference is held as given and swapped by updateData, which
 * redraws every row; a null list shows no rows.
 */
package com.jalnoren.plugin.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.bean.ExchangeLogBean;

import java.util.List;

public class ExchangeLogAdapter extends RecyclerView.Adapter<ExchangeLogAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ExchangeLogBean> items;

    public ExchangeLogAdapter(Context context, List<ExchangeLogBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the reference without copying, then notifyDataSetChanged rebinds all rows because
     * no finer-grained change is known.
     */
    public void updateData(List<ExchangeLogBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ExchangeLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_exchange_log, parent, false);
        return new ExchangeLogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExchangeLogAdapter.ViewHolder holder, int position) {
        // Needs a non-null list; with a null list getItemCount returns 0, so binding is never
        // reached.
        ExchangeLogBean item = items.get(position);
        holder.infoText.setText(item.getInfo());
        holder.dateText.setText(item.getDate());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView infoText;

        public ViewHolder(View view) {
            super(view);
            infoText = view.findViewById(R.id.tv_info);
            dateText = view.findViewById(R.id.tv_date);
        }

    }

}
