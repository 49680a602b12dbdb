package com.ralbetec.jalnoren.download.core;

/**
 * State of one download: bytes so far and in total (-1 unknown); filePath is set once complete.
 */
public class DownloadInfo {
    public String url;
    public String filePath;
    public volatile long downloadSize;
    /**
     * Stays -1 until the total is known; getProgress treats any value of 0 or below as unknown.
     */
    public volatile long totalSize = -1;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Percent done, 0 while the total is unknown.
     */
    public int getProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        // Capped at 100 in case more bytes arrive than the total; e.g. 512 of 2048 bytes gives 512
        // * 100 / 2048 = 25.
        return (int) Math.min(100, downloadSize * 100 / totalSize);
    }
}
