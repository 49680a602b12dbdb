/*
 * Connects menu fragments to a MenuViewModel held in the activity's ViewModelStore, so all such
 * fragments in one activity share the selected tag (title) and the ordering flag (visible).
 * initData obtains the model and starts observing if the fragment is visible. setUserVisibleHint
 * then adds or removes the observers as the page is shown or hidden. Each observer calls
 * onTagChanged or onOrderChanged only when the value differs from the cached one, and subclasses
 * override these to reload or re-lay out.
 */
package com.jalnoren.plugin.debugsystem.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.plugin.debugsystem.viewmodel.MenuViewModel;

public abstract class BaseMenuFragment extends BaseFragment {
    public MenuViewModel viewModel;
    public String selectedTag = null;
    public boolean newestOnTop;


    /**
     * Tag chips call this with their text. Writing that text to title reaches tagObserver in
     * whichever menu fragment is currently observing.
     */
    public BaseAdapter.OnRecyclerViewItemDataClickListener itemClickListener =
            new BaseAdapter.OnRecyclerViewItemDataClickListener<String>() {

                @Override
                public void onItemClick(String data, int position) {
                    if (viewModel != null) {
                        viewModel.title.setValue(data);
                    }
                }
            };


    private void bindViewModel() {
        viewModel = new ViewModelProvider(getActivity().getViewModelStore(),
                new MenuViewModel.MenuViewModelFactory()).get(MenuViewModel.class);
        // Caches the current order so that the first value delivered to orderObserver does not
        // count as a change.
        newestOnTop = viewModel.visible.getValue();
    }


    private Observer tagObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            // TextUtils.equals treats two nulls as equal, so a null title while no tag is selected
            // triggers nothing.
            if (!TextUtils.equals(selectedTag, s)) {
                selectedTag = s;
                onTagChanged(selectedTag);
            }
        }
    };

    public void onTagChanged(String tag) {

    }

    private Observer orderObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean s) {
            if (newestOnTop != s) {
                newestOnTop = s;
                onOrderChanged(newestOnTop);
            }
        }
    };

    public void onOrderChanged(boolean newTop) {

    }


    @Override
    public void initData() {
        super.initData();
        bindViewModel();
        if (getUserVisibleHint()) {
            // The fragment is the lifecycle owner, so values are delivered only while it is
            // started, and observation ends when it is destroyed.
            viewModel.title.observe(BaseMenuFragment.this, tagObserver);
            viewModel.visible.observe(BaseMenuFragment.this, orderObserver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint ", "setUserVisibleHint " + isVisibleToUser);
        // viewModel is still null if the hint arrives before initData. Those calls are ignored,
        // and initData checks the hint itself.
        if (viewModel != null) {
            if (isVisibleToUser) {
                viewModel.title.observe(BaseMenuFragment.this, tagObserver);
                viewModel.visible.observe(BaseMenuFragment.this, orderObserver);
            } else {
                viewModel.title.removeObserver(tagObserver);
                viewModel.visible.removeObserver(orderObserver);
                // Clearing the cached tag makes the next non-null value delivered on re-observing
                // count as new, so the page reloads when it is shown again.
                selectedTag = null;
            }
        }
    }


}
