/*
 * Keeps file metadata for each pack (pack MD5, download URLs, sizes, version code, type and
 * per-language resource info) as one JSON entry per pack name in shared preferences, with a
 * soft-reference cache in front. The update overloads merge a download record or server entries
 * into a PackFileItem and persist it through saveData. The list overload also checks each pack's
 * local info against the new MD5s and can remove outdated packs. refreshPackFileInfo fetches that
 * list on an IO thread, and readers go through getPackFileItem, which tries the cache, then
 * preferences, and returns null if neither has the pack.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackDomainProvider;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.net.PackApiManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileInfoRequestParam;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetData;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理分包的文件信息（MD5、URL等）
 *
 */
public class PackFileManager {
    /**
     * Created eagerly at class load, so every caller shares one cache and one preference store.
     */
    private static PackFileManager INSTANCE = new PackFileManager();

    public static PackFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Preference store named "PackManager_Md5"; keys are pack names and values are PackFileItem
     * JSON.
     */
    static class PackMd5Sp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "PackManager_Md5";
        }
    }

    private PackMd5Sp spUtl = new PackMd5Sp();
    /**
     * Cache of parsed items by pack name. Values are soft references, so the GC may clear them
     * under memory pressure, and a cleared or missing entry is reread from preferences by
     * getPackFileItem. The map is synchronized so lookups from several threads do not corrupt it.
     */
    private Map<String, SoftReference<PackFileItem>> packFileMap = Collections.synchronizedMap(new HashMap<String, SoftReference<PackFileItem>>());
    private List<String> hasRefreshPackList = new ArrayList<>();


    /**
     * Merges a download record into the stored info; a null record is ignored.
     */
    public void update(PackDownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null)
            return;

        PackFileItem packFileItem = getPackFileItem(downloadFileInfo.getPackName());
        // A new item replaces the stored one when there is none or when the pack type or pack MD5
        // differs. If both match, the existing item keeps its URLs, size and version, and only the
        // language info below is set. For example, a stored MD5 "a" and a record with "b" start a
        // fresh item, so nothing from the old item carries over.
        if (packFileItem == null || packFileItem.packType != downloadFileInfo.getPackType()||!TextUtils.equals(packFileItem.getPackMd5(),downloadFileInfo.getPackMD5())) {
            // The record's pack URL is wrapped with Arrays.asList to fit the URL list the item
            // stores.
            packFileItem = new PackFileItem(downloadFileInfo.getPackName(), downloadFileInfo.getPackMD5(), Arrays.asList(downloadFileInfo.getPackUrl()), downloadFileInfo.getPackFileSize(),downloadFileInfo.getVersionCode());
            packFileItem.packType = downloadFileInfo.getPackType();
            packFileItem.sourceType = downloadFileInfo.getSourceType();
        }
        // Language info is written whether or not the item was rebuilt; the first argument is the
        // app's current language and the rest come from the record.
        packFileItem.setLangMD5(LanguageUtil.getLanguage(), downloadFileInfo.getLanguage(), downloadFileInfo.getLangMD5(), Arrays.asList(downloadFileInfo.getLangUrl()),downloadFileInfo.getLangFileSize());
        // saveData persists the item and drops its cache entry, so the next read parses the saved
        // JSON.
        saveData(packFileItem);
    }

    /**
     * Same merge as the download-record overload, but for one server entry. Here a matching item
     * is not left as is: its pack MD5, URL list, size and version are refreshed. The argument is
     * dereferenced at once, so it must not be null.
     */
    public void update(PackFileNetData data) {
        String packName = data.getPackName();
        PackFileItem packFileItem = getPackFileItem(packName);
        // Rebuild triggers: no stored item, a different pack type, or a different pack MD5.
        if (packFileItem == null||packFileItem.packType!=data.getPackType()||!TextUtils.equals(packFileItem.getPackMd5(),data.getPackMd5())) {
            packFileItem = new PackFileItem(packName, data.getPackMd5(), data.getPackDownloadList(), data.getPackFileSize(),data.getVersionCode());
            packFileItem.packType = data.getPackType();
            packFileItem.sourceType= data.getPackSourceType();
        } else {
            packFileItem.updatePackInfo(data.getPackMd5(), data.getPackDownloadList(), data.getPackFileSize(),data.getVersionCode());
        }
        packFileItem.setLangMD5(LanguageUtil.getLanguage(), data.getLanguage(), data.getLangMd5(), data.getLangDownloadList(), data.getLangFileSize());

        saveData(packFileItem);

    }

    /**
     * Applies a server batch. Each non-null entry is stored first and then compared with the
     * locally installed pack info, if there is any. A null or empty list does nothing.
     */
    public void update(List<PackFileNetData> packFileDataList) {
        if (packFileDataList == null || packFileDataList.size() == 0) return;
        // Keys of packs whose main MD5 changed while CustomConfig.deleteWhenResourceNeedUpdate is
        // set. They are removed in one batch after the loop, first from the download cache and
        // then from local pack info.
        List<String> needDeletePackList = new ArrayList<>();
        for (PackFileNetData data : packFileDataList) {
            if (data == null) continue;
            update(data);
            // Local info is looked up by the entry's key, not its pack name. Packs with no local
            // record are skipped after their file info is stored.
            LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(data.getKey());
            if (localPackInfo == null) continue;
            // checkUpdate gets the new pack and language MD5s, and its result is saved before
            // isUpToDate is read.
            localPackInfo.checkUpdate(data.getPackMd5(), data.getLangMd5());
            PackDataManager.getInstance().saveLocalInfo(localPackInfo);
            if (localPackInfo.isUpToDate()) {
                LogUtil.e("PackManager", "updateLocalPackInfo:不需要更新：", localPackInfo);
            } else {
                LogUtil.json().log("PackManager", "updateLocalPackInfo", "子包需要更新：" + localPackInfo);
                // A differing pack MD5 means the pack itself is outdated. An equal pack MD5 while
                // isUpToDate is false means only the language resource changed; that case is
                // logged and never queued for deletion.
                if (!TextUtils.equals(localPackInfo.getMd5(), data.getPackMd5())) {
                    if (CustomConfig.deleteWhenResourceNeedUpdate) {
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新,删除子包!!!：" + localPackInfo.getKey() + " MD5:" + localPackInfo.getMd5() + "/" + data.getPackMd5());
                        needDeletePackList.add(localPackInfo.getKey());
                    } else {
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新：不删除子包");
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新,不删除子包：" + localPackInfo.getKey() + " MD5:" + localPackInfo.getMd5() + "/" + data.getPackMd5());

                    }

                } else {
                    LogUtil.d("PackManager", "updateLocalPackInfo", "子包语言资源需要更新：" + localPackInfo.getKey());
                }
            }

        }

        //移除有更新的游戏的信息
        if (needDeletePackList.size() > 0) {
            //删除游戏下载信息
            PackDownloadManage.getInstance().removeDownloadCache(needDeletePackList);
            //删除本地MD5信息
            PackDataManager.getInstance().removeGameInfo(needDeletePackList);
        }
    }


    /**
     * Loads one pack's item from preferences and caches it. It is synchronized on the manager, as
     * saveData is, so a read cannot interleave with a write. Returns null for an empty name, a
     * missing entry, or JSON that fails to parse.
     */
    private synchronized PackFileItem importDataFromSp(String packName) {
        if (TextUtils.isEmpty(packName)) return null;
        PackFileItem packFileItem = null;
        String dataStr = spUtl.getString(packName, "");
        if(TextUtils.isEmpty(dataStr)){
            return null;
        }
        try {
            packFileItem =  JsonUtil.fromJson(dataStr, PackFileItem.class);
            if (packFileItem != null) {
                packFileMap.put(packName, new SoftReference<>(packFileItem));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable entry is deleted, so later lookups return null at once instead of
            // failing to parse again.
            spUtl.remove(packName);
        }
        return packFileItem;
    }


    /**
     * Writes the item's JSON under its pack name. Exceptions from serializing or writing are
     * printed and the item is not stored; a null item is ignored.
     */
    private synchronized void saveData(PackFileItem packFileItem) {
        if (packFileItem == null) return;
        try {
            String dataStr = JsonUtil.toJson(packFileItem);
            spUtl.putString(packFileItem.packName, dataStr);

            // The cache entry is dropped rather than replaced, so the next getPackFileItem reloads
            // from preferences and gets a newly parsed object, not the one just saved.
            packFileMap.remove(packFileItem.packName);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Asks the server for file info on the given pack IDs and hands the result to update(List).
     * The call returns at once, and the update runs later on an RxJava IO thread. A null or empty
     * ID list sends nothing.
     */
    public void refreshPackFileInfo(final List<String> packageIds) {
        if (packageIds == null || packageIds.size() == 0) return;
        PackFileInfoRequestParam requestParam = new PackFileInfoRequestParam(packageIds);
        requestParam.GECocos2DVerID = CustomConfig.getInstance().getCocos2dxVersion();
        // The Unity2D version is sent only when that engine is supported, while the Cocos2d-x
        // version is always set.
        if (CustomConfig.getInstance().supportU2D()) {
            requestParam.GEUnity2D = CustomConfig.getInstance().getUnity2DVersion();
        }

        // The request URL is taken from the domain provider on each call.
        PackApiManager.get()
                .getPackFileInfoList(PackDomainProvider.getInstance().getProvider().getPackageFileDataListUrl(), requestParam)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PackServerResult<PackFileNetInfoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PackServerResult<PackFileNetInfoItem> packFileNetInfoItemPackServerResult) {
                        // Results that are null, unsuccessful, or missing their data or file list
                        // are dropped without touching stored info.
                        if (packFileNetInfoItemPackServerResult == null || !packFileNetInfoItemPackServerResult.isSuccess())
                            return;
                        PackFileNetInfoItem packFileNetInfoItem = packFileNetInfoItemPackServerResult.data;
                        if (packFileNetInfoItem == null) return;
                        List<PackFileNetData> packFileDataList = packFileNetInfoItem.packageFileResultList;
                        if (packFileDataList == null) return;
                        update(packFileDataList);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 包的需要下载的文件大小
     */
    public long getPackNeedDownloadSize(String packageID) {
        // Size still to download for the pack in the current app language, as the item computes
        // it; 0 when the pack has no stored info.
        PackFileItem packFileItem = getPackFileItem(packageID);
        if (packFileItem == null) return 0;
        return packFileItem.getNeedDownloadSize(LanguageUtil.getLanguage());
    }
    /**
     * Same as above, with the language given by the caller.
     */
    public long getPackNeedDownloadSize(String packageID, String lang) {
        PackFileItem packFileItem = getPackFileItem(packageID);
        if (packFileItem == null) return 0;
        return packFileItem.getNeedDownloadSize(lang);
    }
    /**
     * 包的及当前语言包总文件大小
     */
    public long getPackTotalSize(String packageID) {
        // Pack size plus the current language's resource size, or 0 without stored info; for
        // example, sizes 3000 and 500 give 3500.
        PackFileItem packFileItem = getPackFileItem(packageID);
        if (packFileItem == null) return 0;
        return packFileItem.getPackFileSize() + packFileItem.getLangFileSize(LanguageUtil.getLanguage());
    }

    public String getPackMd5(String packageID) {
        PackFileItem packFileItem = getPackFileItem(packageID);
        if (packFileItem == null) return null;
        return packFileItem.getPackMd5();
    }

    public String getLangMd5(String packageID) {

        PackFileItem packFileItem =getPackFileItem(packageID);
        if (packFileItem == null) return null;
        return packFileItem.getLangMd5(LanguageUtil.getLanguage());
    }

    public String getLangMd5(String packageID,String langStr) {
        PackFileItem packFileItem =getPackFileItem(packageID);
        if (packFileItem == null) return null;
        return packFileItem.getLangMd5(langStr);
    }

    public List<String> getLangDownloadUrlList(String packageId) {
        PackFileItem packFileItem = getPackFileItem(packageId);
        // Null when there is no item or its getPackMD5Info is null, checked before the item's own
        // URL list is read.
        if (packFileItem == null || packFileItem.getPackMD5Info() == null) return null;
        return packFileItem.getLangDownloadUrlList();
    }

    public List<String> getPackDownloadUrlList(String packageId) {
        PackFileItem packFileItem = getPackFileItem(packageId);
        if (packFileItem == null || packFileItem.getPackMD5Info() == null) return null;
        return packFileItem.getPackDownloadUrlList();
    }

    public int getPackType(String packageId){
        PackFileItem packFileItem = getPackFileItem(packageId);
        // A pack with no stored info reports type 1.
        if (packFileItem == null ) return 1;
        return packFileItem.getPackType();
    }


    /**
     * Main read path: cache first, then preferences. It may return null, which the getters above
     * turn into 0, null or 1.
     */
    public PackFileItem getPackFileItem(String packageId) {
        SoftReference<PackFileItem> fileItemSoftReference = packFileMap.get(packageId);
        // A reference can still be in the map with its object already cleared by the GC, which
        // yields null here.
        PackFileItem packFileItem = fileItemSoftReference!=null?fileItemSoftReference.get():null;
        if (packFileItem == null) {
            packFileItem = importDataFromSp(packageId);
        }
        return packFileItem;
    }
}
