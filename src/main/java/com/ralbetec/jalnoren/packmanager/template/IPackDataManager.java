/*
 * Base class for the pack data manager of each type. It keeps the server pack info map and an
 * ordered list of locally present pack keys, and it sends changes to one DataUpdateListener. The
 * key list is stored as JSON through NetCacheManager under a tag built from getType(). Adding or
 * removing keys saves the list on a ThreadManager task and then calls the subclass's
 * postReloadLocalData. Until initData runs the list starts empty, and a save in that state
 * overwrites the stored keys with the empty list.
 */
package com.ralbetec.jalnoren.packmanager.template;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.manager.NetCacheManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 包信息数据管理接口
 */
public abstract class IPackDataManager<T> {

    /**
     * Cache tags are this prefix plus getType(), e.g. type 3 gives "PackDataManager_3" and its
     * local list "PackDataManager_3_Local".
     */
    private static final String TAG_HEAD = "PackDataManager_";

    /**
     * Cleared and refilled by updatePackInfo; other classes in the same package can read it.
     */
    Map<String, PackInfo<T>> mPackInfoMap = new HashMap<>();

    /**
     * Copy-on-write because saveLocalInfo serializes it on another thread while callers may still
     * add or remove keys. initData keeps it copy-on-write.
     */
    List<String> localKeyList = new CopyOnWriteArrayList<>();

    /**
     * A single listener: setting a new one replaces the old one, and every call checks for null,
     * so null turns notifications off.
     */
    DataUpdateListener dataListener;


    public abstract int getType();

    /**
     * 是否包含某个游戏
     */
    public abstract boolean containsKey(String key);

    public abstract boolean inClassify(String key, String index);

    public abstract PackInfo<T> getPackInfo(String key);

    public abstract void updateNetData();

    public abstract void postReloadAllData();

    public abstract void postRefreshAllData();

    public abstract void postReloadLocalData();

    public abstract void postRefreshLocalData();

    private String getTag() {
        return TAG_HEAD + getType();
    }

    private String getLocalTag() {
        return getTag() + "_" + "Local";
    }

