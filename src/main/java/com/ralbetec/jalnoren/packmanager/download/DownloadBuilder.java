/*
 * Collects the parameters for starting one pack download and runs that start on the
 * DownloadThreadManager thread. start checks the pack, builds or reuses its PackDownloadInfo
 * through PackDownloadDataManager, and rejects pack types that PackHelper cannot download. It then
 * gives PackStateManager a chance to intercept. Depending on the result, tryStart either starts
 * the download right away or queues it in PackDownloadManage when the manager is busy. The result
 * listener fires at most once, because each path clears it after use.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.jalnoren.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载构建类，作为下载参数传递以及下载的执行类
 */
public class DownloadBuilder {
    /**
     * 子包的key
     *
     */
    String key;
    /**
     * 子包信息
     */
    PackInfo packInfo;
    /**
     * 下载信息
     */
    PackDownloadInfo downloadInfo;
    /**
     * 结果回调监听
     */
    DownloadResultListener mResultListener;

    /**
     * 是否显示通知
     */
    boolean openNotice = true;
    /**
     * 是否中断下载
     */
    boolean interrupt = false;

    /**
     * 是否放置在下载列表的顶部
     */
    boolean toTop;
    /**
     * 额外参数
     */
    Map<String, Object> extras;

    /**
     * With a null packInfo the key stays null and checkState reports 3.
     */
    public DownloadBuilder(PackInfo packInfo) {
        this.packInfo = packInfo;
        if (packInfo!=null) {
            this.key = packInfo.getKey();
        }
    }

    /**
     * 检查该包的下载状态
     *
     * @return 0可下载，1已在下载列表，2没有网络，3子包为空
     */
    private int checkState() {
        //子包为空
        if (packInfo == null) {
            // The checks run in a fixed order, so a pack that is already listed returns 1 even
            // when there is no network.
            return 3;
        }
        //如果在下载列表，则返回1
        if (PackDownloadManage.getInstance().isDownloading(packInfo.getKey())) {
            return 1;
        }
        //如果没有网络
        if (!NetUtil.isNetActive()) {
            return 2;
        }
        return 0;
    }

