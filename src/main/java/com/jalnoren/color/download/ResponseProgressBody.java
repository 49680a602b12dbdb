/*
 * Wraps an OkHttp response body so that each read also advances a PackageDownloadInfo's byte
 * count, sends throttled onProgress callbacks and saves the record into a prefs-backed map. The
 * map is loaded once, at construction, under the given key. The shared info object is put back
 * into it on the first read and when the total becomes known. Length and content type pass
 * straight through to the wrapped body.
 */
package com.jalnoren.color.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.once.KidsOnce;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 描述：带进度的responseBody
 */
public class ResponseProgressBody extends ResponseBody {

    // 获取数据中包含的进度
    private long                   progress;
    private final String           DOWNLOAD_MAPS;
    private ResponseBody           mResponseBody;
    private BufferedSource         bufferedSource;
    private PackageDownloadCallback     downloadCallback;
    private PackageDownloadInfo         info;
    private Map<String, PackageDownloadInfo> downloadInfos;

    public ResponseProgressBody(ResponseBody responseBody, @Nullable PackageDownloadCallback downloadCallback, PackageDownloadInfo info, String downloadMaps) {
        this.mResponseBody = responseBody;
        this.downloadCallback = downloadCallback;
        this.info = info;
        this.DOWNLOAD_MAPS = downloadMaps;
        // Offset the download already had before this body. Reads add on top of it.
        progress = info.getProgress();
        // May be null. Progress then still reaches the callback, but nothing is saved.
        this.downloadInfos = PackageDownloadPrefsUtil.getMap(downloadMaps);
    }

    @Override
    public BufferedSource source() {
        // Built once so that repeated source() calls share one buffer and one byte counter. A
        // fresh wrapper would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {

        return new ForwardingSource(source) {

            final String downingProcessKey = "downingProcessPutMap";
            final String downSuccessProcessKey = "downSuccessProcessPutMap";
            // 进度回调的最小间隔(毫秒)
            final long updateIntervalMillis = UIUtil.needLimitMemoryUsage() ? 200 : 100;
            // 下载目前读取的进度
            long bytesRead;
            // Zero until the first read. The interval check always passes on that first read and
            // sets it, so the state change below runs once.
            long lastUpdateMillis;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // Byte count of this read, -1 at end of stream. It hides the field of the same
                // name, which holds the running total.
                long bytesRead                        = super.read(sink, byteCount);
                long fullLength                       = info.getTotal();
                if (fullLength <= 0) {
                    // If contentLength is also unknown (-1), total stays non-positive, so this
                    // branch repeats and saves the map on every read.
                    fullLength = mResponseBody.contentLength();
                    info.setTotal(fullLength);
                    if (downloadInfos != null) {
                        downloadInfos.put(info.getUrl(), info);
                        PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos);
                    }
                }
                if (lastUpdateMillis == 0) {
                    info.setDownloadState(PackageDownloadManager.DOWNLOAD_STATE_DOWNLOADING);
                    if (downloadInfos != null) {
                        downloadInfos.put(info.getUrl(), info);
                    }
                }
                //  说明: 没有读到(-1)时按0字节计入进度
                this.bytesRead += bytesRead != -1 ? bytesRead : 0;
                // Example: resuming at 1,000 bytes, two reads of 500 give a progress of 2,000.
                info.setProgress(this.bytesRead + progress);

                // 降低刷新频率
                if (System.currentTimeMillis() - lastUpdateMillis > updateIntervalMillis) {
                    // Example with the 100 ms interval: after an update at 0 ms, a read at 50 ms
                    // only updates info, and a read at 130 ms reports.
                    lastUpdateMillis = System.currentTimeMillis();
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(info.getProgress(), info.getTotal());
                        if (downloadInfos != null) {
                            // 最快20秒保存一次进度
                            if (!KidsOnce.beenDoneOrMark(downingProcessKey, 20000)) {
                                PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos);
                            }
                            // 下载完成时再保存一次(5秒内只保存一次)
                            if (info.getProgress() == info.getTotal() && !KidsOnce.beenDoneOrMark(downSuccessProcessKey, 5000)) {
                                // The completion save fires only on a reporting read where
                                // progress equals total, and only with both a callback and a map
                                // present.
                                PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos);
                            }
                        }
                    }
                }
                return bytesRead;
            }
        };

    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }
}
