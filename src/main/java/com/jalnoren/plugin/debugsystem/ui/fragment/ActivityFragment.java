/*
 * Reads the host app's own package information and builds a one-column list adapter showing each
 * declared activity's class name. The query also asks for receivers, services and metadata, but
 * only the activity array is read. Any exception during the lookup, including a missing package,
 * is caught and printed.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;

import java.util.Arrays;

//TODO 预留页面，暂未开启
public class ActivityFragment extends BaseFragment {
    private RecyclerView recycler;
    private BaseAdapter adapter;
    

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void initView() {
        try {

            // OR-ing the flags makes a single call return activities, receivers, services and
            // metadata together.
            PackageInfo packageInfo = App.get().getPackageManager().getPackageInfo(App.get().getPackageName(),
                    PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_RECEIVERS |
                            PackageManager.GET_SERVICES |
                            PackageManager.GET_META_DATA);
            ActivityInfo[] activities = packageInfo.activities;
            // packageInfo.activities is null when the package declares no activities, so both null
            // and empty skip building the list.
            if (activities == null || activities.length == 0) {
                //无Activity
            } else {
                recycler = rootView.findViewById(R.id.rv_content);
                // A staggered grid with one span lays the rows out as a plain vertical list.
                recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                // Arrays.asList wraps the array as a fixed-size list backed by the array itself.
                adapter = new BaseAdapter<ActivityInfo>(R.layout.item_activity, Arrays.asList(activities)) {

                    @Override
                    protected void convert(BaseViewHolder holder, ActivityInfo activityInfo) {
                        // ActivityInfo.name holds the activity's fully qualified class name.
                        holder.setTvText(R.id.tv_name, activityInfo.name);
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
