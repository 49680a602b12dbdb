/*
 * Unchecked exception that carries context about a failed video operation along with its message:
 * an error code, a numeric video id, a definition value, and optional album, policy and extra
 * strings. Each constructor fills a different subset of these fields, and anything it does not
 * take keeps its Java default. A caller therefore cannot tell an unset int from an explicit 0.
 * Every field also has a public setter, so the context can be added or changed after the exception
 * is created and before it is thrown on.
 */
package com.ralbetec.jalnoren.videoplayer.core.exception;

public class VideoException extends RuntimeException{

    private String albumId;
    private int definition;
    /**
     * No constructor assigns this field, so it stays null unless setPolicyId is called.
     */
    private String policyId;
    private String extra;
    private int errorCode;
    private int videoId;

    public VideoException(String message) {
        super(message);
    }

    public VideoException(String message, int errorCode, int videoId) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
    }

    public VideoException(String message, int errorCode, int videoId, int definition) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.definition = definition;
    }

    public VideoException(String message, int errorCode, int videoId, String albumId, int definition, String extra) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.albumId = albumId;
        this.definition = definition;
        this.extra = extra;
    }

    /**
     * Leaves videoId and definition at 0 and all three string fields null.
     */
    public VideoException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
