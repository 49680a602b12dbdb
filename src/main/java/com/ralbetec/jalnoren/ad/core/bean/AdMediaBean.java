/*
 * Mutable holder of string fields about the current content and the startup media, with getters
 * and setters only and no checks.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/** The album or single the child is watching, for own ads recommended to that content; and the startup ad's media. */
public class AdMediaBean {
    private String albumId;
    private String albumName;
    private String singleId;
    private String singleName;
    private String video;
    private String videoFirstFrame;
    private String audio;
    private String localImage;

    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getSingleId() { return singleId; }
    public void setSingleId(String singleId) { this.singleId = singleId; }
    public String getSingleName() { return singleName; }
    public void setSingleName(String singleName) { this.singleName = singleName; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getVideoFirstFrame() { return videoFirstFrame; }
    public void setVideoFirstFrame(String videoFirstFrame) { this.videoFirstFrame = videoFirstFrame; }
    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public String getLocalImage() { return localImage; }
    public void setLocalImage(String localImage) { this.localImage = localImage; }

    /**
     * Prints only the two ids, so log lines leave out the names and the video, frame, audio and
     * image strings. For example, it yields AdMediaBean{albumId=12, singleId=null} when no single
     * is set.
     */
    @Override
    public String toString() {
        return "AdMediaBean{albumId=" + albumId + ", singleId=" + singleId + "}";
    }
}
