/*
 * Shows a tip when there is no network. Each constructor inflates world_no_net_tip_view into this
 * layout. setOnClickListener routes the caller's listener to the retry button and wires the close
 * icon to hide the whole view.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public class WorldNoNetTipView extends AutoRelativeLayout {
    public WorldNoNetTipView(@NonNull Context context) {
        super(context);
        init();
    }

    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This four-argument constructor needs API 21 or later, because it calls the matching
     * superclass constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.world_no_net_tip_view, this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_btn_retry);
        viewGroup.setOnClickListener(l);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE also removes the tip from layout; nothing in this class makes it visible
                // again.
                WorldNoNetTipView.this.setVisibility(GONE);
            }
        });
    }

}
