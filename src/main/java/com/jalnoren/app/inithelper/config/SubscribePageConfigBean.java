/*
 * Config bean for a subscribe page: a package identifier to match on, a default product SKU and a
 * list of carousel images. Each image carries its own size, an optional video URL and a display
 * flag.
 */
package com.jalnoren.app.inithelper.config;

import java.util.List;

/**
 * 订阅页配置：按包标识匹配（空为默认），含默认商品和轮播图
 */
public class SubscribePageConfigBean extends BaseConfigBean {
    public String packageIdent;
    public String defaultPackageSku;
    /**
     * Null when nothing was assigned, so callers must check before iterating.
     */
    public List<Image> newCarouselImgs;

    /** 轮播图：图片地址和尺寸，可带视频地址 */
    public static class Image {
        /**
         * Width and height are ints that stay 0 when they are not assigned.
         */
        public String img;
        public int width;
        public int height;
        public String youTubeUrl;
        /** 1: shown only while a discount offer exists. */
        public int isDiscountShow;
    }

    public String getPackageIdent() {
        return packageIdent;
    }

    public String getDefaultPackageSku() {
        return defaultPackageSku;
    }

    public List<Image> getNewCarouselImgs() {
        return newCarouselImgs;
    }
}