    /**
     * 开始下载的回调到外面调用者处理 失败回调，并置空监听器
     */
    private void onDownloadStartFailed() {
        // Exceptions thrown by the listener are caught and printed, so a failing callback cannot
        // stop the download thread.
        try {
            if (mResultListener != null) {
                mResultListener.onFailed(downloadInfo);
                mResultListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDownloadStartSuccess() {
        try {
            // PackStateManager is told about the start before the caller's listener.
            PackStateManager.getInstance().onStartDownloadSuccess(downloadInfo, openNotice);
            if (mResultListener != null) {
                mResultListener.onSuccess(downloadInfo);
                mResultListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载的回调到外面调用者处理 等待回调，并置空监听器
     */
    private void onPending() {
        try {
            if (mResultListener != null) {
                mResultListener.onPending(downloadInfo);
                mResultListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryStart() {
        //下载数据为空，则直接返回
        if (downloadInfo == null) {
            return;
        }
        //把状态设置为0
        downloadInfo.setState(0);
        // The info is persisted with state 0 before the start or queue step.
        downloadInfo.save();
        //如果下载空闲
        if (!PackDownloadManage.getInstance().isDownloadBusy()) {
            //开始下载任务
            if (PackDownloadManage.getInstance().startDownload(downloadInfo)) {
                //开始下载成功
                onDownloadStartSuccess();
            } else {
                //开始下载失败
                onDownloadStartFailed();
            }
        } else {
            //下载忙碌的情况下，则把数据增加到下载列表里面
            PackDownloadManage.getInstance().addPending(downloadInfo, toTop);
            //并回调
            onPending();
        }
        // Saved again after the start or queue step. onDownloadUpdate then refreshes state for
        // this key.
        downloadInfo.save();
        //刷新状态
        PackDownloadManage.getInstance().onDownloadUpdate(downloadInfo.getKey());
    }

    public DownloadBuilder addResultListener(DownloadResultListener listener) {
        mResultListener = listener;
        return this;
    }

    /**
     * This is how an interceptor that held a state-0 start resumes it. It does nothing after
     * interrupt.
     */
    public void continueDownload() {
        if (interrupt) {
            return;
        }
        tryStart();
    }

    public PackDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Reports failure with the current downloadInfo, which is still null if the posted task has
     * not built it yet.
     */
    public void interrupt() {
        interrupt = true;
        if (mResultListener != null) {
            mResultListener.onFailed(downloadInfo);
        }
        //配置置空
        this.mResultListener = null;
    }

    public boolean isFirstDownload() {
        // True before start has created the info, as well as for a first-time download.
        return downloadInfo == null || downloadInfo.isFirstDownload();
    }

    public boolean isSilenceDownload() {
        return !openNotice;
    }

    /**
     * 设置是否显示通知
     */
    public DownloadBuilder openNotice(boolean openNotice) {
        this.openNotice = openNotice;
        return this;
    }

    public DownloadBuilder put(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    public DownloadBuilder putExtras(Map<String, Object> extras) {
        // A null map is ignored; otherwise entries are merged over existing extras, with later
        // values replacing earlier ones.
        if (extras == null) {
            return this;
        }
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }

        this.extras.putAll(extras);
        return this;
    }


    /**
     * 主要执行入口
     */
    public void start() {
        //发送到子线程
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //检查下载状态
                int state = checkState();
                // State 3 must return before createDownloadInfo, which dereferences packInfo.
                if (state == 3) {
                    //子包为空，直接回调失败
                    onDownloadStartFailed();
                    return;
                }
                //得到最新的下载信息
                downloadInfo = PackDownloadDataManager.getInstance().createDownloadInfo(key, packInfo, extras);
                //配置下载信息的通知开关配置
                downloadInfo.setOpenNotice(openNotice);
                //根据子包的key，查看是否支持下载
                if (!PackHelper.canDownload(key)) {
                    //不能下载，则先把错误信息刷新到data，并配回调
                    downloadInfo.setError(new PackDownloadError("不支持该子包类型下载", BBHelper.getVersionCode() + "版本不支持该子包下载:" + key));
                    onDownloadStartFailed();
                    return;
                }
                //功能拓展的拦截作用，未拦截且状态为0时直接开始下载
                if (!PackStateManager.getInstance().onDownloadStartIntercept(key, state, extras, DownloadBuilder.this) && state == 0) {
                    // The interceptor runs for every state. Only at state 0 does its answer
                    // matter. If it intercepts, no branch below runs, and it keeps this builder so
                    // it can later call continueDownload or interrupt. For states 1 and 2 the same
                    // branch is taken either way.
                    tryStart();
                } else if (state == 1) {//已经在列表
                    //置顶
                    if (toTop) {
                        PackDownloadManage.getInstance().toTop(key);
                    }
                    //等待直接回调等待, 否则回调成功
                    if (PackDownloadManage.getInstance().isPending(key)) {
                        // A pack that is already listed reports pending if it is queued, otherwise
                        // success.
                        if (mResultListener == null) {
                            return;
                        }
                        mResultListener.onPending(downloadInfo);
                    } else {
                        if (mResultListener == null) {
                            return;
                        }
                        mResultListener.onSuccess(downloadInfo);
                    }
                    mResultListener = null;
                } else if (state != 0) {//其他情况直接回调失败
                    // Only state 2, no network, reaches this branch.
                    if (mResultListener == null) {
                        return;
                    }
                    mResultListener.onFailed(downloadInfo);
                    mResultListener = null;
                }
            }
        });
    }

    public DownloadBuilder toTop(boolean top) {
        this.toTop = top;
        return this;
    }
}
