/*
 * A sticker that draws one bitmap centred on the tag's origin, loading it through Glide from a
 * file path. It fills in the DiyTagView hooks for bounds, drawing, first-layout scaling, alpha and
 * config. The config stores the tag id and only the image's file name. onSaveFileResource makes
 * sure that file is inside the save directory, so onRestore can find it by joining the theme
 * directory with the name. mTagPath and mTagBitmap are set together when a load succeeds.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.util.EncryptUtils;
import com.superdo.magina.autolayout.AutoLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class DiyBitmapTagView extends DiyTagView {

    private String mTagPath;
    private Bitmap mTagBitmap;
    private String mTagId;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsNeedReSize = false;

    public DiyBitmapTagView(Context context) {
        this(context, null);
    }

    public DiyBitmapTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyBitmapTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isBitmapPathExits() {
        return new File(mTagPath).exists();
    }

    public void loadTagFromPath(String imagePath) {
        loadTagFromPath(imagePath, null);
    }

    public void loadTagFromPath(final String imagePath, @Nullable final Runnable imageLoadSuccess) {
        loadBitmap(imagePath, imageLoadSuccess);
    }

    public Bitmap getTagBitmap() {
        return mTagBitmap;
    }

    /**
     * This sets the bitmap without changing mTagPath, so a later onSaveFileResource writes it out
     * as a new PNG.
     */
    public void loadTagFromBitmap(Bitmap bitmap) {
        mTagBitmap = bitmap;
        postInvalidate();
    }

    @Override
    protected void beforeDraw() {

    }

    @Override
    protected void onDrawTag(Canvas canvas, RectF tagRect) {
        // A missing or recycled bitmap draws nothing.
        if (mTagBitmap != null && !mTagBitmap.isRecycled()) {
            canvas.drawBitmap(mTagBitmap, tagRect.left, tagRect.top, mPaint);
        }

    }

    /**
     * The bounds are the bitmap's size, centred on the origin. For example, a 200x100 bitmap gives
     * left -100, top -50, right 100 and bottom 50.
     */
    @Override
    protected void initTagRect(RectF tagRect) {
        if (mTagBitmap == null) {
            return;
        }
        int width = mTagBitmap.getWidth();
        int height = mTagBitmap.getHeight();
        tagRect.left = -width / 2f;
        tagRect.top = -height / 2f;
        tagRect.right = tagRect.left + width;
        tagRect.bottom = tagRect.top + height;
    }

    @Override
    protected void beforeOperation() {

    }

    /**
     * This runs only for a tag that is not yet set up, has empty bounds and has resizing turned
     * on. The height check runs after the width check and overrides it. Example: in a 1000x1000
     * view, an 800x400 bitmap gives 800/1000 = 0.8 > 0.7, so the scale is 500/800 = 0.625; the
     * height ratio 0.4 leaves that unchanged. The scale is applied only if the current tag scale
     * is larger.
     */
    @Override
    protected void beforeInitRect() {
        if (mTagBitmap == null) {
            return;
        }
        int bmHeight = mTagBitmap.getHeight();
        int bmWidth = mTagBitmap.getWidth();
        if (getTagRect().width() == 0 && getTagRect().height() == 0 && !isTagInit() && mIsNeedReSize) {
            float scale = 1.0f;
            if ((bmWidth * 1.0f) / (getWidth()) > 0.7f) {
                scale = (0.5f * getWidth()) / mTagBitmap.getWidth();
            }
            if (1.0f * (bmHeight / (float) getHeight()) > 0.7f) {
                scale = (0.5f * getHeight()) / mTagBitmap.getHeight();
            }
            if (scale != 1.0f && getTagScale() > scale) {
                postTagScale(scale);
            }
        }
    }

    /**
     * Only the file name was saved, so the full path is rebuilt from mThemeDirectory. If the file
     * is missing, the tag keeps its id but has no image.
     */
    @Override
    protected void onRestore(HashMap<String, String> restoreHashMap) {
        mTagId = restoreHashMap.get("tag_id");
        String tagPath = restoreHashMap.get("tag_name");
        if (tagPath != null && FileUtils.isFileExists(KidsFileUtils.getCombinedPath(mThemeDirectory, tagPath))) {
            loadTagFromPath(KidsFileUtils.getCombinedPath(mThemeDirectory, tagPath));
        }
    }

    /**
     * tag_name is added only when the image file exists, so onRestore gets null for images that
     * were never saved.
     */
    @Override
    protected HashMap<String, String> getConfig(HashMap<String, String> appendHashMap) {
        appendHashMap.put("tag_id", mTagId);
        if (mTagPath != null) {
            File f = new File(mTagPath);
            if (f.exists()) {
                appendHashMap.put("tag_name", f.getName());
            }
        }
        return appendHashMap;
    }

    /**
     * If the image is already inside saveDirectory, nothing is written. Otherwise the bitmap is
     * saved as a PNG named by an MD5 of the current time, and mTagPath is moved to that file. A
     * later getConfig then records the new name.
     */
    @Override
    protected void onSaveFileResource(String saveDirectory) {
        super.onSaveFileResource(saveDirectory);
        try {
            if (FileUtils.isFileExists(mTagPath)) {
                File imageFile = KidsFileUtils.createFile(mTagPath);
                if (imageFile.getParent().equals(saveDirectory)) {
                    return;
                }
            }
            String path = saveDirectory + "/" + EncryptUtils.encryptMD5ToString("" + System.currentTimeMillis())
                    + ".png";
            File f = new File(path);
            mTagBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            mTagPath = f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decode is limited to a 540-unit square, scaled by AutoLayout's unit size. onLoadCleared
     * only logs, so the last bitmap stays in use.
     */
    private void loadBitmap(final String bitmapPath, @Nullable final Runnable imageLoadSuccess) {
        int dimensionPixelSize = (int) (540 * AutoLayout.getUnitSize());
        Glide.with(getContext())
                .asDrawable()
                .load(bitmapPath)
                .override(dimensionPixelSize, dimensionPixelSize)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                            transition) {
                        KidsLogUtil.releaseLogI("loadBitmap onResourceReady");
                        onBitmapLoad(resource, bitmapPath);
                        if (imageLoadSuccess != null) {
                            imageLoadSuccess.run();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        KidsLogUtil.releaseLogI("loadBitmap onLoadStarted");
                    }
                });
    }

    /**
     * Only a BitmapDrawable is accepted. With any other drawable type, the path and bitmap stay
     * unchanged, but imageLoadSuccess still runs.
     */
    private void onBitmapLoad(Drawable drawable, String tagPath) {
        if (drawable != null && BitmapDrawable.class.isInstance(drawable)) {
            mTagPath = tagPath;
            Bitmap imageBitmap = BitmapDrawable.class.cast(drawable).getBitmap();
            mTagBitmap = imageBitmap;
            postInvalidate();
        }
    }

    @Override
    protected void onTagAlphaChange(float alpha) {
        super.onTagAlphaChange(alpha);
        // Converts alpha from the 0..1 range to 0..255; for example, 0.5 becomes 127.
        mPaint.setAlpha((int) (alpha * 255));
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    public String getTagPath() {
        return mTagPath;
    }

    @SuppressWarnings("WeakerAccess")
    public void setBitmapSavePath(String bitmapSavePath) {
        if (bitmapSavePath == null) {
            return;
        }
        this.mTagPath = bitmapSavePath;
    }

    public void setNeedReSize(boolean needReSize) {
        mIsNeedReSize = needReSize;
    }

}
