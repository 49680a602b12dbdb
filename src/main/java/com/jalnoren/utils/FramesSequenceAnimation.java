/*
 * Plays a list of drawable resources in an ImageView as a frame animation, posting a Runnable to a
 * Handler that shows one frame every 1000/fps milliseconds. The constructor shows the first frame
 * and allocates a bitmap of the same size. Later frames are decoded into that bitmap's memory
 * through BitmapFactory.Options.inBitmap. If a decode fails, reuse is dropped and frames are set
 * by resource id. start() schedules the loop once; stop() only clears a flag that the loop reads
 * on its next tick. Each frame goes to the update listener and the end goes to the stopped
 * listener.
 */
package com.jalnoren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.jalnoren.utils.log.KidsLogUtil;

import java.lang.ref.SoftReference;

public class FramesSequenceAnimation {

    private int[] mFrames; // 图片资源文件int数组
    /**
     * Starts at -1 so the first getNext call advances to index 0.
     */
    private int mIndex; // 当前帧
    /**
     * mShouldRun is the requested state, while mIsRunning tells start() that a loop Runnable is
     * already scheduled so it must not post a second one.
     */
    private boolean mShouldRun; // 开始/停止播放用
    private boolean mIsRunning; // 动画是否正在播放
    private SoftReference<ImageView> mSoftReferenceImageView; // 软引用ImageView，以免内存泄露
    private Handler mHandler;
    private int mDelayMillis;
    private AnimationsContainer.OnAnimationStoppedListener mOnAnimationStoppedListener; // 动画停止回调接口
    private AnimationsContainer.OnAnimationUpdateListener mOnAnimationUpdateListener; // 动画帧更新回调接口

    private Bitmap mBitmap = null;
    private BitmapFactory.Options mBitmapOptions;
    /**
     * True by default: the animation plays the frames once and then stops itself.
     */
    private boolean oneshot = true;

    /**
     * @param imageView 展示的ImageView
     * @param frames    帧动画所有帧的int数组
     * @param fps       帧率
     */
    public FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
        mHandler = new Handler();
        mFrames = frames;
        mIndex = -1;
        mSoftReferenceImageView = new SoftReference<>(imageView);
        mShouldRun = false;
        mIsRunning = false;
        // Integer division, e.g. fps 25 gives 40 ms between frames; fps above 1000 gives 0 and fps
        // 0 throws ArithmeticException.
        mDelayMillis = 1000 / fps;

        // Requires a non-empty frames array, and the first frame must load as a BitmapDrawable for
        // the cast below.
        imageView.setImageResource(mFrames[0]);

        // 设置Bitmap内存复用
        Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        mBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        mBitmapOptions = new BitmapFactory.Options();
        // Decoding into inBitmap with inMutable reuses mBitmap's memory for every frame instead of
        // allocating a new bitmap per tick; inSampleSize 1 keeps the decoded size equal to the
        // first frame's.
        mBitmapOptions.inBitmap = mBitmap;
        mBitmapOptions.inMutable = true;
        mBitmapOptions.inSampleSize = 1;
    }

    /**
     * 获取下一帧的资源文件
     *
     * @return 下一帧的资源文件
     */
    private int getNext() {
        mIndex++;

        // Past the last frame, one-shot mode returns 0 as the end marker, otherwise it wraps; e.g.
        // with 3 frames the index runs 0,1,2 and then 3 becomes 0 again.
        if (mIndex >= mFrames.length) {
            if (oneshot) {
                return 0;
            } else {
                mIndex = 0;
            }
        }

        return mFrames[mIndex];
    }

    /**
     * 开始播放动画
     */
    synchronized public void start() {
        mShouldRun = true;

        // A start() while the loop is still scheduled only re-sets mShouldRun, so stop() followed
        // quickly by start() keeps the existing loop alive.
        if (mIsRunning) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ImageView imageView = mSoftReferenceImageView.get();
                // The loop ends when stop() was called or the ImageView has been garbage
                // collected, and in both cases the stopped listener is notified.
                if (!mShouldRun || null == imageView) {
                    mIsRunning = false;
                    if (null != mOnAnimationStoppedListener) { // 回调停止接口
                        mOnAnimationStoppedListener.AnimationStopped();
                    }
                    return;
                }

                mIsRunning = true;
                // While the view is not shown, no frame is consumed but the Runnable keeps
                // rescheduling, so the animation pauses in place.
                if (imageView.isShown()) {
                    int imageRes = getNext();
                    if (imageRes == 0) {
                        // mIndex is left past the end, so in one-shot mode a later start() hits
                        // this branch again on its first tick and stops at once.
                        stop();
                        mIsRunning = false;
                        if (null != mOnAnimationStoppedListener) { // 回调停止接口
                            mOnAnimationStoppedListener.AnimationStopped();
                        }
                        return;
                    }
                    if (null != mBitmap) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
                        } catch (Exception e) {
                            KidsLogUtil.printStackTrace(e);
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(imageRes);
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                        mOnAnimationUpdateListener.onUpdate(imageRes, bitmap);
                    } else {
                        imageView.setImageResource(imageRes);
                        mOnAnimationUpdateListener.onUpdate(imageRes, null);
                    }
                }
                // Reschedules the same Runnable, which keeps the loop going until one of the
                // return paths above is taken.
                mHandler.postDelayed(this, mDelayMillis);
            }
        };

        mHandler.post(runnable);
    }

    /**
     * 停止播放
     */
    synchronized public void stop() {
        mShouldRun = false;
    }

    public void setOnAnimStopListener(AnimationsContainer.OnAnimationStoppedListener listener) {
        this.mOnAnimationStoppedListener = listener;
    }

    public void setOnAnimUpdateListener(AnimationsContainer.OnAnimationUpdateListener listener) {
        this.mOnAnimationUpdateListener = listener;
    }

    public void setOneshot(boolean oneshot) {
        this.oneshot = oneshot;
    }
}
