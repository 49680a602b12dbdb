/*
 * Task that starts a download of one pack through GameAssetsImpl and registers state, failure and
 * completion listeners with ListenerManager under that pack name.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import android.text.TextUtils;

import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.bundle.template.OnCompleteListener;
import com.jalnoren.bundle.template.OnFailureListener;
import com.jalnoren.bundle.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;
import com.ralbetec.jalnoren.gameassets.core.ListenerManager;

public class DownloadTask extends BaseTask {

    @Override
    public IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener) {
        // With a null or empty name the listener is dropped without error, though this is still
        // returned for chaining.
        if (TextUtils.isEmpty(getPackName())) return this;

        ListenerManager.getInstance().addDownloadStateUpdateListener(getPackName(), listener);
        return this;
    }

    @Override
    public IGameAssetsTask addOnFailureListener(OnFailureListener listener) {
        if (TextUtils.isEmpty(getPackName())) return this;

        ListenerManager.getInstance().addDownloadFailureListener(getPackName(), listener);
        return this;
    }

    @Override
    public IGameAssetsTask addOnCompleteListener(OnCompleteListener listener) {
        if (TextUtils.isEmpty(getPackName())) return this;

        ListenerManager.getInstance().addDownloadCompleteListener(getPackName(), listener);
        return this;
    }

    public DownloadTask(String packName) {
        super(packName);
    }

    @Override
    public void execute() {
        // No name check here: the name, even if null or empty, goes straight to download.
        GameAssetsImpl.getInstance().download(getPackName());
    }
}
