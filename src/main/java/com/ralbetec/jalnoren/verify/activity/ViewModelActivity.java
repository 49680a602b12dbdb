package com.ralbetec.jalnoren.verify.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the verify screens: reads the extras, sets the layout, creates the view model named by
 * the type argument, then finds the views, observes the model and fills the data, in that order.
 */
public abstract class ViewModelActivity<VM extends ViewModel> extends FragmentActivity {
    protected VM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFullScreen();
        // Extras are read before the layout is set, so getLayoutId and every later hook can use
        // them.
        readIntentExtras();
        setContentView(getLayoutId());
        // The model is created before initViews, observeViewModel and initData, because subclasses
        // use viewModel in all three.
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        initViews();
        observeViewModel();
        initData();
    }

    private void requestFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        // This walks up the superclass chain to the first parameterized superclass, so subclasses
        // of a concrete subclass still resolve. That type's first type argument must be the view
        // model class.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    protected abstract int getLayoutId();

    protected void readIntentExtras() {
    }

    protected void initViews() {
    }

    protected void observeViewModel() {
    }

    protected void initData() {
    }
}