    /**
     * Loads the persisted local key list. If the cache is empty or unreadable, the existing list
     * is kept. A null parse result is replaced by an empty copy-on-write list.
     */
    public void initData() {
        try {
            String localData = NetCacheManager.getInstance().getData(getLocalTag(), "", "");
            if (!TextUtils.isEmpty(localData)) {
                List<String> parsed = JsonUtil.fromJson(localData, new TypeToken<List<String>>() {
                }.getType());
                // A null parse result falls through to the reset below, so the field never stays
                // null.
                localKeyList = parsed == null ? null : new CopyOnWriteArrayList<>(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localKeyList == null) {
            localKeyList = new CopyOnWriteArrayList<>();
        }
    }

    public void onGameOpen(String key, String packName) {

    }

    /**
     * 是否有内容
     */
    public boolean isAvailable(String key) {
        return PackHelper.isAvailable(key);
    }

    /**
     * 获取本地存在的game信息
     */
    public List<LocalPackInfo> getLocalInfoList(boolean filterNotUpToDate) {
        // Returns null, not an empty list, when no keys are stored; keys with no LocalPackInfo are
        // skipped. Example: with keys [a, b, c], where b has no info and c is not up to date, the
        // result is [a, c] when filterNotUpToDate is false and [a] when it is true.
        List<String> keyList = getLocalKeyList();
        if (keyList == null || keyList.size() == 0) {
            return null;
        }
        List<LocalPackInfo> localInfoList = new ArrayList<>();
        for (String key : keyList) {
            LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
            if (localPackInfo != null) {
                boolean ready = localPackInfo.isUpToDate();
                if (ready || !filterNotUpToDate) {
                    localInfoList.add(localPackInfo);
                }
            }
        }
        return localInfoList;
    }


    public List<String> getLocalKeyList() {
        // Returns the live list, so caller changes affect this manager and are written out by the
        // next save.
        return localKeyList;
    }

    /**
     * 删除一个本地游戏
     */
    public boolean removeGame(String key) {
        try {
            // Only a key that was present triggers the save and reload; a missing key returns
            // false with no side effects.
            boolean removeOK = localKeyList.remove(key);
            if (removeOK) {
                saveLocalInfo();
                postReloadLocalData();
            }
            return removeOK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除一组本地游戏
     */
    public boolean removeGameList(List<String> keys) {
        boolean existKey = false;
        if (keys != null && keys.size() != 0) {
            try {
                // Every key is tried even after one matches, and the save and reload run once for
                // the whole batch, not once per key.
                for (String key : keys) {
                    if (localKeyList.remove(key)) {
                        existKey = true;
                    }
                }
                if (existKey) {
                    saveLocalInfo();
                    postReloadLocalData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return existKey;
    }

    public void updatePackInfo(Map<String, PackInfo<T>> packInfoMap) {
        // The old map is cleared even when the new one is null or empty, but the listener is
        // notified only for a non-empty map.
        mPackInfoMap.clear();
        if (packInfoMap != null && packInfoMap.size() > 0) {
            mPackInfoMap.putAll(packInfoMap);
            if (dataListener != null) {
                // The listener gets a new list of the values, so changing that list does not
                // change this map.
                dataListener.updatePackInfo(getType(), new ArrayList<PackInfo>(packInfoMap.values()));
            }
        }
    }

    public void updatePackMD5(List<PackFileNetData> packInfoMap) {
        // Nothing is stored here; a non-empty list is only passed on to the listener.
        if (packInfoMap != null && packInfoMap.size() > 0) {
            if (dataListener != null) {
                dataListener.updatePackMD5(packInfoMap);
            }
        }
    }

    public void refreshLocalData(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        // Appends only keys that containsKey accepts and that are not listed yet, so there are no
        // duplicates; the list is saved even if nothing was added, and no reload is posted, unlike
        // onLocalDataUpdate.
        for (String key : keys) {
            if (containsKey(key) && !localKeyList.contains(key)) {
                localKeyList.add(key);
            }
        }
        saveLocalInfo();
    }


    /**
     * This int overload only forwards a count to the listener and leaves localKeyList untouched.
     */
    protected void refreshLocalData(int localNum) {
        if (dataListener != null) {
            dataListener.refreshLocalInfo(localNum);
        }
    }

    protected void saveData(String key, String data) {
        // A null or empty key makes this a no-op, so nothing is written.
        if (TextUtils.isEmpty(key)) return;
        NetCacheManager.getInstance().saveData(getTag(), key, data);
    }

    protected void saveData(String key, String packName, String data) {
        if (TextUtils.isEmpty(key)) return;
        NetCacheManager.getInstance().saveData(getTag(), key, packName, data);
    }

    protected String getCacheData(String packName) {
        return NetCacheManager.getInstance().getData(getTag(), packName, "");
    }

    protected String getCacheData(String packName, String key) {
        return NetCacheManager.getInstance().getData(getTag(), packName, key, "");
    }

    protected List<String> getKeyList() {
        return NetCacheManager.getInstance().getKeyList(getTag());
    }

    protected List<String> getKeyList(String packName) {
        return NetCacheManager.getInstance().getKeyList(getTag(), packName);
    }

    //**********************data update listener********************
    public void setDataUpdateListener(DataUpdateListener dataListener) {
        this.dataListener = dataListener;
    }

    //******************local info*************************
    protected boolean showLocalData() {
        // Returns true here; subclasses can override it.
        return true;
    }

    private void saveLocalInfo() {
        // Serialisation runs on a ThreadManager task, so the write ends after this method returns,
        // and the copy-on-write list lets the task iterate while other threads change it. Any
        // failure is swallowed.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    String localListData = JsonUtil.toJson(localKeyList);
                    NetCacheManager.getInstance().saveData(getLocalTag(), "", localListData);
                } catch (Exception ignored) {

                }
            }
        });
    }

    public void onLocalDataUpdate(String packName) {
        // Keys that containsKey rejects are ignored. A new key is appended and saved, and a reload
        // is posted either way, so an updated pack already in the list still refreshes.
        if (!containsKey(packName)) return;
        if (!localKeyList.contains(packName)) {
            localKeyList.add(packName);
            saveLocalInfo();
        }
        postReloadLocalData();
    }

    /**
     * Receives data changes: pack info for one manager type, a local item count, and MD5 updates
     * from version data.
     */
    public interface DataUpdateListener {
        void updatePackInfo(int type, List<PackInfo> packInfoList);

        void refreshLocalInfo(int infoListSize);

        void updatePackMD5(List<PackFileNetData> packInfoList);
    }

}
