/*
 * Holds one process-wide MMKV instance, opened in multi-process mode in an mmkv folder under the
 * app's files directory. It keeps a crypt key and a version marker per preferences name under
 * prefixed keys.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import com.ralbetec.jalnoren.base.BBHelper;
import com.tencent.mmkv.MMKV;

public final class MmkvPersistStore {

    public static MmkvPersistStore instance = new MmkvPersistStore();
    public MMKV mmkv;

    public MmkvPersistStore() {
        mmkv = MMKV.mmkvWithID("jalnoren_mmkv_version", MMKV.MULTI_PROCESS_MODE, "jalnoren", BBHelper.getAppContext().getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static MmkvPersistStore getInstance() {
        return instance;
    }

    public String getCryptKey(String spName) {
        return mmkv.decodeString("mmkv_CryptKey_" + spName, null);
    }

    public void setCryptKey(String spName, String value) {
        mmkv.encode("mmkv_CryptKey_" + spName, value);
    }

    public int getVersion(String spName) {
        return mmkv.decodeInt("mmkv_version_" + spName, 0);
    }

    /**
     * Always writes 2 over any earlier value; getVersion reads 0 for a name never marked.
     */
    public void setVersion(String spName) {
        mmkv.encode("mmkv_version_" + spName, 2);
    }

}
