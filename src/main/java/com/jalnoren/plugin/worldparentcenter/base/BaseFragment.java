/*
 * Combines the lazy-loading fragment with an MVP presenter. The presenter comes from initPresenter
 * in onCreate, is attached on every onResume and is detached in onDestroy. loadFragment swaps
 * child fragments inside R.id.fl_fragment, keeping one of them as currentFragment.
 */
package com.jalnoren.plugin.worldparentcenter.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.utils.log.KidsLogUtil;

public abstract class BaseFragment<V, T extends BasePresenter<V>> extends BaseLazyFragment {


    /**
     * Passing the current fragment commits an empty transaction. A detached fragment is attached
     * again, and a new one is added only if it is neither added nor found by tag. The old one is
     * detached rather than removed, so its state is kept. commitAllowingStateLoss avoids an
     * exception after the state is saved, but that change can then be lost.
     */
    public synchronized void loadFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            try {
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                if (fragment != currentFragment) {
                    if (fragment.isDetached()) {
                        ft.attach(fragment);
                    } else {
                        if (!fragment.isAdded() && getChildFragmentManager().findFragmentByTag(tag) == null) {
                            ft.add(R.id.fl_fragment, fragment, tag);
                        }
                    }
                    if (currentFragment != null) {
                        ft.detach(currentFragment);
                    }
                    currentFragment = fragment;
                }
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    public boolean registerOrientationEventListener() {
        return false;
    }

    /**
     * 适配国内的异形屏屏
     */
    public void onNotchUpdate(int topHeight,int leftWidth, int rightWidth, int bottomHeight) {

    }

    //region：MVP现场管理

    /**
     * 定义泛型T的Presenter
     */
    public T presenter;
    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让子类创建自己的p
        presenter = initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // This runs on every resume. The cast is unchecked, so a subclass that is not a V
            // fails only when the presenter uses mView as one.
            presenter.attach((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dettach();
        }
        if (currentFragment != null) {
            currentFragment = null;
        }
        super.onDestroy();
    }
    //endregion：MVP现场管理

    public abstract T initPresenter();

}
