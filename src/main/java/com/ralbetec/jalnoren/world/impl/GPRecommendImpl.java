/*
 * Supplies recommended game keys from a remote-config string, but only within 48 hours of the app
 * version's first start time. The eagerly built singleton registers a remote-config callback in
 * its constructor, and that callback caches the raw string in shared preferences. Later,
 * getRecommendKeyList and isEnable parse that cached JSON array into recommendKeys on first use;
 * the dataLoaded flag guards the parse so it happens once. getRecommendKeyList also drops keys
 * that WorldGameManager reports as unavailable.
 */
package com.ralbetec.jalnoren.world.impl;

import android.text.TextUtils;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.FirebaseRemoteConfigManager;
import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.world.service.RecommendSelfPackService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GPRecommendImpl implements RecommendSelfPackService {
    /**
     * The same key is used to register the callback and to read the fetched string.
     */
    private static final String recommendConfigKey = "world_recommend_games";

    /**
     * Created when the class loads, so the constructor's 48-hour check and callback registration
     * run once per process.
     */
    private static RecommendSelfPackService instance = new GPRecommendImpl();

    List<String> recommendKeys = new ArrayList<>();
    /**
     * Set only after a parse attempt finishes without a JsonSyntaxException; a bad string leaves
     * it false, so the next call parses again.
     */
    boolean dataLoaded = false;

    private GPRecommendImpl() {
        //判断 安装时间小于48小时的，才联网使用
        long firstTime = WorldSPUtil.getAppVersionFirstStartTime(0);
        // Past the 48-hour window no callback is registered, so the cached preference is never
        // refreshed in this process.
        if (System.currentTimeMillis() - firstTime > TimeUnit.HOURS.toMillis(48)) {
            return;
        }
        FirebaseRemoteConfigManager.getInstance().addRemoteConfigCallback(recommendConfigKey, new IFireBaseRemoteConfig.FirebaseRemoteConfigCallback() {
            @Override
            public void onCallback(boolean success) {
                if (success) {
                    String result = FirebaseRemoteConfigManager.getInstance().getStringConfig(recommendConfigKey);
                    // Only the raw string is stored here. If data was already loaded,
                    // recommendKeys keeps its earlier contents until the process restarts.
                    WorldSPUtil.putString("common.world.recommend.data", result);
                    LogUtil.e("GPRecommendImpl", "获取到FirebaseRemoteConfig下发的推荐数据：" + result);
                } else {
                    LogUtil.e("GPRecommendImpl", "获取到FirebaseRemoteConfig下发的推荐数据：失败！失败！失败！");
                }
            }
        });
    }

    /**
     * 从本地加载推荐数据的key
     */
    private void loadRecommendData() {

        try {
            String recommendData = WorldSPUtil.getString("common.world.recommend.data", "");

            if (!TextUtils.isEmpty(recommendData)) {

                // Gson returns null for the JSON literal null; both callers treat a null list the
                // same as an empty one.
                recommendKeys = new Gson().fromJson(recommendData, new TypeToken<List<String>>() {
                }.getType());
            }
            // An empty stored string also counts as loaded, which leaves recommendKeys as the
            // initial empty list.
            dataLoaded = true;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public static synchronized RecommendSelfPackService getInstance() {
        return instance;
    }

    @Override
    public boolean canEmpty() {
        return false;
    }

    @Override
    public List<String> getRecommendKeyList() {
        try {
            if (!dataLoaded) {
                loadRecommendData();
            }
            // A null or empty parsed list returns null rather than an empty list. After filtering,
            // the result can still be empty, for example ["a","b"] when neither key is available.
            if (recommendKeys == null || recommendKeys.size() == 0) {
               return null;
            } else {
                List<String> result = new ArrayList<>();
                for (String key:recommendKeys){
                    boolean valid = WorldGameManager.getInstance().isAvailable(key);
                    if (!valid){
                        continue;
                    }
                    result.add(key);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isEnable() {
        boolean enable = false;
        //判断 安装时间小于48小时的，才联网使用
        long firstTime = WorldSPUtil.getAppVersionFirstStartTime(0);
        // Returns false after 48 hours without touching the cached data.
        if (System.currentTimeMillis() - firstTime > TimeUnit.HOURS.toMillis(48)) {
            return enable;
        }
        if(!dataLoaded){
            loadRecommendData();
        }
        // Enablement looks at the raw parsed keys, not the availability-filtered ones, so this can
        // return true while getRecommendKeyList returns an empty list.
        if (recommendKeys == null || recommendKeys.size() == 0) {
            enable = false;
        } else {
            enable = true;
        }
        return enable;
    }

}
