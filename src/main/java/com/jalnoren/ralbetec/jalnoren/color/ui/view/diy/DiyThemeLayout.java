/*
 * Shows a full-size background image under a layer of sticker tag views, and saves or reloads
 * those stickers as a theme in one directory. setThemeDirectory must be called before
 * saveThemeConfig or restoreTheme, because both build every path from mThemePath. saveThemeConfig
 * writes a PNG preview and has each tag store its files in the directory. It also copies an asset
 * photo frame to disk when one is passed, then writes drawDiy.json. restoreTheme reads that file
 * on a background thread and posts the rebuild of the tag views to this view's thread. The preview
 * and photo-frame fields carry state from one load or save to the next.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.bean.TagThemeDataBean;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyBitmapTagView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyItem;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagType;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView;
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil;
import com.jalnoren.ralbetec.jalnoren.color.util.PathUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class DiyThemeLayout extends FrameLayout {

    private final ImageView mBgView;
    private final DiyLayout mDiyLayout;
    /**
     * Theme directory that holds every saved file and drawDiy.json. Both saving and restoring
     * build their paths from it.
     */
    private String mThemePath;
    /**
     * Preview PNG from the last save or restore. The next save deletes it before writing a new
     * one, so saved previews do not pile up.
     */
    private String mStickerPreviewPath;
    /**
     * On-disk copy of the photo frame from the last restore or save. It is deleted when a new
     * asset frame is saved.
     */
    private String mOrgPhotoFramePath;
    /**
     * Asset path that the on-disk frame was copied from. It is written back into the JSON when a
     * save brings no new asset frame.
     */
    private String mOrgPhotoAssetPath;
    /**
     * Frame asset path returned by getLastPhotoFrameAssetPath. It becomes null after a save called
     * with a null frame argument.
     */
    private String mLastPhotoFrameAssetPath;

    public DiyThemeLayout(@NonNull Context context) {
        this(context, null);
    }

    public DiyThemeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyThemeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background view is added before the sticker layer, so FrameLayout draws it
        // underneath every tag.
        mBgView = new ImageView(context);
        mBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mBgView);
        mDiyLayout = new DiyLayout(context);
        addView(mDiyLayout);
    }

    /**
     * A path with no file leaves the current image unchanged. An unreadable file makes decodeFile
     * return null, which clears the image.
     */
    public void setBgPath(String bgPath) {
        if (!FileUtils.isFileExists(bgPath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bgPath);
        mBgView.setImageBitmap(bitmap);
    }

    /**
     * Sends the drawable to the background ImageView instead of this layout. A null drawable is
     * ignored, so this cannot clear the background.
     */
    @Override
    public void setBackground(Drawable background) {
        if (background == null) {
            return;
        }
        mBgView.setBackground(background);
    }

    @SuppressWarnings("WeakerAccess")
    public void setBgBitmap(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        mBgView.setImageBitmap(bmp);
    }

    public void addBitmapTag(String tagPath, String id, boolean editorMediaTag) {
        addBitmapTag(tagPath, id, editorMediaTag, null);
    }

    /**
     * The image loads asynchronously, and imageLoadSuccess runs only after it arrives. Resizing is
     * turned on so that an oversized image is scaled down the first time it is laid out. When
     * focus is true, the new tag becomes the layout's current edit view.
     */
    public void addBitmapTag(String tagPath, String id, boolean focus, @Nullable final Runnable imageLoadSuccess) {
        DiyBitmapTagView diyBitmapTagView = new DiyBitmapTagView(getContext());
        diyBitmapTagView.setNeedReSize(true);
        diyBitmapTagView.setTagId(id);
        diyBitmapTagView.loadTagFromPath(tagPath, imageLoadSuccess);
        diyBitmapTagView.setGravity(Gravity.CENTER);
        addTagView(diyBitmapTagView, focus);
    }

    private void addTagView(DiyTagView tagView, boolean focus) {
        mDiyLayout.addView(tagView);
        if (focus) {
            mDiyLayout.setCurrentEditView(tagView);
        }
    }

    public boolean isEditable() {
        return mDiyLayout.isEditable();
    }

    public void setEditable(boolean editable) {
        mDiyLayout.setEditable(editable);
    }

    /**
     * Counts only the views in the sticker layer; the background view is not included.
     */
    public int stickerCount() {
        return mDiyLayout.getChildCount();
    }

    public void setOnTagLayoutTouchListener(View.OnTouchListener onTagLayoutTouchListener) {
        mDiyLayout.setOnTagLayoutTouchListener(onTagLayoutTouchListener);
    }

    public void setTagLayoutCallback(DiyLayout.Callback mCallback) {
        mDiyLayout.setCallback(mCallback);
    }

    /**
     * Returns the preview path, or null if no preview file was written, and the on-disk frame
     * path. For the frame argument: null drops the frame; an asset path copies that asset to disk;
     * any other value keeps the previous frame.
     */
    @NonNull
    public Pair<String, String> saveThemeConfig(Bitmap bgPreview, @Nullable String photoFrameAssetPath) {

        // The directory must exist before the preview, the tag files and the JSON are written into
        // it.
        FileUtils.createOrExistsDir(mThemePath);
        if (!TextUtils.isEmpty(mStickerPreviewPath)) {
            FileUtils.delete(mStickerPreviewPath);
        }
        // The preview path is stored in the bean even when bgPreview is null. The returned pair
        // checks whether the file exists instead.
        File previewFile = new File(mThemePath + "/" + BitmapUtil.generateImageFilename());
        if (bgPreview != null) {
            try {
                // The PNG format is lossless, so Bitmap.compress ignores the quality value 70.
                bgPreview.compress(Bitmap.CompressFormat.PNG, 70, new FileOutputStream(previewFile));
            } catch (FileNotFoundException e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        TagThemeDataBean themeDataBean = new TagThemeDataBean();
        themeDataBean.setStickerPreviewPath(previewFile.getAbsolutePath());
        mStickerPreviewPath = themeDataBean.getStickerPreviewPath();
        int childCount = mDiyLayout.getChildCount();
        // Every child of mDiyLayout must be a DiyTagView for this cast. Tags are saved in child
        // order, so restoring them keeps their stacking order. Each tag stores its files in the
        // theme directory before its config is read, so the config names the saved files.
        for (int i = 0; i < childCount; i++) {
            DiyTagView diyTagView = (DiyTagView) mDiyLayout.getChildAt(i);
            if (diyTagView != null) {
                DiyItem diyItem = new DiyItem();
                diyTagView.saveFileResource(mThemePath);
                // The tag's class is recorded so that restore can recreate the same kind of view.
                diyItem.tagType = DiyTagType.obtain(diyTagView.getClass());
                diyItem.configs = diyTagView.getConfig();
                themeDataBean.addDiyItem(diyItem);
            }
        }
        // A null argument means no frame; otherwise the frame from the last load or save is kept
        // unless a new asset frame replaces it below.
        String photoPath = photoFrameAssetPath == null ? null : mOrgPhotoFramePath;
        if (PathUtil.isAssetPath(photoFrameAssetPath)) {//代表照片框由asset移动到磁盘上
            mLastPhotoFrameAssetPath = photoFrameAssetPath;
            themeDataBean.setPhotoFrameAssetPath(photoFrameAssetPath);
            // The old frame copy is deleted before the new one is written, so only one frame file
            // stays in the directory.
            FileUtils.delete(mOrgPhotoFramePath);
            String path = mThemePath + "/" + BitmapUtil.generateImageFilename();
            BitmapUtil.copyAssetImageToFile(getContext(), PathUtil.subAssetPath(photoFrameAssetPath), path);
            photoPath = path;
            // If copying the asset fails, the frame path becomes null both in the JSON and in the
            // returned pair.
            if (!FileUtils.isFileExists(path)) {
                photoPath = null;
            }
            mOrgPhotoFramePath = photoPath;
            mOrgPhotoAssetPath = photoFrameAssetPath;
        } else {
            themeDataBean.setPhotoFrameAssetPath(mOrgPhotoAssetPath);
            // No new asset was chosen, so the asset path from the last load or save is written back
            // unchanged.
            mLastPhotoFrameAssetPath = photoFrameAssetPath == null ? null : mOrgPhotoAssetPath;
        }
        themeDataBean.setPhotoFramePath(photoPath);
        // restoreTheme reads the same file name, so the two must be changed together.
        String path = mThemePath + "/" + "drawDiy.json";
        FileUtils.writeTxt(path, KidsGsonUtil.toJson(themeDataBean));
        return new Pair<>(previewFile.exists() ? previewFile.getAbsolutePath() : null, photoPath);
    }

    @SuppressWarnings("WeakerAccess")
    public void setThemeDirectory(String themeDirectory) {
        mThemePath = themeDirectory;
    }

    /**
     * If the JSON file is missing, empty or cannot be parsed, the method returns quietly and
     * restoreSuccess is never called. Tags are created on the view's thread through post, because
     * views must be built and added there.
     */
    public void restoreTheme(@NonNull final Consumer<TagThemeDataBean> restoreSuccess) {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_DELETE, new Runnable() {
            @Override
            public void run() {
                String themePath = mThemePath + "/" + "drawDiy.json";
                String json = FileUtils.readTxt(themePath);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                final TagThemeDataBean tagThemeDataBean = KidsGsonUtil.fromJson(json, TagThemeDataBean.class);

                if (tagThemeDataBean == null) {
                    return;
                }
                // These two fields are set on the background thread. The preview and frame paths
                // are set later, on the view's thread.
                mOrgPhotoAssetPath = tagThemeDataBean.getPhotoFrameAssetPath();
                mLastPhotoFrameAssetPath = mOrgPhotoAssetPath;
                DiyThemeLayout.this.post(new Runnable() {
                    @Override
                    public void run() {
                        applyThemeData(tagThemeDataBean, restoreSuccess);
                    }
                });
            }

            // An item whose type yields no view is skipped. A tag that throws while restoring is
            // logged and left out, so the remaining items still load. Existing tags are not
            // removed first, and restored tags are added without focus.
            private void applyThemeData(TagThemeDataBean tagThemeDataBean, Consumer<TagThemeDataBean> restoreSuccess) {
                mStickerPreviewPath = tagThemeDataBean.getStickerPreviewPath();
                mOrgPhotoFramePath = tagThemeDataBean.getPhotoFramePath();
                List<DiyItem> diyItemList = tagThemeDataBean.getDiyItemList();
                for (DiyItem item : diyItemList) {
                    DiyTagView tagView = item.tagType.obtainView(getContext());
                    if (tagView == null) {
                        continue;
                    }
                    try {
                        tagView.setThemeDirectory(mThemePath);
                        tagView.restore(item.configs);
                        mDiyLayout.addView(tagView);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }
                // The callback receives the whole bean, so the caller can read the restored photo
                // frame and preview paths.
                restoreSuccess.accept(tagThemeDataBean);
            }
        });

    }

    @Nullable
    public String getLastPhotoFrameAssetPath() {
        return mLastPhotoFrameAssetPath;
    }

    public DiyTagView getCurrentEditView() {
        return mDiyLayout.getCurrentEditView();
    }
}
