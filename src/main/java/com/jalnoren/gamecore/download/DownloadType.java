/*
 * Source-only int tags for which downloader produced a snapshot; DefaultGameDownload marks its
 * snapshots Default.
 */
package com.jalnoren.gamecore.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述:下载类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadType {
    int Default = 0;
    int Bundle = 1;
}
