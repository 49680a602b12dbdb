/*
 * Data bean for one community artwork entry: author, cover image and its size, timing, like count,
 * source template and score. String fields start as empty strings rather than null, which the
 * @NotNull getters rely on. Only createTime can be changed after construction.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * 社区作品列表
 */
@Keep
public final class CommunityPublishPaintBean {

    @NotNull
    private String id = "";

    /**
     * 作者昵称
     */
    @NotNull
    private String nickName = "";

    private int headerID;

    /**
     * 作品路径
     */
    @NotNull
    private String coverUrl = "";

    /**
     * 作品宽度
     */
    private int coverWidth;

    /**
     * 作品高度
     */
    private int coverHeight;

    private long createTime;

    private long likeNum;

    /**
     * 活动剩余时间
     */
    private long remainTime;

    /**
     * 来源模板，即PaintID
     */
    private int paintID;

    private int categoryID;

    /**
     * Held as a String, not a number, so callers must format or parse it themselves.
     */
    @NotNull
    private String score = "";

    @NotNull
    private String sourceCoverUrl = "";

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getNickName() {
        return this.nickName;
    }

    public final int getHeaderID() {
        return this.headerID;
    }

    @NotNull
    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final int getCoverWidth() {
        return this.coverWidth;
    }

    public final int getCoverHeight() {
        return this.coverHeight;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final long getLikeNum() {
        return this.likeNum;
    }

    public final long getRemainTime() {
        return this.remainTime;
    }

    public final int getPaintID() {
        return this.paintID;
    }

    public final int getCategoryID() {
        return this.categoryID;
    }

    @NotNull
    public final String getScore() {
        return this.score;
    }

    @NotNull
    public final String getSourceCoverUrl() {
        return this.sourceCoverUrl;
    }

    /**
     * The one mutator in the class; every other field is read-only through getters.
     */
    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
