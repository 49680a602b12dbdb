/*
 * Full-screen no-network notice. The constructor inflates its layout into itself, then wires the
 * close and retry controls to a Callback. The listeners read the callback field at click time, so
 * setCallback may be called after construction. The description line is shown only when
 * UIUtil.getLanguage() returns zh or zht.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.baseservice.R;
import com.jalnoren.utils.UIUtil;
public class NoNetTipsView extends RelativeLayout {
    View closeView;
    View retryView;
    private TextView mTvDesc;

    Callback callback;

    public NoNetTipsView(Context context) {
        // Delegates so that both constructors inflate and wire the layout.
        this(context, null);
    }

    public NoNetTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initView, or the findViewById calls there return null and
        // setOnClickListener fails.
        inflate(getContext(), R.layout.no_net_full_screen_tips_layout, this);
        initView();
    }

    private void initView() {
        closeView = findViewById(R.id.no_net_tip_close);
        retryView = findViewById(R.id.btn_retry);
        mTvDesc = findViewById(R.id.desc);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked so that clicks before setCallback do nothing.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
        String language = UIUtil.getLanguage();
        if (TextUtils.equals("zh", language) || TextUtils.equals("zht", language)) {
            mTvDesc.setText("让爸爸妈妈来帮忙吧~");
            mTvDesc.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout has the same spacing
            // in every language.
            mTvDesc.setVisibility(INVISIBLE);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClose();

        void onRetry();
    }
}
