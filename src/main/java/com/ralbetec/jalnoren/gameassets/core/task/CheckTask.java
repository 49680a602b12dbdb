/*
 * Task over a list of keys: execute asks GameAssetsImpl to check each key in turn, and each
 * completion or failure listener is registered once per key with ListenerManager.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.bundle.template.OnCompleteListener;
import com.jalnoren.bundle.template.OnFailureListener;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;
import com.ralbetec.jalnoren.gameassets.core.ListenerManager;

import java.util.List;

public class CheckTask extends BaseTask {

    private final List<String> keyList;

    public CheckTask(List<String> keyList) {
        // No single pack, so the inherited contain returns false and getDownloadInfo looks up a
        // null name.
        super(null);
        this.keyList = keyList;
    }

    @Override
    public IGameAssetsTask addOnCompleteListener(OnCompleteListener listener) {
        if (!isEnable()) return this;

        for (String key : keyList) {
            ListenerManager.getInstance().addCheckCompleteListener(key, listener);
        }
        return this;
    }

    @Override
    public IGameAssetsTask addOnFailureListener(OnFailureListener listener) {
        if (!isEnable()) return this;

        for (String key : keyList) {
            ListenerManager.getInstance().addCheckFailureListener(key, listener);
        }
        return this;
    }

    @Override
    public void execute() {
        if (!isEnable()) return;

        for (String key : keyList) {
            GameAssetsImpl.getInstance().checkKeyList(key);
        }
    }

    /**
     * A null or empty list turns execute and both listener methods into no-ops that still return
     * this.
     */
    private boolean isEnable() {
        return keyList != null && !keyList.isEmpty();
    }
}
