/*
 * Reads the bundled default-game JSON from assets and turns each entry into a LocalPackInfo that
 * DefaultPackManager collects. initDefaultData must run before getDefaultPackList returns
 * anything; until then, or if reading or parsing fails, the list stays null.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.packmanager.constants.PackType;
import com.ralbetec.jalnoren.packmanager.template.IDefaultPackLoader;
import com.ralbetec.jalnoren.utils.AssetsUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认游戏加载器
 */
public class DefaultPackLoader extends IDefaultPackLoader {
    private static final String DEFAULT_GAME_PATH = "res/subModules/default_game.json";
    /**
     * Null until initDefaultData parses an item list; an item list whose entries are all null
     * gives an empty, non-null list.
     */
    List<LocalPackInfo> localPackInfoList;


    @Override
    public List<LocalPackInfo> getDefaultPackList() {
        return localPackInfoList;
    }

    @Override
    public void initDefaultData() {
        try {
            byte[] bytes = AssetsUtil.readFormAssets(DEFAULT_GAME_PATH);
            // Decoded with the platform default charset.
            String content = new String(bytes);
            if (TextUtils.isEmpty(content)) return;
            DefaultPackInfo defaultPackInfo = JsonUtil.fromJson(content, DefaultPackInfo.class);
            if (defaultPackInfo != null && defaultPackInfo.defaultGameInfoItems != null) {
                localPackInfoList = new ArrayList<>();
                for (DefaultPackInfo.DefaultPackInfoItem packInfoItem : defaultPackInfo.defaultGameInfoItems) {
                    if (packInfoItem == null) continue;
                    LocalPackInfo localPackInfo = new LocalPackInfo();
                    Map<String, String> appNameMap = packInfoItem.appName;
                    // Picks the name for the current language; a missing map or missing language
                    // entry gives a null name.
                    String appName = (appNameMap == null ? null : appNameMap.get(LanguageUtil.getLanguage()));
                    localPackInfo.update("file:///android_asset/res/subModules/" + packInfoItem.appKey + "/default_game_icon.png", ""
                            , appName, null);

                    localPackInfo.key = packInfoItem.appKey;
                    // Every default entry is marked local type 1 and Cocos2dx, whatever the JSON
                    // contains.
                    localPackInfo.setLocalType(1);
                    localPackInfo.setPackType(PackType.COCOS2DX);
                    localPackInfo.setMd5(packInfoItem.md5);
                    localPackInfoList.add(localPackInfo);
                }
            }
        } catch (Exception ignore) {
            //Ignore
        }
    }
}
