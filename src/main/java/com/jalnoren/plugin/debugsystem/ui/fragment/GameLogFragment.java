/*
 * Lists the game log entries held by GameLogManager in a single vertical column, using a
 * StaggeredGridLayoutManager with one span.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.GameLogAdapter;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.helper.GameLogManager;

public class GameLogFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private GameLogAdapter adapter;

    private void setupRecyclerView() {
        // The adapter receives GameLogManager's logs once, when initView runs; nothing in this
        // class reloads the list or notifies the adapter afterwards.
        adapter = new GameLogAdapter(getContext(), GameLogManager.instance.getLogs());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_game_log;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_gamelog);
        setupRecyclerView();
    }
}
