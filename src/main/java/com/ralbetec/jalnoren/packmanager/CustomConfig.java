/*
 * Holds pack-manager settings in one instance created at class load, with chainable setters, plus
 * public static flags read directly. The game-assets switch and unlock-all questions go to an
 * optional callback held statically, and answer false when none is set. setDebug and
 * setDomainProvider store nothing here; they pass their values on to PackHelper and
 * PackDomainProvider. init only sets hasInit, and nothing in this class checks that flag before
 * the getters are used.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.template.IPackDomainProvider;

public class CustomConfig {
    public static boolean FORCE_USE_WIFI;
    private static PackSwitchCallback mSwitchCallback;
    public static boolean GAME_ASSETS_MD5_CHECK_SWITCH = true;
    public static boolean deleteWhenResourceNeedUpdate;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CustomConfig INSTANCE = new CustomConfig();
    /**
     * Both version fields default to 1000000 until a setter replaces them.
     */
    private int Cocos2dxVersion = 1000000;
    private int Unity2DVersion = 1000000;
    private boolean hasInit = false;
    private int maxDownloadCount = 3;
    private boolean mSupportU2D;

    /**
     * Both hooks return false by default, so a subclass overrides only the ones it needs.
     */
    public static abstract class PackSwitchCallback {
        public boolean getGameAssetsSwitch() {
            return false;
        }

        public boolean unLockAll() {
            return false;
        }
    }

    public static CustomConfig getInstance() {
        return INSTANCE;
    }

    public int getCocos2dxVersion() {
        return this.Cocos2dxVersion;
    }

    /**
     * Returns false when no callback is registered; otherwise it returns the callback's answer.
     */
    public boolean getGameAssetsSwitch() {
        return mSwitchCallback != null && mSwitchCallback.getGameAssetsSwitch();
    }

    public int getMaxDownloadCount() {
        return this.maxDownloadCount;
    }

    public int getUnity2DVersion() {
        return this.Unity2DVersion;
    }

    public boolean hasInit() {
        return this.hasInit;
    }

    public CustomConfig init() {
        this.hasInit = true;
        return this;
    }

    public CustomConfig setCocos2dxVersion(int version) {
        this.Cocos2dxVersion = version;
        return this;
    }

    public CustomConfig setDebug(boolean isDebug) {
        PackHelper.setDebug(isDebug);
        return this;
    }

    public CustomConfig setDomainProvider(IPackDomainProvider domainProvider) {
        PackDomainProvider.getInstance().setProvider(domainProvider);
        return this;
    }

    public CustomConfig setMaxDownloadCount(int count) {
        this.maxDownloadCount = count;
        return this;
    }

    public CustomConfig setSupportU2D(boolean support) {
        this.mSupportU2D = support;
        return this;
    }

    /**
     * Sets support like the one-argument overload, then stores the version through
     * setUnity2DVersion.
     */
    public CustomConfig setSupportU2D(boolean support, int version) {
        this.mSupportU2D = support;
        setUnity2DVersion(version);
        return this;
    }

    /**
     * The field is static, so the callback is shared by every caller, and passing null restores
     * the false defaults.
     */
    public CustomConfig setSwitchCallback(PackSwitchCallback switchCallback) {
        mSwitchCallback = switchCallback;
        return this;
    }

    public CustomConfig setUnity2DVersion(int version) {
        this.Unity2DVersion = version;
        return this;
    }

    public boolean supportU2D() {
        return this.mSupportU2D;
    }

    public boolean unLockAll() {
        return mSwitchCallback != null && mSwitchCallback.unLockAll();
    }
}
