/*
 * Base for asset tasks that keeps a pack name and an optional failure cause and answers queries
 * from them. Download info is looked up live from the GameAssetsImpl singleton by pack name, and
 * the message comes from the stored exception. The listener methods here drop the listener and
 * return this so calls can chain; subclasses that need listeners override them.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import android.text.TextUtils;

import com.jalnoren.bundle.model.BundleDownloadInfo;
import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.bundle.template.OnCompleteListener;
import com.jalnoren.bundle.template.OnFailureListener;
import com.jalnoren.bundle.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;

public abstract class BaseTask implements IGameAssetsTask {

    String packName;

    Throwable exception;

    public BaseTask(String packName) {
        this.packName = packName;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener) {
        return this;
    }

    @Override
    public IGameAssetsTask addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    @Override
    public IGameAssetsTask addOnCompleteListener(OnCompleteListener listener) {
        return this;
    }

    @Override
    public BundleDownloadInfo getDownloadInfo() {
        return GameAssetsImpl.getInstance().getDownloadInfo(getPackName());
    }

    @Override
    public String getPackName() {
        return packName;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    @Override
    public String getMessage() {
        // Returns null when no exception is set, so callers get null both on success and for an
        // exception that has no message.
        Throwable throwable = getException();
        if (throwable != null) {
            return throwable.getMessage();
        }
        return null;
    }

    @Override
    public boolean contain(String packName) {
        String name = getPackName();
        // This guard keeps a task with no name from matching anything: without it, a null name and
        // a null argument would compare equal under TextUtils.equals.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return TextUtils.equals(name, packName);
    }
}
