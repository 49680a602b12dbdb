/*
 * Serves as the platform module registered under persist_avatars and hands out per-name avatar
 * stores. obtainPersist normalises the name and asks SharePreferenceFactory for a preference with
 * the chosen root path. If the result is not a PersistSharePreference, it falls back to a new
 * MmkvSharePreference, then returns that preference's avatar view. The root path and platform tag
 * are static, so setRootPath and setPlatformPersistTag affect every later call in the process.
 * Untyped set calls go through AvatarBridge with the module itself as target.
 */
package com.ralbetec.jalnoren.persist.core;

import android.os.Parcelable;
import android.text.TextUtils;

import app.browser.avatar.AvatarBridge;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.persist.core.sp.MmkvSharePreference;
import com.ralbetec.jalnoren.persist.core.sp.PersistSharePreference;
import com.ralbetec.jalnoren.persist.core.sp.SharePreferenceFactory;

import java.util.Set;

public class PersistModuleForPlatform extends BaseModule<IPersistAvatars> implements IPersistAvatars {

    /**
     * The root used for ordinary names; it starts as DEFAULT_ROOT_PATH and is replaced only by
     * setRootPath.
     */
    private static String mRootPath = PersistHelper.DEFAULT_ROOT_PATH;
    private static String mPlatformPersistTag;

    /**
     * Created when the class is first loaded, which reads the app context from BBHelper at that
     * moment.
     */
    private static final PersistModuleForPlatform INSTANCE = new PersistModuleForPlatform();

    public static PersistModuleForPlatform getInstance() {
        return INSTANCE;
    };

    public PersistModuleForPlatform() {
        super(BBHelper.getAppContext());
    }

    @Override
    public IPersistAvatars obtainPersist(String name) {
        //BB持久化文件不指定根路径
        return obtainPersist(name, PersistHelper.isBBPersistFile(name)? null: PersistModuleForPlatform.mRootPath);
    }

    public IPersistAvatars obtainPersist(String name, String rootPath) {
        // An empty or null name becomes cache_data before PersistManager.getFileName maps it to
        // the stored file name.
        name = PersistManager.getFileName(TextUtils.isEmpty(name) ? "cache_data" : name);

        // Asks the factory with the boolean flag true and data version 1 for the resolved name and
        // root.
        ISharePreference preference = SharePreferenceFactory.getPreference(name, true, 1, rootPath);
        PersistSharePreference persist = null;
        if (preference instanceof PersistSharePreference) {
            persist = (PersistSharePreference)preference;
        }
        if (persist == null) {
            //存在并发
            synchronized (PersistModuleForPlatform.class) {
                if (persist == null) {
                    // Any other factory result, including null, is replaced by a fresh MMKV-backed
                    // preference for the same name and root, so the method never reaches
                    // getAvatars without a preference.
                    persist = new MmkvSharePreference(name, rootPath);
                }
            }
        }
        return persist.getAvatars();
    }

    public static void setRootPath(String mRootPath) {
        PersistModuleForPlatform.mRootPath = mRootPath;
    }

    public static String getPlatformPersistTag() {
        return mPlatformPersistTag;
    }

    public static void setPlatformPersistTag(String platformPersistTag) {
        mPlatformPersistTag = platformPersistTag;
    }

    @Override
    public IPersistAvatars getIModuleImpl() {
        // The module's implementation is the module object itself.
        return this;
    }

    @Override
    public String getModuleName() {
        // Must match the persist_avatars key PersistConfig uses when replacing the module.
        return "persist_avatars";
    }

    @Override
    public int getModuleVersion() {
        return 0;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public void release() {
    }

    @Override
    public String[] allKeys() {
        return new String[0];
    }

    @Override
    public void clear() {

    }

    @Override
    public void delete(String key) {

    }

    @Override
    public double get(String key, double defaultValue) {
        return 0;
    }

    @Override
    public float get(String key, float defaultValue) {
        return 0;
    }

    @Override
    public int get(String key, int defaultValue) {
        return 0;
    }

    @Override
    public long get(String key, long defaultValue) {
        return 0;
    }

    @Override
    public Parcelable get(String key, Parcelable defaultValue) {
        return null;
    }

    @Override
    public String get(String key, String defaultValue) {
        return null;
    }

    @Override
    public Set<String> get(String key, Set<String> defaultValue) {
        return null;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        return false;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        return new byte[0];
    }

    @Override
    public boolean has(String key) {
        return false;
    }

    @Override
    public boolean set(String key, double value) {
        return false;
    }

    @Override
    public boolean set(String key, float value) {
        return false;
    }

    @Override
    public boolean set(String key, int value) {
        return false;
    }

    @Override
    public boolean set(String key, long value) {
        return false;
    }

    @Override
    public boolean set(String key, Parcelable value) {
        return false;
    }

    @Override
    public boolean set(String key, String value) {
        return false;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        return false;
    }

    @Override
    public boolean set(String key, boolean value) {
        return false;
    }

    @Override
    public boolean set(String key, byte[] value) {
        return false;
    }

    @Override
    public void set(String key, Object value) {
        AvatarBridge.saveAvatar(this, key, value);
    }

    @Override
    public void set(String key, Object value, boolean isAlwaysSave) {
        AvatarBridge.saveAvatarWithFlag(this, key, value, isAlwaysSave);
    }
}
