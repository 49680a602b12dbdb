/*
 * Shows a layout with one button whose click opens a fixed web page through
 * WebViewPao.openWebNavigator.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugins.pao.WebViewPao;

public class RouteFragment extends BaseFragment {
    private Button routeButton;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_route;
    }

    @Override
    public void initView() {
        // The cast needs R.id.btn in fragment_route to be a Button; any other view type throws
        // ClassCastException.
        routeButton = (Button) rootView.findViewById(R.id.btn);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPao.openWebNavigator("http://webbox.example/activity/function/service.html");
            }
        });
    }
}
