package com.jalnoren.gamecore.download;

/**
 * Download progress of one file of a game package (the resource zip or a sound pack).
 */
public class GameProgressInfo {
    public String name;
    public String url;
    public String md5;
    /**
     * Progress is downloadSize over totalSize, both in the same unit: 512 of 2048 is 25 percent.
     */
    public long totalSize;
    public long downloadSize;
    public boolean hasUnZip;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "GameProgressInfo{name='" + name + "', url='" + url + "', md5='" + md5 + "', totalSize=" + totalSize
                + ", downloadSize=" + downloadSize + ", hasUnZip=" + hasUnZip + '}';
    }
}
