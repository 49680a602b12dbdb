/*
 * Caches PackDownloadInfo records in a map backed by JSON strings in a DownloadInfoSp store keyed
 * by pack key. getDownloadInfo fills the map from the store on a miss, and saveData writes to
 * both. initData runs once over every record that has started. It drops records that are out of
 * date or unavailable, together with their download cache, and moves the rest to state 2.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载数据管理类
 */
public class PackDownloadDataManager {
    private static PackDownloadDataManager INSTANCE=new PackDownloadDataManager();
    public static PackDownloadDataManager getInstance(){
        return INSTANCE;
    }
    boolean hasInit=false;
    DownloadInfoSp downloadInfoSp=new DownloadInfoSp();
    Map<String,PackDownloadInfo> downloadInfoMap=new HashMap<>();
    /**
     * Keys in this list are dropped by saveData when their info is saved with state 10 or 3.
     * clearAll leaves the list untouched.
     */
    List<String> downloadInterruptKeyList =new ArrayList<>();

    public void clearAll(){
        downloadInfoSp.clearAll();
        downloadInfoMap.clear();
    }

    public PackDownloadInfo createDownloadInfo(String key,PackInfo packInfo,Map<String,Object> extras){
        PackDownloadInfo downloadInfo = getDownloadInfo(key);
        // A stored info is reused unless it is missing or its pack type differs from packInfo, in
        // which case a fresh one replaces it. packInfo must be non-null here.
        if (downloadInfo==null||packInfo.getPackType()!=downloadInfo.getPackType()){
            downloadInfo=new PackDownloadInfo(packInfo);
        }
        if (TextUtils.isEmpty(downloadInfo.packId)){
            downloadInfo.packId=packInfo.getId();
        }
        // Extras are merged on every call, so a reused info keeps the extras it already had.
        downloadInfo.putExtras(extras);
        return downloadInfo;
    }

    /**
     * 获取当前所有有下载过数据的数据
     * @param hasStartDownload 是否包括当前正在下载的 true包括当前正在下载的
     * @return 下载数据集合，没有数据时为null
     */
    public List<PackDownloadInfo> getAllDownloadedInfo(boolean hasStartDownload){
        List<String> allKeys = downloadInfoSp.allKeys();
        if (allKeys==null||allKeys.size()==0){
            // Returns null only when the store has no keys. If keys exist but every record is
            // filtered out, the result is an empty list.
            return null;
        }
        List<PackDownloadInfo> infoList=new ArrayList<>();
        for (String key:allKeys){
            PackDownloadInfo downloadInfo = getDownloadInfo(key);
            // Records with neither a start time nor any downloaded bytes count as never started
            // and are skipped.
            if (downloadInfo==null||downloadInfo.getStartTime()==0&&downloadInfo.getDownloadSize()==0){
                continue;
            }
            // With hasStartDownload false, keys that PackDownloadManage reports as downloading are
            // left out.
            if (hasStartDownload||!PackDownloadManage.getInstance().isDownloading(key)){
                infoList.add(downloadInfo);
            }
        }
        return infoList;
    }

    public PackDownloadInfo getDownloadInfo(String key){
        PackDownloadInfo info = downloadInfoMap.get(key);
        if (info==null){
            try {
                String json = downloadInfoSp.getString(key, "");
                if (!TextUtils.isEmpty(json)){
                    // An empty string or a parse failure leaves info null, and nothing is cached,
                    // so the next call reads the store again.
                    info=JsonUtil.fromJson(json,PackDownloadInfo.class);
                }
                if (info!=null){
                    downloadInfoMap.put(key,info);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return info;
    }

    public List<String> getDownloadInterruptKeyList() {
        return downloadInterruptKeyList;
    }

    public void initData(){
        if (hasInit){
            return;
        }
        List<PackDownloadInfo> infoList=getAllDownloadedInfo(true);
        if (infoList!=null&&infoList.size()!=0){
            for (final PackDownloadInfo info:infoList){
                if (info==null){
                    continue;
                }
                // Notices are switched off for every restored record.
                info.setOpenNotice(false);
                if (info.isOutOfDate()){//已过期的数据直接移除
                    LogUtil.e("PackDownload","下载数据过期："+info.key);
                    removeDownloadInfo(info.key);
                    // Removing the download cache and notifying PackStateManager are handed to
                    // ThreadManager, after the record itself has been removed.
                    ThreadManager.run(new Runnable() {
                        @Override
                        public void run() {
                            PackDownloadManage.getInstance().removeDownloadCache(info.key);
                            PackStateManager.getInstance().onDownloadInfoOutOfDate(info);
                        }
                    });
                }else{
                    if (!info.isAvailable()){//不可用的数据直接移除
                        LogUtil.e("PackDownload","切语言等或未真正开始下载导致的数据过期："+info.key);
                        removeDownloadInfo(info.key);
                        ThreadManager.run(new Runnable() {
                            @Override
                            public void run() {
                                PackDownloadManage.getInstance().removeDownloadCache(info.key);
                            }
                        });
                    }else if(info.getState()==10||info.getState()==2){
                        info.setState(2);
                        info.save();
                    }else{
                        info.setState(2);
                        info.setOpenNotice(false);
                        // Any other state records an error for a download left unfinished at exit,
                        // and checkInstallState may install or refresh the pack before the save.
                        info.setError(new PackDownloadError("未下载完成退出应用",0,"应用强制退出或崩溃"));
                        PackDownloadHelper.checkInstallState(info);
                        info.save();
                    }
                }
            }
            hasInit=true;
        }
    }

    /**
     * 单独移除下载的数据
     * @param key 子包的key
     */
    public void removeDownloadInfo(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        downloadInfoMap.remove(key);
        downloadInfoSp.remove(key);
    }

    public void saveData(PackDownloadInfo info){
        if (info==null){
            return;
        }

        if (downloadInterruptKeyList.contains(info.getKey())&&(info.getState()==10||info.getState()==3)){
            downloadInterruptKeyList.remove(info.getKey());
        }
        downloadInfoMap.put(info.getKey(),info);
        // The in-memory map and the store are updated together, so getDownloadInfo returns this
        // same object afterwards.
        downloadInfoSp.putString(info.getKey(),JsonUtil.toJson(info));
    }

    static class DownloadInfoSp extends BaseSpUtil{

        @Override
        protected String getSpName() {
            return "PackManager_DownloadInfo";
        }
    }
}
