/*
 * Downloads one URL into a local file with OkHttp, either asynchronously through start() and the
 * shared callback or on the caller's thread through startSync(). Both paths end in
 * onRequestSuccess or onRequestFailed, which set downloadStatus and notify the listener. A file
 * already on disk is resumed by writing after its current length and skipping the same number of
 * bytes of the response. cancel() and pause() set flags that the read loop checks between chunks,
 * and cancel the live Call. When a cancelled call surfaces as a failure, the failure path reads
 * the same flags to report CANCELED or PAUSED instead of FAILED.
 */
package com.ralbetec.jalnoren.download.okhttp;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//下载任务
public class DownloadTask {

    public String downloadUrl;
    public String savePath;
    public Call downloadCall;
    public OkHttpClient client;
    public DownloadStatus downloadStatus;
    public OkHttpDownloadListener listener;
    public Callback callback;
    public boolean isCanceled;
    public boolean isPaused;

    public DownloadTask(String url, String savePath, OkHttpDownloadListener listener) {
        this.downloadUrl = url;
        this.savePath = savePath;
        this.listener = listener;
        this.downloadStatus = DownloadStatus.PENDING;
        // Prefers the client shared by the download manager singleton, and builds a private client
        // with 10-second connect and read timeouts only when none is set.
        this.client = OkHttpDownloadManager.getInstance().getClient();
        if (this.client == null) {
            this.client =
                    new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        }
        //回调
        this.callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors use -999 as the code, while HTTP errors pass the status code
                // instead.
                onRequestFailed(-999, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                onRequestSuccess(response);
            }
        };
    }


    //判断stream是否存在，关闭
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //请求失败
    private void onRequestFailed(int errorCode, String errorMsg) {
        // Cancel is checked before pause, so a task with both flags set is reported as canceled.
        if (isCanceled) {
            downloadStatus = DownloadStatus.CANCELED;
            listener.onDownloadCanceled(downloadUrl);
            return;
        }
        if (isPaused) {
            downloadStatus = DownloadStatus.PAUSED;
            listener.onDownloadPaused(downloadUrl);
            return;
        }
        downloadStatus = DownloadStatus.FAILED;
        listener.onDownloadFailed(downloadUrl, errorCode, errorMsg);
    }

    //请求成功
    private void onRequestSuccess(Response response) {
        if (response != null && response.isSuccessful()) {
            downloadStatus = DownloadStatus.DOWNLOADING;
            listener.onDownloadStarted(downloadUrl);
            InputStream is = null;
            byte[] buf = new byte[4096];//分配byte[]读取缓存，大小为4K
            int len;
            RandomAccessFile accessFile = null;
            long downloadedLength = 0;
            try {
                long totalLength = response.body().contentLength();

                //获取输入流
                is = response.body().byteStream();
                accessFile = new RandomAccessFile(savePath, "rw");
                //获取要保存的文件
                File downloadFile = new File(savePath);
                //判断文件是否存在
                if (downloadFile.exists()) {
                    // The existing length becomes the resume offset. For example, an 8192-byte
                    // file is written from offset 8192, 8192 bytes of the body are skipped, and
                    // progress starts at 8192.
                    downloadedLength = downloadFile.length();//返回文件对应的字节数
                } else {
                    downloadFile.mkdirs();
                    downloadFile.createNewFile();//创建文件
                }

                //如果文件不为空，则已保存文件大小既为downloadedLength
                if (downloadedLength > 0) {
                    accessFile.seek(downloadedLength);//从指定的位置开始写入
                    // The request carries only the URL, so the server sends the body from byte 0
                    // and the bytes already saved are discarded here.
                    is.skip(downloadedLength);//跳过丢弃指定size字节
                }
                // Flags are checked once per 4 KB read. A pause therefore drops at most the chunk
                // just read, and the file length still matches what was written, which is where
                // the next resume starts.
                while ((len = is.read(buf)) != -1) {
                    if (isCanceled) {
                        downloadStatus = DownloadStatus.CANCELED;
                        listener.onDownloadCanceled(downloadUrl);
                        return;
                    }
                    if (isPaused) {
                        downloadStatus = DownloadStatus.PAUSED;
                        listener.onDownloadPaused(downloadUrl);
                        return;
                    }
                    accessFile.write(buf, 0, len);//将缓存数据写入文件
                    downloadedLength += len;//累加
                    // contentLength() is -1 when the server gives no length. downloadedLength
                    // includes bytes saved by earlier runs.
                    listener.onProgressUpdate(downloadUrl, downloadedLength, totalLength);

                }

                accessFile.close();
                downloadStatus = DownloadStatus.COMPLETED;
                listener.onDownloadCompleted(downloadUrl, savePath);

            } catch (IOException e) {
                onRequestFailed(-999, e.getMessage());
            } finally {
                // Closing the RandomAccessFile again after the close at the end of the loop has no
                // further effect, and this close also covers the early returns and the IOException
                // path.
                closeStream(is);
                closeStream(accessFile);
            }
        } else {
            // For a non-2xx response, the HTTP status code and message are passed to the failure
            // path.
            onRequestFailed(response.code(), response.message());
        }
    }

    //取消下载
    public void cancel() {
        // The flag is set before the call is cancelled, so whichever of the read loop or onFailure
        // runs next reports CANCELED.
        isCanceled = true;
        downloadCall.cancel();
    }

    //检查下载状态
    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void pause() {
        isPaused = true;
        // Before DOWNLOADING, the call is left running and the flag alone makes the first chunk
        // report PAUSED.
        if (downloadStatus == DownloadStatus.DOWNLOADING) {
            downloadCall.cancel();
        }
    }

    public void resume() {
        isPaused = false;
        // Restarts only from PAUSED, which the read loop or onRequestFailed sets once the paused
        // call has ended; a resume before that restarts nothing.
        if (downloadStatus == DownloadStatus.PAUSED) {
            this.start();
        }
    }

    /**
     * Each start creates a new Call and replaces downloadCall, but it does not reset isCanceled. A
     * start after cancel() therefore reports canceled at the first chunk.
     */
    public void start() {
        Request request = new Request.Builder().url(downloadUrl).build();
        downloadCall = client.newCall(request);
        downloadCall.enqueue(callback);
    }

    /**
     * Blocks until the whole body is written or fails, and the listener is invoked on this same
     * thread.
     */
    public void startSync() {
        Request request = new Request.Builder().url(downloadUrl).build();
        downloadCall = client.newCall(request);
        try {
            onRequestSuccess(downloadCall.execute());
        } catch (IOException e) {
            e.printStackTrace();
            onRequestFailed(-999, e.getMessage());
        }
    }
}
