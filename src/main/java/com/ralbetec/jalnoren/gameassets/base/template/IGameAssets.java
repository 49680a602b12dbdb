package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public interface IGameAssets {
    IGameAssetsTask checkKeyList(List<String> keys);

    IGameAssetsTask download(String key);

    void setOnStateUpdateListener(OnStateUpdateListener listener);

    DynamicDownloadInfo getDownloadInfo(String key);

    String getRootPath(String key);

    boolean isInstall(String key);

    String getVersion();

    boolean isSupport();

    void cancel(String key);

    void pause(String key);

    /**
     * No-op unless an implementation needs setup.
     */
    default void init() {
    }

    /**
     * Stops a running download and keeps what was downloaded.
     */
    default void stop(String key) {
        // By default stop is pause and stopNClear is cancel; override to tell them apart.
        pause(key);
    }

    /**
     * Stops a download and drops the pack.
     */
    default void stopNClear(String key) {
        cancel(key);
    }

    /**
     * Reports the keys that are installed; fails when resource packs are not supported.
     */
    default void checkKeyListState(List<String> keys, IGACheckListListener listener) {
        // Fails before looking at any key, so an unsupported implementation never has isInstall
        // called.
        if (!isSupport()) {
            listener.onFailed(new UnsupportedOperationException("game assets not supported"));
            return;
        }
        List<DynamicBaseInfo> list = new ArrayList<>();
        // Keys are checked one by one on the calling thread, and the listener is called before
        // this returns; a null list throws.
        for (String key : keys) {
            if (isInstall(key)) {
                list.add(new DynamicBaseInfo(key));
            }
        }
        listener.onSuccess(list);
    }
}
