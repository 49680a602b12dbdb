/*
 * Turns a LocalGameInfo into flat public fields that a game launch can carry. The constructor
 * copies the identifier, the paths, the md5 and the logo, and derives the first-run flag from the
 * stored open time. It maps the download type onto Type and fills the ad flags: "0" and "1" by
 * default, replaced by any non-empty value from the game bean. It then calls setGameLanguage to
 * choose a language folder under the sound path. toReportString and toString turn a subset of the
 * fields into text.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.KidsPathHelper;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;

import java.io.File;

/**
 * 用于统计数据、广播传递的实体类
 */
public class GameConfig {

    public String     ident;
    public String     subpkgPath;
    public String     subsoundPath;
    /**
     * Set by the constructor to 1 when getOpenTime() returns 0 and to 0 otherwise.
     */
    public int first;           //是否首次运行
    public long resourceLastModify;
    public String needBanner;
    public String needInterstitial;
    public String moduleName;
    public boolean isPush;
    public int startGameCount;  //启动游戏次数
    public String classifyId;   //分类id
    public String logoUrl;
    public String bgmSwitch;
    /**
     * 用于暂时区分是否是Bundle游戏
     */
    public int type = Type.Default;
    public String packageType;

    public String  scene;                  //应用场景
    public boolean isRewarded = false;
    /**
     * 游戏id
     */
    public String id;
    public String language;
    public boolean isDefault;

    public String md5;
    public String desc;
    public String title;

    /**
     * The constructor sets Normal for downloadType 0 and Bundle for downloadType 1. Any other
     * downloadType keeps the field default, Default (1).
     */
    public @interface Type {
        int Default = 1;
        int Normal = 0;
        int Bundle = 2;
    }

    /**
     * 设置游戏语言
     */
    private void setGameLanguage(@Nullable String soundPath) {
        if (TextUtils.isEmpty(soundPath)) {
            return;
        }
        // Reads the value stored under GameAudioLanguage, passing this game's ident, so ident must
        // be assigned before this runs.
        String savedLanguage = (String) KidsSpUtil.get(SpKeyGame.GameAudioLanguage, ident);
        if (TextUtils.equals(savedLanguage, UIUtil.getLanguage())) {
            return;
        }
        if (soundDirExists(soundPath, UIUtil.getLanguage())) {
            return;
        }
        if (!TextUtils.isEmpty(savedLanguage) && soundDirExists(soundPath, savedLanguage)) {
            language = savedLanguage;
            return;
        }
        //获取多国语言文件夹列表
        File soundFile = new File(soundPath);
        if (soundFile.exists()) {
            File[] files = soundFile.listFiles();
            if (files != null) {
                //取第一个名称长度小于4的文件夹作为语言
                for (File file : files) {
                    if (file.isDirectory()) {
                        String languages = file.getName();
                        // A directory name shorter than 4 characters, such as "en", is taken as a
                        // language code. listFiles gives no guaranteed order, so which short
                        // folder wins depends on the file system.
                        if (languages.length() < 4) { //语言目录
                            language = languages;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the combined path exists and is a directory; a plain file with that
     * name gives false.
     */
    private boolean soundDirExists(String soundPath, String language) {
        String inputPath = KidsPathHelper.getCombinedPath(soundPath, language);
        File file = new File(inputPath);
        return file.exists() && file.isDirectory();
    }

    public GameConfig(LocalGameInfo gameInfo, String classifyId) {
        // With a null gameInfo every field keeps its Java default, including needBanner and
        // needInterstitial, which stay null because their defaults are set further down.
        if (gameInfo == null) return;
        // The id comes from a WorldDataManager lookup by key and stays null when that lookup finds
        // nothing.
        GameAndVideoBean bean = WorldDataManager.getInstance().getGameInfo(gameInfo.key);
        if (bean != null) {
            this.id = bean.getId();
        }
        this.md5 = gameInfo.md5;
        this.ident = gameInfo.key;
        this.subpkgPath = gameInfo.getResourcePath();
        this.subsoundPath = gameInfo.getSoundPath();
        // This must run after ident is assigned above, because setGameLanguage reads the stored
        // language using ident.
        setGameLanguage(subsoundPath);
        this.scene = gameInfo.getScene();
        this.first = gameInfo.getOpenTime() == 0 ? 1 : 0;
        this.classifyId = classifyId;
        this.resourceLastModify = gameInfo.resourceLastModifyTime;
        this.logoUrl = gameInfo.getLogo();
        if (gameInfo.downloadType == 0) {
            this.type = Type.Normal;
        } else if (gameInfo.downloadType == 1) {
            this.type = Type.Bundle;
        }
        // Defaults, replaced only by non-empty strings from the bean. An empty string from the
        // bean keeps "0" and "1".
        needBanner = "0";
        needInterstitial = "1";
        //获取当前语言包
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        if (gameInfo.getGameAndVideoBean() != null) {
            String needBanner = gameInfo.getGameAndVideoBean().getNeedBanner();
            if (!TextUtils.isEmpty(needBanner)) {
                this.needBanner = needBanner;
            }
            String needInterstitial = gameInfo.getGameAndVideoBean().getNeedInterstitial();
            if (!TextUtils.isEmpty(needInterstitial)) {
                this.needInterstitial = needInterstitial;
            }
        }
        // Without a bean, title, desc and packageType stay null.
        if (gameAndVideoBean != null) {
            this.title = gameAndVideoBean.getName();
            this.desc = gameAndVideoBean.getDescription();
            this.packageType = gameAndVideoBean.getPackageType();
        }
    }
    /**
     * Uses the same ad defaults as the main constructor, so an empty config still shows no banner
     * and allows interstitials.
     */
    public GameConfig() {
        needBanner = "0";
        needInterstitial = "1";
    }

    /**
     * Compact form with no spaces or quotes, such as {first=1,ident=abc,...}. It prints type as
     * its raw number.
     */
    public String toReportString() {
        return "{" +
                "first=" + first +
                ",ident=" + ident +
                ",isRewarded=" + isRewarded +
                ",LastModify=" + resourceLastModify +
                ",scene=" + scene +
                ",md5=" + md5 +
                ",id=" + id +
                ",startGameCount=" + startGameCount +
                ",type=" + type +
                '}';
    }

    /**
     * Prints the Type value under the label downloadType, so a Bundle game shows downloadType=2.
     */
    @Override
    public String toString() {
        return "GameConfig{" +
                "ident='" + ident + '\'' +
                ", subpkgPath='" + subpkgPath + '\'' +
                ", subsoundPath='" + subsoundPath + '\'' +
                ", scene='" + scene + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", classifyId='" + classifyId + '\'' +
                ", first=" + first +
                ", startGameCount=" + startGameCount +
                ", needBanner='" + needBanner + '\'' +
                ", isRewarded=" + isRewarded +
                ", isDefault=" + isDefault +
                ", resourceLastModify=" + resourceLastModify +
                ", downloadType=" + type +
                ", packageType=" + packageType +
                '}';
    }
}
