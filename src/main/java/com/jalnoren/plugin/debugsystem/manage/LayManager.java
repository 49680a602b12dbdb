/*
 * Builds standalone item views for the debug panel from layout resources. newInformationView shows
 * a title above key/value lines, and newCommandGroupView shows a titled group whose commands are
 * listed by CommandAdapter in a one-column vertical staggered grid. Both views are inflated
 * without a parent, so the caller attaches them to a container and their root layout params come
 * from that container.
 */
package com.jalnoren.plugin.debugsystem.manage;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.CommandAdapter;

import java.util.List;

/**
 * 描述：布局管理
 */
public class LayManager {


    public static View newInformationView(Context context, String title, List<Pair<String, String>> pairList) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_information, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // Content text is set only when there are pairs; otherwise tv_content keeps whatever the
        // layout defines.
        if (pairList != null && pairList.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (Pair<String, String> pair : pairList) {
                // ("Model","Pixel") becomes "Model:Pixel\n" and ("Header","") becomes "Header\n";
                // the last line also ends with a newline.
                if (TextUtils.isEmpty(pair.second)) {
                    sb.append(pair.first + "\n");
                } else {
                    sb.append(pair.first + ":" + pair.second + "\n");
                }
            }
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(sb.toString());
        }
        return view;
    }

    public static View newCommandGroupView(Context context, CommandGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_command_group, null, false);
        // Zero keeps the layout's own width; any other value is written straight into the existing
        // params of R.id.lay as pixels or a LayoutParams constant.
        if (group.getWidth() != 0) {
            LinearLayout lay = view.findViewById(R.id.lay);
            ViewGroup.LayoutParams param = lay.getLayoutParams();
            param.width = group.getWidth();
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(group.getTitle());
        // With a null command list the RecyclerView gets no layout manager or adapter.
        if (group.getCommands() != null) {
            RecyclerView recyclerView = view.findViewById(R.id.rv_command);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(new CommandAdapter(context, group.getCommands()));
        }
        return view;
    }
}
