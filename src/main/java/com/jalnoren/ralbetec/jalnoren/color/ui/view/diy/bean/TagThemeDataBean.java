/*
 * Plain record of one saved theme, converted to and from JSON. It holds the preview image path,
 * the photo frame's on-disk and asset paths, and one DiyItem per sticker in drawing order. @Keep
 * stops shrinking tools from renaming or removing it, so field names keep matching the saved JSON.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyItem;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TagThemeDataBean {

    /**
     * The two paths default to empty strings, while the asset path defaults to null.
     */
    private String stickerPreviewPath = "";
    private String photoFramePath = "";
    private String photoFrameAssetPath;
    @NonNull
    private List<DiyItem> diyItemList = new ArrayList<>();

    public TagThemeDataBean() {
    }

    /**
     * JSON that sets the list to null would leave this field null, so the getter replaces it with
     * an empty list before returning it.
     */
    @NonNull
    public List<DiyItem> getDiyItemList() {
        if (diyItemList == null) {
            diyItemList = new ArrayList<>();
        }
        return diyItemList;
    }

    public void addDiyItem(DiyItem diyItem) {
        diyItemList.add(diyItem);
    }

    public String getPhotoFrameAssetPath() {
        return photoFrameAssetPath;
    }

    public String getPhotoFramePath() {
        return photoFramePath;
    }

    public String getStickerPreviewPath() {
        return stickerPreviewPath;
    }

    public void setPhotoFrameAssetPath(String photoFrameAssetPath) {
        this.photoFrameAssetPath = photoFrameAssetPath;
    }

    public void setPhotoFramePath(String photoFramePath) {
        this.photoFramePath = photoFramePath;
    }

    public void setStickerPreviewPath(String stickerPreviewPath) {
        this.stickerPreviewPath = stickerPreviewPath;
    }

}
