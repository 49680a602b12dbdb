/*
 * Mutable holder for one graft package download: its key, progress, sizes, archive and last
 * resource paths, checksum, unzip flag, list share and language. Fields start as null, 0 or false
 * and change only through the setters, which store values unchanged.
 */
package com.jalnoren.plugin.graft.bean;

import org.jetbrains.annotations.Nullable;

/**
 * 子包下载数据
 */
public final class GraftDownloadData {

    /**
     * 下载资源文件标识Key
     */

    @Nullable
    private String graftResKey;

    /**
     * 解压后文件资源md5值
     */
    @Nullable
    private String resMd5;

    /**
     * 下载的进度
     */
    private int process;

    /**
     * 下载的文件总大小
     */
    private long fileSize;

    /**
     * 最后一个存在的资源文件path
     */
    @Nullable
    private String lastResFilePath;

    /**
     * 此种包类型的包名
     */
    @Nullable
    private String packageIdent;

    /**
     * 此个包在列表中的百分比
     */
    private double perOfList;

    /**
     * 下载的压缩包路径
     */
    @Nullable
    private String zipFilePath;

    /**
     * 解压是否成功
     */
    private boolean unZipSucc;

    /**
     * 语言标识
     */
    @Nullable
    private String lang;

    /**
     * Held as a long, so sizes past the int range fit; nothing checks that the value is
     * non-negative.
     */
    public final long getFileSize() {
        return this.fileSize;
    }

    @Nullable
    public final String getGraftResKey() {
        return this.graftResKey;
    }

    @Nullable
    public final String getLang() {
        return this.lang;
    }

    @Nullable
    public final String getLastResFilePath() {
        return this.lastResFilePath;
    }

    @Nullable
    public final String getPackageIdent() {
        return this.packageIdent;
    }

    public final double getPerOfList() {
        return this.perOfList;
    }

    public final int getProcess() {
        return this.process;
    }

    @Nullable
    public final String getResMd5() {
        return this.resMd5;
    }

    /**
     * Returns false until setUnZipSucc(true) is called.
     */
    public final boolean getUnZipSucc() {
        return this.unZipSucc;
    }

    @Nullable
    public final String getZipFilePath() {
        return this.zipFilePath;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setGraftResKey(@Nullable String graftResKey) {
        this.graftResKey = graftResKey;
    }

    public final void setLang(@Nullable String lang) {
        this.lang = lang;
    }

    public final void setLastResFilePath(@Nullable String lastResFilePath) {
        this.lastResFilePath = lastResFilePath;
    }

    public final void setPackageIdent(@Nullable String packageIdent) {
        this.packageIdent = packageIdent;
    }

    /**
     * Stored as given, with no bounds check against a 0 to 100 or 0 to 1 range.
     */
    public final void setPerOfList(double perOfList) {
        this.perOfList = perOfList;
    }

    /**
     * No clamping is done, so callers are responsible for keeping progress in range.
     */
    public final void setProcess(int process) {
        this.process = process;
    }

    public final void setResMd5(@Nullable String resMd5) {
        this.resMd5 = resMd5;
    }

    public final void setUnZipSucc(boolean unZipSucc) {
        this.unZipSucc = unZipSucc;
    }

    public final void setZipFilePath(@Nullable String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }
}
