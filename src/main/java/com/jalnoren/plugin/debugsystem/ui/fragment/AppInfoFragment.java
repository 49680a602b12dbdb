/*
 * Builds the app information page by asking AppInfoProvider for titled groups of key-value pairs.
 * For each group, it appends one view made by CommandViewFactory to the layout container.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.util.Pair;
import android.widget.LinearLayout;

import com.jalnoren.plugin.debugsystem.AppInfoProvider;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.helper.CommandViewFactory;

import java.util.List;
import java.util.Map;

public class AppInfoFragment extends BaseFragment {

    private LinearLayout container;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_app_info;
    }

    @Override
    public void initView() {
        container = rootView.findViewById(R.id.layout);
        Map<String, List<Pair<String, String>>> data = AppInfoProvider.getAppInfo();
        // Groups appear in the map's own key iteration order, and each title's list of pairs goes
        // to the view factory unchanged.
        for (String title : data.keySet()
        ) {
            List<Pair<String, String>> pairs = data.get(title);
            container.addView(CommandViewFactory.createGroupView(getContext(), title, pairs));
        }
    }
}
