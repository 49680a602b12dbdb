/*
 * Holds the options of one image load as a snapshot of its Builder: build passes the builder to
 * the private constructor, which keeps a field-by-field copy, so reusing or changing the builder
 * afterwards leaves built configs as they were. Getters read that private copy and the config has
 * no setters. The image loader reads 0 as unset for the resource ids, thumbnail and priority.
 */
package com.ralbetec.jalnoren.core.image.strategy;

/**
 * Options of one image load. cropType: 0 center crop, 1 fit center, other values none.
 * diskCache: one of the DISK_* values. roundedDirection: ROUND_* bits (0 = all corners).
 */
public class ImageLoadConfig {
    /**
     * DISK_SOURCE and DISK_RESULT become Glide's DATA and RESOURCE strategies in the loader; a
     * value outside this set behaves like DISK_AUTOMATIC.
     */
    public static final int DISK_AUTOMATIC = 0;
    public static final int DISK_ALL = 1;
    public static final int DISK_NONE = 2;
    public static final int DISK_SOURCE = 3;
    public static final int DISK_RESULT = 4;

    /**
     * Each corner is its own bit so corners combine with |: ROUND_TOP_LEFT | ROUND_BOTTOM_RIGHT is
     * 9 and rounds two opposite corners.
     */
    public static final int ROUND_TOP_LEFT = 1;
    public static final int ROUND_TOP_RIGHT = 2;
    public static final int ROUND_BOTTOM_LEFT = 4;
    public static final int ROUND_BOTTOM_RIGHT = 8;

    /**
     * The private copy made at construction; the config never writes to it.
     */
    private final Builder b;

    private ImageLoadConfig(Builder builder) {
        // Copying here makes a config independent of later builder calls; the size array is the
        // exception, shared by reference, so it must not be changed after build.
        this.b = builder.copy();
    }

    public int getPlaceHolderResId() { return b.placeHolderResId; }
    public int getErrorResId() { return b.errorResId; }
    public boolean isAsBitmap() { return b.asBitmap; }
    public boolean isAsDrawable() { return b.asDrawable; }
    public boolean isAsGif() { return b.asGif; }
    public boolean isAsSvg() { return b.asSvg; }
    public boolean isAsWebp() { return b.asWebp; }
    public boolean isBlur() { return b.blur; }
    public boolean isCropCircle() { return b.cropCircle; }
    public int getCropType() { return b.cropType; }
    public int getCrossDuration() { return b.crossDuration; }
    public boolean isCrossFade() { return b.crossFade; }
    public int getDiskCache() { return b.diskCache; }
    public boolean isGrayscale() { return b.grayscale; }
    public int getPriority() { return b.priority; }
    public boolean isRotate() { return b.rotate; }
    public int getRoundingRadius() { return b.roundingRadius; }
    public int getRotateDegree() { return b.rotateDegree; }
    public int getRoundedDirection() { return b.roundedDirection; }
    /**
     * Returns the array held by the config itself, not a copy.
     */
    public int[] getSize() { return b.size; }
    public String getTag() { return b.tag; }
    public boolean isSkipMemoryCache() { return b.skipMemoryCache; }
    public float getThumbnail() { return b.thumbnail; }
    public String getThumbnailUrl() { return b.thumbnailUrl; }
    public boolean isRoundedCorners() { return b.roundedCorners; }
    public int getRoundedCornerRadius() { return b.roundedCornerRadius; }

    /**
     * Every setter returns the builder for chaining; fields never set keep the defaults below.
     */
    public static class Builder {
        private int placeHolderResId;
        private int errorResId;
        private boolean asBitmap;
        private boolean asDrawable;
        private boolean asGif;
        private boolean asSvg;
        private boolean asWebp;
        private boolean blur;
        private boolean cropCircle;
        /**
         * -1 matches neither known crop value, so by default no crop transform is added.
         */
        private int cropType = -1;
        /**
         * Cross fade length in milliseconds, read only when crossFade is on.
         */
        private int crossDuration = 300;
        private boolean crossFade;
        private int diskCache = DISK_AUTOMATIC;
        private boolean grayscale;
        /**
         * 0 leaves the load at Glide's default priority; 1, 2 and 3 or more step up to NORMAL,
         * HIGH and IMMEDIATE.
         */
        private int priority;
        private boolean rotate;
        private int roundingRadius;
        private int rotateDegree;
        private int roundedDirection;
        /**
         * Target width and height; null leaves the size to the view.
         */
        private int[] size;
        private String tag;
        private boolean skipMemoryCache;
        /**
         * Size multiplier for a thumbnail request; only values strictly between 0 and 1 add one.
         */
        private float thumbnail;
        private String thumbnailUrl;
        private boolean roundedCorners;
        private int roundedCornerRadius;

