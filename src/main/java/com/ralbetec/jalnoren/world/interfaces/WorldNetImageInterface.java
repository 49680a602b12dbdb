/*
 * Abstract source of one or more network images that a subclass describes by an id, a list of
 * URLs, a save hook and an availability flag. The subclass supplies the URLs through getUrlList(),
 * and getImageUrlList() keeps the first non-null result. getImageUrl(index) reads from that kept
 * list and returns null on a missing list, a bad index or any exception.
 */
package com.ralbetec.jalnoren.world.interfaces;

import com.jalnoren.utils.log.KidsLogUtil;

import java.util.List;

/**
 * 网络图片接口，封装获取网络图片展示获取网络图片相关数据的接口类
 */
public abstract class WorldNetImageInterface {

    List<String> imageUrlList;

    /**
     * 获取封面图片id/建议唯一标识
     */
    public abstract String getImageID();

    /**
     * 封面的图片链接地址
     */
    protected abstract List<String> getUrlList();

    /**
     * 图片链接列表，首次获取后缓存
     */
    public final List<String> getImageUrlList() {
        // A null result is not kept, so getUrlList() runs again on every call until it returns a
        // list.
        if (imageUrlList != null) {
            return imageUrlList;
        }
        imageUrlList = getUrlList();
        return imageUrlList;
    }

    public abstract void onSave();

    public String getImageUrl() {
        return getImageUrl(0);
    }

    /**
     * 多图时选择图片的路径
     */
    public String getImageUrl(int index) {
        try {
            List<String> urlList = getImageUrlList();
            // Both bounds are checked: with two URLs, index 1 returns the second and index 2 or -1
            // returns null.
            if (urlList != null && urlList.size() > index && index >= 0)
                return urlList.get(index);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

    public abstract boolean isAvailable();
}
