/*
 * Shows the entries from WeMediaManager in a single vertical column. Each row has the entry's
 * formatted time, its key with a category label, and its insert-push result text.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.text.TextUtils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.bean.WeMediaBean;
import com.jalnoren.plugin.debugsystem.helper.WeMediaManager;
import com.jalnoren.plugin.debugsystem.util.TimeFormatter;

public class WeMediaFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    private DrawerLayout drawerLayout;

    private void setupRecyclerView() {
        // The adapter is built directly on WeMediaManager's bean collection when initView runs;
        // this class never reloads that collection or notifies the adapter.
        adapter = new BaseAdapter<WeMediaBean>(R.layout.item_we_media, WeMediaManager.getInstance().getBeans()) {
            @Override
            protected void convert(BaseViewHolder helper, WeMediaBean item) {

                helper.setTvText(R.id.tv_time, TimeFormatter.format(item.getTime()));
                // TextUtils.equals treats two nulls as equal, so an entry whose two results are
                // both null gets the first label. Any difference, including one side being null,
                // gets the second label.
                if(TextUtils.equals(item.getAdDataResult(),item.getInsertPushResult())){
                    helper.setTvText(R.id.tv_key, item.getKey()+":自媒体");
                }else{
                    helper.setTvText(R.id.tv_key, item.getKey()+":自荐推送");

                }
                // Whichever label was chosen, the log line shows the insert-push result.
                helper.setTvText(R.id.tv_log, item.getInsertPushResult());
            }
        };

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_we_media;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_log);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer);

        setupRecyclerView();
    }
}
