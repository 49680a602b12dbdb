/*
 * Mutable holder for per-game launch settings: identity, relative package and sound paths, scene,
 * parameters, language, and banner and first-use flags. It also holds absolute engine package
 * paths, which setEngineType fills in from EngineHelper. Fields are public and are also exposed
 * through getters and setters. Two flags are stored as "1"/"0" or 1/0 and turned into booleans by
 * their accessors. toString prints the per-game fields but leaves out the absolute paths,
 * graftType and engine type.
 */
package com.ralbetec.jalnoren.engine.template;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.EngineHelper;

/**
 * 用来设置游戏相关的配置
 *
 */
public class GameConfig {

    /**
     * Leaves engineType at 0, so basepkgPath and basesoundPath stay null unless they are assigned
     * directly or set through setEngineType.
     */
    public GameConfig() {
    }

    public GameConfig(int engineType) {
        setEngineType(engineType);
    }

    //游戏的唯一标识，主要用于统计使用
    public String ident;
    //游戏包的相对路径
    public String subpkgPath;
    //游戏声音包的相对路径
    public String subsoundPath;
    //游戏场景
    public String scene;
    //游戏传参
    public String params;
    //游戏内语言标识
    public String language;
    //是否需要展示广告 1-展示，0-不展示
    public String needBanner = "1";
    //是否是单关
    public boolean singleLevel;
    //是否是第一次使用该游戏 1-是， 0-不是
    public int first = 0;
    //游戏apk安装包存放的绝对地址
    public String basepkgPath;
    //游戏声音apk的安装包存放的绝对地址
    public String basesoundPath;
    //引擎gameData 文件夹的路径
    public String gameDataPath;
    /**
     * Read from EngineHelper once, when each instance is created, so later changes there do not
     * reach an existing config.
     */
    public String graftType = EngineHelper.getGraftType();
    //引擎类型
    private int engineType;

    /**
     * Type 1 fills both base paths from the Cocos engine paths and type 2 from the Unity ones; any
     * other value records the type but leaves both paths unchanged.
     */
    public void setEngineType(int engineType) {
        this.engineType = engineType;
        if (engineType == 1) {
            basepkgPath = EngineHelper.getCocosEnginePath();
            basesoundPath = EngineHelper.getCocosEngineLanguagePath();
        } else if (engineType == 2) {
            basepkgPath = EngineHelper.getUnityEnginePath();
            basesoundPath = EngineHelper.getUnityEngineLanguagePath();
        }
    }

    public String getIdent() {
        return ident;
    }

    public String getLanguage() {
        return language;
    }

    public String getParams() {
        return params;
    }

    public String getScene() {
        return scene;
    }

    public String getSubpkgPath() {
        return subpkgPath;
    }

    public String getSubsoundPath() {
        return subsoundPath;
    }

    public boolean isFirst() {
        return first == 1;
    }

    public boolean isSingleLevel() {
        return singleLevel;
    }

    /**
     * Only the exact string "1" means the banner is shown; null or any other value means it is
     * not, and TextUtils.equals accepts null without throwing.
     */
    public boolean needBanner() {
        return TextUtils.equals("1", needBanner);
    }

    public void setFirst(boolean first) {
        this.first = first ? 1 : 0;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNeedBanner(boolean needBanner) {
        this.needBanner = needBanner ? "1" : "0";
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSingleLevel(boolean singleLevel) {
        this.singleLevel = singleLevel;
    }

    public void setSubpkgPath(String subpkgPath) {
        this.subpkgPath = subpkgPath;
    }

    public void setSubsoundPath(String subsoundPath) {
        this.subsoundPath = subsoundPath;
    }


    @Override
    public String toString() {
        return "GameConfig{" + "ident='" + ident + '\'' + ", subpkgPath='" + subpkgPath + '\'' + ", subsoundPath='" + subsoundPath + '\'' + ", scene='" + scene
                + '\'' + ", params='" + params + '\'' + ", language='" + language + '\'' + ", needBanner='" + needBanner + '\'' + ", singleLevel=" + singleLevel
                + ", first=" + first + '}';
    }
}
