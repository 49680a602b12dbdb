/*
 * Maps one downloadable attachment from a game config through Gson, using the JSON keys name, url,
 * md5_hash and file_size. The url is only read through getDownloadUrl, which turns an "http:"
 * prefix into "https:" and stores the result back. After that first read, toString also shows the
 * rewritten url.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：游戏配置中附件下载文件bean
 */
@Keep
public class AudioBean {
    @SerializedName("name")
    public String audioName;

    @SerializedName("url")
    private String downloadUrl;

    @SerializedName("md5_hash")
    public String md5Hash;

    @SerializedName("file_size")
    public int fileSize;

    public String getDownloadUrl(){
        if (downloadUrl !=null && downloadUrl.startsWith("http:")){
            downloadUrl = downloadUrl.replace("http:","https:");
        }
        return downloadUrl;
    }

    public String getAudioName() {
        return audioName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    @NonNull
    @Override
    public String toString() {
        return "AudioBean{" +
                "audioName='" + audioName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5Hash='" + md5Hash + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }
}
