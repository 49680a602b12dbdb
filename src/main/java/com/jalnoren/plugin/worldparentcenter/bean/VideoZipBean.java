/*
 * Carries five nullable URL strings, one for a zip package and four other named links, each with a
 * plain getter and setter. The class and its accessors are final, so none of them can be
 * overridden. Nothing here checks or fills in a value, so a getter returns null until its setter
 * has been called with a non-null string.
 */
package com.jalnoren.plugin.worldparentcenter.bean;

import org.jetbrains.annotations.Nullable;

/**
 * 视频zip包接口实体类
 */
public final class VideoZipBean {

    @Nullable
    private String zip_url;

    @Nullable
    private String eat_url;
    @Nullable
    private String sitting_url;
    @Nullable
    private String brush_url;
    @Nullable
    private String siesta_url;


    @Nullable
    public final String getZip_url() {
        return this.zip_url;
    }

    public final void setZip_url(@Nullable String zip_url) {
        this.zip_url = zip_url;
    }

    @Nullable
    public final String getEat_url() {
        return this.eat_url;
    }

    public final void setEat_url(@Nullable String eat_url) {
        this.eat_url = eat_url;
    }

    @Nullable
    public final String getSitting_url() {
        return this.sitting_url;
    }

    public final void setSitting_url(@Nullable String sitting_url) {
        this.sitting_url = sitting_url;
    }

    @Nullable
    public final String getBrush_url() {
        return this.brush_url;
    }

    public final void setBrush_url(@Nullable String brush_url) {
        this.brush_url = brush_url;
    }

    @Nullable
    public final String getSiesta_url() {
        return this.siesta_url;
    }

    public final void setSiesta_url(@Nullable String siesta_url) {
        this.siesta_url = siesta_url;
    }


}
