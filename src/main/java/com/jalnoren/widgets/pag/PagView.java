package com.jalnoren.widgets.pag;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.R;
import com.jalnoren.utils.log.KidsLogUtil;

import org.libpag.PAGImageView;

public class PagView extends PAGImageView {

    private boolean isPlaying = false;

    public PagView(Context context) {
        this(context, null);
    }

    public PagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagView);
        // A missing attribute gives 0, which is passed straight to setRepeatCount.
        int loopCount = typedArray.getInt(R.styleable.PagView_pag_loop_count, 0);
        setRepeatCount(loopCount);
        String source = typedArray.getString(R.styleable.PagView_pag_source);
        if (!TextUtils.isEmpty(source)) {
            setAssetsPath(source);
            // Auto-play is read only when a source is set, and it defaults to true.
            boolean autoPlay = typedArray.getBoolean(R.styleable.PagView_pag_auto_play, true);
            if (autoPlay) {
                play();
            }
        }
        // Recycled only after every attribute has been read, since it must not be used afterwards.
        typedArray.recycle();
    }

    @Override
    public boolean flush() {
        try {
            return super.flush();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e, false);
        }
        // false is returned when the underlying flush throws.
        return false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            if (visibility == View.VISIBLE) {
                if (isPlaying) {
                    // Cleared before play, so the flag holds only the state captured at the last
                    // hide.
                    isPlaying = false;
                    play();
                }
            } else {
                // Records the playing state before pausing, so a view hidden while stopped stays
                // stopped when shown again.
                isPlaying = isPlaying();
                pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAssetsPath(String url) {
        return "assets://" + url;
    }

    public void setAssetsPath(String url) {
        setPath(getAssetsPath(url));
    }
}
