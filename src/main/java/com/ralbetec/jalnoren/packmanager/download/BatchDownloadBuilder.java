/*
 * Gathers a list of pack keys into one download batch and starts them together. start() checks the
 * list at once and returns a code, then runs the rest on DownloadThreadManager's thread. There it
 * sorts the keys into startFailedList or needDownloadList, creating a download info for each
 * downloadable key. PackStateManager may then intercept; otherwise a 0 code leads to tryStart,
 * which starts, queues or reuses each task and reports to the result listener. An interceptor can
 * later resume with continueDownload or stop with interrupt.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackManager;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.jalnoren.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量下载包信息构建   链式调用方式
 * <p>
 * 创建多个下载请求，一次性开启下载，回调一次性结果
 * <p>
 * 操作调取情境:  4种   1、（可能会经历的情境） 开启提示弹窗---回调点击安装，如果安装需要授权，需要跳去系统授权页面，回来之后还需要继续安装，
 * 这样安装需要考虑一直存在，需要对应关系，而且需要等到所有的都下载完成
 * 2、（用户自己管理下载中心所下载的包） 全部下载，一次get全部创建下载任务，开启所有的下载，ui变化，update进度，提示全部下载完成（网络不好的情况下，成功与失败需要表明清楚）
 * 3、（下载的时候需要看上次下载的时候现在的设置，所以需要先get一次，有静默下载也有非静默下载） 更新所有包--和第二种情况兼容，只有情况不一样，第二种是手动点击，而第三种是app自动启动后前置操作
 * 4、info管理页面   在有的时候会设置是否静默下载，不设置的话，需要同步当前的设置与模块之间
 */
public class BatchDownloadBuilder {

    List<String> keyList;
    /**
     * Filled on the background thread with the keys whose download info was created.
     */
    List<String> needDownloadList;//需要下载的keys
    /**
     * Collects keys refused by PackHelper, keys whose pack is missing or up to date, and keys
     * whose info could not be created. tryStart copies them into its failed list.
     */
    List<String> startFailedList;//无法下载的包keys 过滤掉

    BatchDownloadListener downloadListener;//批量下载的进度监听
    BatchDownloadResultListener mResultListener;//批量下载一个回调,第二次调用的时候,需要再刷新一下下载数据
    List<PackDownloadInfo> downloadInfoList;

    /**
     * Created by put() and handed both to createDownloadInfo and to the start interceptor.
     */
    Map<String, Object> extras;//一些参数配置信息

    boolean toTop = false;
    boolean openNotice = true;
    boolean interrupt = false; //是否中断下载 需要撤销下载回调和上一次创建的下载任务,会导致这个里面创建的新任务无法使用

    public BatchDownloadBuilder(List<String> keyList) {
        needDownloadList = new ArrayList<>();
        startFailedList = new ArrayList<>();
        downloadInfoList = new ArrayList<>();
        this.keyList = keyList;
    }

    /**
     * Returns 3 when PackDownloadDataManager gives no info, otherwise 0 after copying the notice
     * setting and queuing the info for tryStart.
     */
    private int createDownloadInfo(PackInfo packInfo) {
        String key = packInfo.getKey();

        BasePackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().createDownloadInfo(key, packInfo,extras);
        if (downloadInfo == null) {
            return 3;
        }
        downloadInfo.setOpenNotice(openNotice);
        ((List) downloadInfoList).add(downloadInfo);
        return 0;
    }

    private void onDownloadStartFailed(PackDownloadInfo downloadInfo) {
        if (mResultListener != null) {
            mResultListener.onFailed(downloadInfo);
        }
    }

    private void onDownloadStartSuccess(PackDownloadInfo downloadInfo) {
        PackStateManager.getInstance().onStartDownloadSuccess(downloadInfo, openNotice);
        if (mResultListener != null) {
            mResultListener.onSuccess(downloadInfo);
        }
    }

    private void onPending(PackDownloadInfo downloadInfo) {
        if (mResultListener != null) {
            mResultListener.onPending(downloadInfo);
        }
    }


