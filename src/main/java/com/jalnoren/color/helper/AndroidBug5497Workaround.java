/*
 * Adjusts the layout of the first child of a window's content frame when the visible area changes,
 * for example when a soft keyboard appears. assist(View) registers a global layout listener that
 * shifts the child up by margins, just enough to keep the focused view above the visible bottom.
 * assistActivity takes the other path and resizes the child's height to the window's visible
 * frame. Both listeners go through static dispatch methods and share the child, its layout params
 * and the last usable height; clear resets that state.
 */
package com.jalnoren.color.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    /**
     * Last usable height acted on; resize work is skipped while the measured height equals it.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private void assist(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    dispatchWebViewResize(AndroidBug5497Workaround.this);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getGlobalVisibleRect(r);
        L.e("r.bottom:" + r.bottom);
        L.e("r.top:" + r.top);
        // Height of the child's part that is visible on screen, taken from its global visible
        // rect.
        return (r.bottom - r.top);// 全屏模式下： return r.bottom
    }

    private int computeUsableHeight4WebView() {
        Rect r = new Rect();
        // 窗口可见区域的高度
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        L.e("usableHeightNow:" + usableHeightNow);
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            View focusView = mChildOfContent.findFocus();
            // Without a focused view there is nothing to keep visible. Returning before
            // usableHeightPrevious is updated makes the next layout pass try again.
            if (focusView == null) {
                return;
            }
            int[] loc = new int[2];
            focusView.getLocationOnScreen(loc);
            // focusViewBottom即为focusView的底部Y坐标
            int focusViewBottom = loc[1] + focusView.getHeight();
            int bottomHeight = usableHeightSansKeyboard - focusViewBottom;
            // 减去焦点控件下方本就空出的高度
            heightDifference = heightDifference - bottomHeight;
            // Example: root 2000 and usable 1200 give 800. A focused view ending at 1500 leaves
            // 500 free below it, so 300 remains, and the child moves up with a -300 top margin and
            // a 300 bottom margin.
            if (heightDifference > 0) {
                // 计算view可用范围
                frameLayoutParams.bottomMargin = heightDifference;
                frameLayoutParams.topMargin = -heightDifference;
            } else {
                // When the focused view already fits, both margins return to 0, which undoes any
                // earlier shift.
                frameLayoutParams.topMargin = 0;
                frameLayoutParams.bottomMargin = 0;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private void possiblyResizeChildOfContent4WebView() {
        if (mChildOfContent == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight4WebView();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter of the root height counts as the keyboard. For
            // example, root 2000 and visible 1100 give 900 > 500, so the height becomes 1100; a
            // 100 difference restores the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Resets the shared fields so the instance can be attached again; setting usableHeightPrevious
     * back to 0 makes the next listener call recompute.
     */
    public void clear() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        mOnGlobalLayoutListener = null;
        mChildOfContent = null;
        usableHeightPrevious = 0;
        frameLayoutParams = null;
    }

    public void assist(View parent) {
        if (parent == null) {
            return;
        }
        // Expects parent to contain a FrameLayout with the content id that has at least one child;
        // otherwise the cast or the calls that follow fail.
        FrameLayout content = (FrameLayout) parent.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.setClipToOutline(false);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    dispatchResize(AndroidBug5497Workaround.this);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    static void dispatchResize(AndroidBug5497Workaround instance) {
        instance.possiblyResizeChildOfContent();
    }

    static void dispatchWebViewResize(AndroidBug5497Workaround instance) {
        instance.possiblyResizeChildOfContent4WebView();
    }

    public void assistActivity(Activity activity) {
        assist(activity);
    }
}
