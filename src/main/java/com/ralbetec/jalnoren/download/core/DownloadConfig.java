package com.ralbetec.jalnoren.download.core;

/**
 * One download request: file type, url and the target file path. reDownload false keeps bytes
 * already on disk and continues from them.
 */
public class DownloadConfig {
    private final String fileType;
    private final String url;
    private final String filePath;
    /**
     * Defaults to true, so a download continues from bytes on disk only after
     * setReDownload(false).
     */
    private boolean reDownload = true;

    private DownloadConfig(String fileType, String url, String filePath) {
        this.fileType = fileType;
        this.url = url;
        this.filePath = filePath;
    }

    public static DownloadConfig create(String fileType, String url, String filePath) {
        return new DownloadConfig(fileType, url, filePath);
    }

    /**
     * Returns this so it chains after create, e.g. create(type, url, path).setReDownload(false).
     */
    public DownloadConfig setReDownload(boolean reDownload) {
        this.reDownload = reDownload;
        return this;
    }

    public boolean isReDownload() {
        return reDownload;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
