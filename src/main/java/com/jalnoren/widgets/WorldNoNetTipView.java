/*
 * Inflates a no-network tip layout into this relative layout and wires its controls. The close
 * icon hides the whole tip, and click listeners set on the view go to the retry button group
 * instead of the view itself. The three-argument chain and the API 21 constructor use the default
 * layout, while the layout-id constructor takes any layout. setText and onNotchUpdate adjust the
 * title and the padding.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.jalnoren.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 无网提示UI
 */
public class WorldNoNetTipView extends AutoRelativeLayout {

    private ImageView closeIv;

    public WorldNoNetTipView(@NonNull Context context) {
        this(context, null);
    }

    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(R.layout.world_view_no_net_tip, context, attrs, defStyleAttr);
    }

    /**
     * A layout passed here must contain iv_close, ll_btn_retry and tv_title, since those views are
     * looked up and used without null checks.
     */
    public WorldNoNetTipView(@LayoutRes int layoutResId, @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(layoutResId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WorldNoNetTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(R.layout.world_view_no_net_tip);
    }

    private void init(@LayoutRes int layoutResId) {
        View rootView = inflate(getContext(), layoutResId, this);
        if (rootView == null) {
            return;
        }
        closeIv = rootView.findViewById(R.id.iv_close);
        // GONE takes the tip out of layout entirely, while setCloseVisible uses INVISIBLE so a
        // hidden icon keeps its space.
        closeIv.setOnClickListener(v -> setVisibility(GONE));
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeIv.setVisibility(VISIBLE);
        } else {
            closeIv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ViewGroup retryIv = (ViewGroup) findViewById(R.id.ll_btn_retry);
        retryIv.setOnClickListener(l);
    }

    public void onNotchUpdate(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setText(@StringRes int textId) {
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(textId);
    }
}
