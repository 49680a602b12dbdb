package com.ralbetec.android.config.library.bean;

/**
 * 评论弹窗配置: commentIndexList 为逗号分隔的页面位置。
 */
public class CommentConfigBean {

    private String commentIndexList;
    private int commentTimes;
    private long startTime;
    private long endTime;

    public String getCommentIndexList() {
        return commentIndexList == null ? "" : commentIndexList;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
