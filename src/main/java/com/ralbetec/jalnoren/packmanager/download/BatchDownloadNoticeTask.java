/*
 * Tracks one batch of pack downloads and turns each pack's state update into batch callbacks. The
 * constructor sizes the batch and counts packs missing from the pending list as already done.
 * onStateUpdate then receives each pack's PackDownloadInfo, moves its key to the failed or
 * completed list or keeps it as in progress, recomputes progress and notifies the listener. Once
 * every pack has completed or failed, the listener gets onCompleted and the task removes itself
 * from PackDownloadManage.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.utils.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听批量下载状态的任务类
 */
public class BatchDownloadNoticeTask {
    /**
     * All packs in the batch, packs still pending, and finished packs split into failed and
     * completed. The batch is over when completed plus failed equals the size of mPackList.
     */
    List<String> mPackList = new ArrayList<>();
    List<String> mNeedDownloadList = new ArrayList<>();
    List<String> failedList = new ArrayList<>();
    List<String> completedList = new ArrayList<>();
    /**
     * 下载中的包
     */
    List<PackDownloadInfo> downloadingPackInfoList=new CopyOnWriteArrayList<>();
    /**
     * 批量下载的key
     */
    String key;
    /**
     * 总大小
     */
    long mTotalSize;
    /**
     * 已下载大小
     */
    long mDownloadSize;
    /**
     * 批量下载回调接口
     */
    BatchDownloadListener downloadListener;
    /**
     * 进度
     */
    int progress;

    /**
     * 构造方法
     *
     * @param key              批量下载的key
     * @param packList         全部要下载的包的集合
     * @param needDownloadList 未下载完成的包的集合
     * @param downloadListener 批量下载回调接口
     */
    public BatchDownloadNoticeTask(String key, List<String> packList, List<String> needDownloadList, BatchDownloadListener downloadListener) {
        mPackList.addAll(packList);
        mNeedDownloadList.addAll(needDownloadList);
        this.key = key;
        this.downloadListener = downloadListener;
        //统计总大小，不在未下载集合中的包计为已完成
        for (String packKey : packList) {
            // Every pack's full size goes into mTotalSize. A pack that is not in the pending list
            // counts as completed with its whole size downloaded.
            long totalSize = PackFileManager.getInstance().getPackTotalSize(packKey);
            mTotalSize += totalSize;
            if (!needDownloadList.contains(packKey)) {
                completedList.add(packKey);
                mDownloadSize += totalSize;
            }
        }
        //计算进度
        calculateProgress();
    }

    /**
     * 根据 批量下载 包的迷你包Key 生成 对应的Tag
     *
     * @param packList 具体成员Key 集合
     * @return 批量下载的 唯一Tag
     */
    public static String createTag(List<String> packList) {
        // Sorting in place changes the caller's list and makes the tag independent of input order,
        // so [b, a] and [a, b] give the same MD5.
        Collections.sort(packList);
        return MD5Util.MD5Encode(packList.toString());
    }

    /**
     * 计算进度
     */
    private void calculateProgress() {
        // Starts from the bytes of completed packs and adds the partial downloadSize of each pack
        // in progress. The copy-on-write list iterates over a snapshot, so concurrent adds or
        // removes do not break the loop.
        long downloadSize = mDownloadSize;
        if (downloadingPackInfoList!=null&&downloadingPackInfoList.size()>0){
            Iterator<PackDownloadInfo> iterator = downloadingPackInfoList.iterator();
            while (iterator.hasNext()){
                BasePackDownloadInfo packInfo = iterator.next();
                if (packInfo==null){
                    continue;
                }
                downloadSize+=packInfo.downloadSize;
            }
        }
        // Example: a total of 200, 50 completed and one pack in progress at 30 gives
        // (50+30)*100/200 = 40. A zero total yields 0 instead of dividing by zero.
        progress = mTotalSize == 0 ? 0 : (int) (downloadSize * 100 / mTotalSize);
        // Capped at 99 while any pack is pending; reports 100 once the pending list is empty,
        // whether the remaining packs completed or failed.
        progress = (mNeedDownloadList.size() > 0 ? Math.min(99, progress) : 100);
    }

    /**
     * 获取批量下载的key
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取批量下载的进度
     *
     * @return 进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 监听状态，并回调接口
     *
     * @param state 子包的下载信息
     */
    public void onStateUpdate(PackDownloadInfo state) {
        if (state==null|| mPackList==null||mPackList.size()==0){//如果state为空，或者mPackList（迷你包的列表）为空，说明为异常情况，则直接返回
            return;
        }
        // After every pack has finished, later updates return here, so onCompleted is not
        // repeated.
        if ((completedList.size()+failedList.size())==mPackList.size()){
            return;
        }
        if (!mPackList.contains(state.key)){
            return;
        }
        String key = state.getKey();
        // State 4 is handled as failure and 5 as completion; any other state counts as in
        // progress.
        if (state.getState() == 4) {
            //失败情况，添加到失败集合 未下载集合删除
            mNeedDownloadList.remove(key);
            downloadingPackInfoList.remove(state);
            failedList.add(key);
        } else if (state.getState() == 5) {
            //下载完成情况，添加到 下载完成集合，未下载集合也要删除
            mNeedDownloadList.remove(key);
            downloadingPackInfoList.remove(state);
            completedList.add(key);
            // A completed pack now adds its full size, and it has just left the in-progress list,
            // so its bytes are not counted twice.
            mDownloadSize += PackFileManager.getInstance().getPackTotalSize(key);
        }else{
            //其他状态，则要更新进度
            if (!downloadingPackInfoList.contains(state)){
                // An in-progress info is added once, and calculateProgress reads its live
                // downloadSize on each later update.
                downloadingPackInfoList.add(state);
            }
        }
        //重新计算进度
        calculateProgress();
        // Both the callbacks and the task's removal from PackDownloadManage happen only when a
        // listener is set.
        if (downloadListener != null) {
            //回调
            //如果失败，则回调fail
            if (state.getState() == 4) {
                downloadListener.onFailed(state);
            }
            if (completedList.size()+failedList.size()==mPackList.size()){
                //如果 完成集合 等于全部下载的集合，则为批量下载全部结束
                downloadListener.onCompleted(progress, completedList, failedList);
                //并删除这个批量下载的任务
                PackDownloadManage.getInstance().removeNoticeTask(this);
            }else {
                //其他则为 正在下载的进度更新
                downloadListener.onProgress(getProgress());
            }
        }
    }

    public void setListener(BatchDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

}