        /**
         * Field-by-field copy used by the ImageLoadConfig constructor; a new field must be added
         * here too or built configs will drop it.
         */
        private Builder copy() {
            Builder c = new Builder();
            c.placeHolderResId = placeHolderResId; c.errorResId = errorResId; c.asBitmap = asBitmap;
            c.asDrawable = asDrawable; c.asGif = asGif; c.asSvg = asSvg; c.asWebp = asWebp; c.blur = blur;
            c.cropCircle = cropCircle; c.cropType = cropType; c.crossDuration = crossDuration;
            c.crossFade = crossFade; c.diskCache = diskCache; c.grayscale = grayscale; c.priority = priority;
            c.rotate = rotate; c.roundingRadius = roundingRadius; c.rotateDegree = rotateDegree;
            c.roundedDirection = roundedDirection; c.size = size; c.tag = tag; c.skipMemoryCache = skipMemoryCache;
            c.thumbnail = thumbnail; c.thumbnailUrl = thumbnailUrl; c.roundedCorners = roundedCorners;
            c.roundedCornerRadius = roundedCornerRadius;
            return c;
        }

        /**
         * Boxed so a null id can be passed; null becomes 0, which the loader reads as no
         * placeholder.
         */
        public Builder setPlaceHolderResId(Integer v) { placeHolderResId = v == null ? 0 : v; return this; }
        /**
         * Same null-to-0 rule; 0 means no error drawable is set.
         */
        public Builder setErrorResId(Integer v) { errorResId = v == null ? 0 : v; return this; }
        public Builder setAsBitmap(boolean v) { asBitmap = v; return this; }
        public Builder setAsDrawable(boolean v) { asDrawable = v; return this; }
        public Builder setAsGif(boolean v) { asGif = v; return this; }
        public Builder setAsSvg(boolean v) { asSvg = v; return this; }
        public Builder setAsWebp(boolean v) { asWebp = v; return this; }
        public Builder setBlur(boolean v) { blur = v; return this; }
        public Builder setCropCircle(boolean v) { cropCircle = v; return this; }
        public Builder setCropType(int v) { cropType = v; return this; }
        public Builder setCrossDuration(int v) { crossDuration = v; return this; }
        public Builder setCrossFade(boolean v) { crossFade = v; return this; }
        public Builder setDiskCacheStrategy(int v) { diskCache = v; return this; }
        public Builder setGrayscale(boolean v) { grayscale = v; return this; }
        public Builder setPriority(int v) { priority = v; return this; }
        public Builder setRotate(boolean v) { rotate = v; return this; }
        public Builder setRoundingRadius(int v) { roundingRadius = v; return this; }
        public Builder setRotateDegree(int v) { rotateDegree = v; return this; }
        public Builder setRoundedDirection(int v) { roundedDirection = v; return this; }
        public Builder setSize(int[] v) { size = v; return this; }
        public Builder setTag(String v) { tag = v; return this; }
        public Builder setSkipMemoryCache(boolean v) { skipMemoryCache = v; return this; }
        public Builder setThumbnail(float v) { thumbnail = v; return this; }
        public Builder setThumbnailUrl(String v) { thumbnailUrl = v; return this; }
        public Builder setRoundedCorners(boolean v) { roundedCorners = v; return this; }
        public Builder setRoundedCornerRadius(int v) { roundedCornerRadius = v; return this; }

        /**
         * Each call copies the current state, so one builder can produce several configs that
         * differ by the setter calls made between builds.
         */
        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
