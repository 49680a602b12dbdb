/*
 * Full-screen tip panel that shows either a no-network message or a no-data message and forwards
 * taps on its close and retry views to one registered Callback. Each show method rewrites the
 * title and description itself before making the panel visible, so the two may be called in any
 * order, and hideView only sets the panel GONE. The click listeners read the callback field when
 * tapped, so setCallback works whether it is called before or after the views are built.
 */
package com.jalnoren.plugin.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.plugin.course.R;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
public class CourseNoNetTipsView extends RelativeLayout {

    private View          closeView;
    private View          retryView;
    private TextView      mTvTitle;
    private TextView      mTvDesc;
    /**
     * Null until setCallback is called; while it is null, taps on close and retry do nothing.
     */
    private CourseNoNetTipsView.Callback callback;

    public CourseNoNetTipsView(Context context) {
        this(context, null);
    }

    public CourseNoNetTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view before initView, because the findViewById lookups there need the
        // inflated children.
        inflate(getContext(), R.layout.layout_course_no_net_full_screen_tips, this);
        initView();
    }

    private void initView() {
        closeView = findViewById(R.id.no_net_tip_close);
        retryView = findViewById(R.id.btn_retry);
        mTvTitle = findViewById(R.id.title);
        mTvDesc = findViewById(R.id.desc);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void showErrorTip() {
        mTvTitle.setText(R.string.bb_no_net);
        String language = UIUtil.getLanguage();
        // Only the "zh" and "zht" language codes get the fixed description; other languages use
        // INVISIBLE so the description still keeps its space in the layout.
        if(TextUtils.equals("zh", language) || TextUtils.equals("zht", language)){
            mTvDesc.setText("让爸爸妈妈来帮忙吧~");
            mTvDesc.setVisibility(VISIBLE);
        }else{
            mTvDesc.setVisibility(INVISIBLE);
        }
        ToastUtil.showToastShort(R.string.bb_no_net);
        setVisibility(VISIBLE);
    }

    public void showNoDataTip() {
        // Clears the title because the error tip may have set it earlier; the description
        // is made visible because the error tip may have hidden it.
        mTvTitle.setText("");
        mTvDesc.setText(R.string.no_data_tip);
        mTvDesc.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setCallback(CourseNoNetTipsView.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onClose();

        void onRetry();
    }

}