    /**
     * Each info is handled in one of three ways: already downloading (reported as success),
     * started now because the manager is free, or marked Waiting and queued when the manager is
     * busy.
     */
    private void tryStart() {
        if (downloadInfoList == null) {
            if (mResultListener != null) {
                mResultListener.onFailed();
            }
            return;
        }

        // Registers the progress listener for this batch before any task starts, so no early
        // progress is missed.
        PackDownloadManage.getInstance().addBatchDownloadListener(keyList, needDownloadList, downloadListener);

        boolean childResult;

        List<String> successList = new ArrayList<>();
        List<String> failedList = new ArrayList<>();
        List<String> pendingKeyList = new ArrayList<>();
        List<PackDownloadInfo> pendingInfoList = new ArrayList<>();


        if (startFailedList != null) {
            failedList.addAll(startFailedList);
        }

        for (PackDownloadInfo downloadInfo : downloadInfoList) {
            if (PackDownloadManage.getInstance().isDownloading(downloadInfo.getKey())) {
                //重复下载的话,会不会导致上一个批量下载里面没有回调  目前判断是没有 因为下载的管理器过程中只管理当前批次的下载任务
                if (toTop)
                    PackDownloadManage.getInstance().toTop(downloadInfo.getKey());
                // An info that is already downloading is saved and counted as started without a
                // second start.
                downloadInfo.save();
                successList.add(downloadInfo.getKey());
                PackDownloadManage.getInstance().onDownloadUpdate(downloadInfo.getKey());
                continue; //可能自己想要插队
            }

            if (!PackDownloadManage.getInstance().isDownloadBusy()) {
                childResult = PackDownloadManage.getInstance().startDownload(downloadInfo);

                //避免这些失败了影响后面的过程
                if (childResult) {
                    successList.add(downloadInfo.getKey());
                    onDownloadStartSuccess(downloadInfo);
                } else {
                    failedList.add(downloadInfo.getKey());
                    onDownloadStartFailed(downloadInfo);
                }
            } else {
                downloadInfo.setState(BasePackDownloadInfo.State.Waiting);
                downloadInfo.save();
                pendingKeyList.add(downloadInfo.getKey());
                pendingInfoList.add(downloadInfo);
                onPending(downloadInfo);
            }
        }

        //添加进入缓存池
        if (pendingKeyList.size() > 0) {
            // Pending infos go to the manager's queue in one call, passing toTop so the whole
            // group can jump ahead.
            PackDownloadManage.getInstance().addPending(pendingInfoList, toTop);
        }

        // The batch result is chosen in order: any success calls onSuccess with all three lists,
        // else any failure calls onFailed(), else onPending(). Pending items alongside failures
        // with no success are reported only through the per-item onPending.
        if (successList.size() > 0) {
            if (mResultListener != null) {
                mResultListener.onSuccess(pendingKeyList, successList, failedList);
            }
        } else if (failedList.size() > 0) {
            if (mResultListener != null) {
                mResultListener.onFailed();
            }
        } else {
            if (mResultListener != null) {
                mResultListener.onPending();
            }
        }
        // Clearing the listener means a later continueDownload makes no result callbacks unless
        // addResultListener is called again.
        mResultListener = null;
    }

    public BatchDownloadBuilder addResultListener(BatchDownloadResultListener resultListener) {
        this.mResultListener = resultListener;
        return this;
    }


    /**
     * 某些情况下，只需要的是第一次的调取结果，后续的无效，这个时候就需要清除回调
     */
    public void continueDownload() {
        // Once interrupt() has run, resuming does nothing.
        if (interrupt) return;
        tryStart();
    }

    /**
     * Reports failure to the result listener once and drops it. Tasks already created or started
     * are not touched by this method.
     */
    public void interrupt() {
        interrupt = true;
        if (mResultListener != null) {
            mResultListener.onFailed();
        }
        mResultListener = null;
    }

    public boolean isSilenceDownload() {
        return !openNotice;
    }

    /**
     * 是否打开提示窗口，不设置，默认提示
     *
     * @return false，不弹窗，true弹窗
     */
    public BatchDownloadBuilder openNotice(boolean openNotice) {
        this.openNotice = openNotice;
        return this;
    }

    /**
     * 新增额外参数配置的地方
     * 在包信息基础上，添加一批配置，使得该模块的下载更为单独化，提升独立性
     * <p>
     * 目前配置 PackDownloadBuildKey 相关的值
     */
    public BatchDownloadBuilder put(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }


    public BatchDownloadBuilder setDownloadListener(BatchDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }


    /**
     * @return 0 成功，1 都在下载中，2 没有网络，3 没有可下载的包
     */
    public int start() {
        // The code is computed before the background filtering, so 0 can still lead to a tryStart
        // in which every key lands in startFailedList.
        final int result = checkState();
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (keyList != null && keyList.size() > 0) {
                    for (String key : keyList) {
                        boolean canDownload = PackHelper.canDownload(key);
                        if (!canDownload) {
                            startFailedList.add(key);
                            continue;
                        }
                        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
                        if (packInfo == null || PackManager.getInstance().isUpToDate(key)) {
                            //当前版本已经下载过
                            startFailedList.add(key);
                            continue;
                        }

                        if (createDownloadInfo(packInfo) != 0) {//创建下载信息失败的包计入无法下载的列表
                            startFailedList.add(key);
                            continue;
                        }

                        needDownloadList.add(key);
                    }
                }
                // The interceptor gets this builder, so when it returns true it takes over and can
                // call continueDownload or interrupt later.
                if (PackStateManager.getInstance().onDownloadStartIntercept(keyList, result, extras, BatchDownloadBuilder.this)) {
                    return;//拦截后结束
                }
                if (result == 0) {
                    tryStart();
                }
            }
        });
        return result;
    }

    /**
     * 插队下载
     */
    public BatchDownloadBuilder toTop(boolean toTop) {
        this.toTop = toTop;
        return this;
    }

    /**
     * Any known pack not yet downloading means network is needed: 2 without network, else 0. If
     * every pack exists and is already downloading the result is 1. Otherwise it is 3: for
     * example, one missing key plus one already downloading gives 3, and all keys missing also
     * gives 3.
     */
    private int checkState() {
        if (keyList == null || keyList.size() == 0) {
            return 3;
        }

        boolean needNetWork = false;
        boolean canDownload = true;
        for (String key : keyList) {
            PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
            if (packInfo == null) {
                canDownload = false;
                continue;
            }
            if (!PackDownloadManage.getInstance().isDownloading(packInfo.getKey())) {
                needNetWork = true;
                canDownload = false;
            }
        }
        //三个关键点 需要处理   正在下载 ； 要下载的条件 ； 没有网络
        if (needNetWork) {
            if (!NetUtil.isNetActive()) {
                return 2;
            }
            return 0;
        }
        if (canDownload) { //所有的包都已经在下载中
            return 1;
        }
        return 3;
    }
}
