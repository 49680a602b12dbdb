/*
 * Holds observable state for a debug menu: the page title and whether the menu is shown, each in a
 * LiveData that views can observe.
 */
package com.jalnoren.plugin.debugsystem.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 调试系统菜单的数据，监听页面title以及菜单是否显示
 *
 */
public class MenuViewModel extends ViewModel {
    public MutableLiveData<String> title;
    public MutableLiveData<Boolean> visible;

    public MenuViewModel() {
        title = new MutableLiveData<>();
        visible = new MutableLiveData<>();
    }

    /**
     * 创建 MenuViewModel 并设置初始值的工厂
     *
     */
    public static class MenuViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Seeds an empty title and a false visibility so the first observers get defined
            // values; the cast returns a MenuViewModel whatever class is requested.
            MenuViewModel menuViewModel = new MenuViewModel();
            menuViewModel.title.setValue("");
            menuViewModel.visible.setValue(false);
            return (T) menuViewModel;
        }
    }
}
