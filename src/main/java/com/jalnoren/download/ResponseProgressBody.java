/*
 * Wraps a download's ResponseBody so every read updates its PackageDownloadInfo and reports
 * progress. Reads pass through a ForwardingSource, which adds the bytes read to the offset the
 * info already held. It fires onProgress at most every 100 ms, or 200 ms on memory-limited
 * devices. At throttled points it writes the map of download infos back to
 * PackageDownloadPrefsUtil under the given key. Length and type come straight from the wrapped
 * body.
 */
package com.jalnoren.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.utils.UIUtil;
import java.io.IOException;
import java.util.Map;

import jonathanfinerty.once.KidsOnce;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * ResponseBody代理类
 */

public class ResponseProgressBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private final PackageDownloadCallback downloadCallback;
    private final ResponseBody mResponseBody;
    private final PackageDownloadInfo info;
    /**
     * Byte offset at construction, i.e. what was downloaded before this response; reads are
     * counted on top of it.
     */
    private final long progress;
    private final String DOWNLOAD_MAPS;
    private final Map<String, PackageDownloadInfo> downloadInfos;

    public ResponseProgressBody(ResponseBody body, @Nullable PackageDownloadCallback downloadCallback, PackageDownloadInfo info, String maps) {
        this.mResponseBody = body;
        this.downloadCallback = downloadCallback;
        this.info = info;
        this.DOWNLOAD_MAPS = maps;
        progress = info.getProgress();
        downloadInfos = PackageDownloadPrefsUtil.getMap(DOWNLOAD_MAPS);
    }

    @Override
    public BufferedSource source() {
        // Built once so repeated source() calls share one counting wrapper; a second wrapper would
        // count from zero again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;
            long lastNotifyTime = 0L;
            final String downingProcessKey = "downingProcessPutMap";
            final String downSuccessProcessKey = "downSuccessProcessPutMap";
            final long notifyIntervalMs = UIUtil.needLimitMemoryUsage() ? 200L : 100L; // 进度回调的最小间隔
            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // 加工progress
                if (info.getTotal() <= 0) {
                    info.setTotal(mResponseBody.contentLength());
                    if (downloadInfos != null) {
                        downloadInfos.put(info.getUrl(), info);
                        PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos);// 提前把文件总大小写入本地缓存
                    }
                }
                // lastNotifyTime is still 0 only until the first throttled pass, so this marks the
                // info as downloading (state 1) on the first read.
                if (lastNotifyTime == 0L){
                    info.setDownloadState(1);
                    if (downloadInfos != null) {
                        downloadInfos.put(info.getUrl(), info);
                    }
                }
                // At end of stream super.read returns -1, which adds nothing; e.g. offset 1000 and
                // reads of 4096 and 2048 give progress 7144.
                bytesRead += (read != -1 ? read : 0);

                info.setProgress(bytesRead + progress);


                // The first read always passes because lastNotifyTime starts at 0. A read inside
                // the interval updates info but fires no callback, so the last callback can trail
                // the final count.
                if (System.currentTimeMillis() - lastNotifyTime > notifyIntervalMs) { // 限制回调频率
                    lastNotifyTime = System.currentTimeMillis();
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(info.getProgress(), info.getTotal());
                        if (downloadInfos != null) {
                            if (!KidsOnce.beenDoneOrMark(downingProcessKey, 20000L)) {
                                PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos);// 每20秒更新downloadInfos的写入
                            }
                            // Requires progress to equal total exactly, so an unknown total of -1
                            // never matches.
                            if (info.getProgress() == info.getTotal()
                                    && !KidsOnce.beenDoneOrMark(downSuccessProcessKey, 5000L)) {
                                PackageDownloadPrefsUtil.putMap(DOWNLOAD_MAPS, downloadInfos); //检测到下载完成，也最多每5秒更新一次downloadInfos，防止频繁写入
                            }
                        }
                    }
                }
                return read;
            }
        };
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }
}
