/*
 * Shows styled toasts: each message is put in a centered TextView whose rounded background is
 * recolored, and that view goes into one of two shared Toast slots. The short overloads fill in
 * the default background color, bottom gravity and a 60dp vertical offset, then call the
 * seven-argument showToast or showToast2. Below API 26 a slot's Toast is reused and only its view
 * is swapped, so rapid repeats replace the text instead of queueing. From API 26 on, the previous
 * toast is cancelled and a new one is created. showAutoToast and showShortToast also start a timer
 * that calls cancel() on the first slot.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.util.baselibrary.R;

/**
 * Toast工具类，美化并解决短时间多次频繁点击导致Toast连续弹出自动消失的问题
 */
public class ToastUtil {
    /**
     * First slot, filled by the showToast family and cleared from the screen by cancel() and by
     * both timers.
     */
    private static Toast mToast;
    /**
     * Second slot, filled by showToast2 and by the three-argument showToastQuick.
     */
    private static Toast mToast2;

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void cancel2() {
        if (mToast2 != null) {
            mToast2.cancel();
        }
    }

    /**
     * The common_toast drawable is cast to GradientDrawable, so that resource has to be a shape
     * drawable or the cast throws; its fill is then replaced with backgroundColor.
     */
    private static TextView getTextView(Context context, int backgroundColor) {
        TextView textView = new TextView(context.getApplicationContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(context, R.color.replace_util_color_toast_text));
        textView.setGravity(Gravity.CENTER);
        // The dimension is read in pixels, passed through DensityUtils.px2sp, and applied in SP
        // units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtils.px2sp(context,
                context.getResources().getDimension(R.dimen.replace_util_toast_text_size)));

        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.common_toast));
        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        drawable.setColor(backgroundColor);

        return textView;
    }

    public static void showAutoToast(Context context, String msg) {
        // Allows 500 ms plus 60 ms per character, capped at 2500 ms: 10 characters give 1100 ms,
        // while 40 characters would give 2900 ms and are capped to 2500.
        long autoDuration = 500 + msg.length() * 60;
        final long maxDuration = 2500;
        if (autoDuration > maxDuration) {
            autoDuration = maxDuration;
        }

        // The toast is shown as LENGTH_LONG, and the timer below ends it after autoDuration.
        showToast(context, msg, Toast.LENGTH_LONG,
                ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));

        // Only onFinish matters; the 1000 ms tick interval does nothing. cancel() acts on whatever
        // toast is in the first slot when the timer fires, which can be a toast shown later.
        CountDownTimer countDownTimer = new CountDownTimer(autoDuration, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        countDownTimer.start();
    }

    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG,
                ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
    }

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);

        // Cancels the first slot after one second, sooner than the system's short duration.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        countDownTimer.start();
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast2(Context context, String msg) {
        showToast2(context, msg, Toast.LENGTH_SHORT);
    }

    @Deprecated
    public static void showToastQuick(Context context, String msg) {
        showToastQuick(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, int resId) {
        // The resource overloads check for a null context, because they resolve the string
        // themselves before showing anything.
        if (context != null) {
            showToast(context, context.getResources().getString(resId), Toast.LENGTH_LONG,
                    ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                    Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        showToast(context, msg, duration, ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
    }

    public static void showToast2(Context context, String msg, int duration) {
        showToast2(context, msg, duration, ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
    }

    @Deprecated
    public static void showToastQuick(Context context, String msg, int duration) {
        showToast2(context, msg, duration, ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT,
                    ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                    Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60));
        }
    }

    public static void showToast(Context context, int resId, int duration, int backgroundColor, int gravity, int x, int y) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), duration, backgroundColor, gravity, x, y);
        }
    }

    /**
     * Uses zero x and y offsets, so the toast sits at the gravity edge with no 60dp lift.
     */
    public static void showGravityToast(Context context, String msg, int gravity) {
        showToast(context, msg, Toast.LENGTH_SHORT,
                ContextCompat.getColor(context, R.color.diff_color_toast_bg),
                gravity, 0, 0);
    }

    public static void showToast(Context context, String msg, int duration, int backgroundColor, int gravity, int x, int y) {
        // Any exception thrown while building or showing the toast is logged and swallowed, so
        // callers never see a failure.
        try {
            TextView textView = getTextView(context, backgroundColor);

            // A null or empty message shows nothing, but the TextView has already been built.
            if (!TextUtils.isEmpty(msg)) {
                // Below API 26 the existing Toast is kept and its view is swapped, so a repeat
                // call updates the visible text.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (mToast == null) {
                        mToast = new Toast(context.getApplicationContext());
                    }
                } else {
                    // From API 26 on, the old toast is cancelled first so that the new one
                    // replaces it on screen.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = new Toast(context.getApplicationContext());
                }

                textView.setText(msg);

                mToast.setView(textView);
                mToast.setDuration(duration);
                mToast.setGravity(gravity, x, y);

                // ToastCompat.hook is applied only on API 25, and only just before show().
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    ToastCompat.hook(mToast);
                }
                mToast.show();
            }
        } catch (Exception e) {
            LogUtils.aTag("ToastError %s", e);
        }
    }

    /**
     * Follows the same steps as showToast on the second slot, but without the try/catch, so
     * exceptions reach the caller.
     */
    public static void showToast2(Context context, String msg, int duration, int backgroundColor, int gravity, int x, int y) {
        TextView textView = getTextView(context, backgroundColor);

        if (!TextUtils.isEmpty(msg)) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (mToast2 == null) {
                    mToast2 = new Toast(context.getApplicationContext());
                }
            } else {
                // Cancelling before replacement keeps two toasts from this slot from queueing one
                // after the other.
                if (mToast2 != null) {
                    mToast2.cancel();
                }

                if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.Q) { // 如果targetSdkVersion是高版本，使用android.widget.Toast它内置的makeText() 的静态方法，而不是new出来新的
                    // makeText builds a default text view, which setView then replaces with the
                    // styled TextView.
                    mToast2 = android.widget.Toast.makeText(context, msg, duration);
                } else {
                    mToast2 = new Toast(context.getApplicationContext());
                }
            }

            textView.setText(msg);

            mToast2.setView(textView);
            mToast2.setDuration(duration);
            mToast2.setGravity(gravity, x, y);

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                ToastCompat.hook(mToast2);
            }
            mToast2.show();
        }
    }

    /**
     * Builds a new, unshared Toast on every call, so nothing cancels it and repeated calls queue
     * one after another.
     */
    @Deprecated
    public static void showToastQuick(Context context, String msg, int duration, int backgroundColor, int gravity, int x, int y) {
        TextView textView = getTextView(context, backgroundColor);
        Toast toast = new Toast(context.getApplicationContext());

        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);

            toast.setView(textView);
            toast.setDuration(duration);
            toast.setGravity(gravity, x, y);

            toast.show();
        }
    }
}
