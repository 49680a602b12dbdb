/*
 * Lists the frames of a stack trace, one StackTraceElement per row from item_stack_trace, each
 * shown in its toString form. The constructor or setElements supplies the list, and setElements
 * also redraws every row. There is no click handling, and a null list shows as empty.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;

import java.util.List;

public class StackTraceAdapter extends RecyclerView.Adapter {

    private List<StackTraceElement> elements;
    private Context context;

    public StackTraceAdapter(Context context, List<StackTraceElement> elements) {
        this.context = context;
        this.elements = elements;
    }

    /**
     * The old and new lists may differ in both length and content, so notifyDataSetChanged rebinds
     * every visible row. Passing null clears the list.
     */
    public void setElements(List<StackTraceElement> elements) {
        this.elements = elements;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StackTraceElement element = elements.get(position);
        if (holder instanceof StackTraceViewHolder) {
            ((StackTraceViewHolder) holder).bind(element);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the root size attributes of item_stack_trace; RecyclerView supplies
        // params when it attaches the row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_stack_trace, null, false);
        StackTraceViewHolder holder = new StackTraceViewHolder(inflate);
        return holder;
    }

    class StackTraceViewHolder extends RecyclerView.ViewHolder {

        private TextView traceView;

        private StackTraceElement element;

        public StackTraceViewHolder(View itemView) {
            super(itemView);
            traceView = itemView.findViewById(R.id.tv_stack_trace);
        }

        public void bind(StackTraceElement element) {
            this.element = element;
            // StackTraceElement.toString gives the class, method and source position, for example
            // Foo.bar(Foo.java:42).
            traceView.setText(this.element.toString());
        }
    }

}
