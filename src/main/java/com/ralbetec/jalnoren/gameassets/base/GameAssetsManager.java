/*
 * Supplies the process-wide IGameAssets through get(), which defaults to an instance of this class
 * whose methods do no work: tasks ignore listeners and report nothing, queries return false or
 * null, and cancel and pause are empty. setImpl swaps in another IGameAssets, such as
 * GameAssetsManagerImpl, and every later get() call returns that object. The static impl field is
 * the only shared state, and get() builds the default only while impl is null.
 */
package com.ralbetec.jalnoren.gameassets.base;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssets;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.base.template.OnCompleteListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnFailureListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import java.util.List;

/**
 * <p>
 * 这个类:资源工具类
 */
public class GameAssetsManager implements IGameAssets{
    /**
     * Shared between get() and setImpl(). It stays null until one of them sets it, and setting it
     * back to null lets get() build a fresh default.
     */
    static IGameAssets impl;

    /**
     * Synchronized so that two threads calling at once while impl is null build just one default;
     * once impl is set, get() returns that object unchanged.
     */
    public static synchronized IGameAssets get() {
        if (null == impl) {
            impl = new GameAssetsManager();
            return impl;
        }
        return impl;
    }

    /**
     * Replaces whatever get() returns from now on; callers that already hold the previous object
     * keep using it.
     */
    public static void setImpl(IGameAssets gameAssets){
        impl = gameAssets;
    }

    @Override
    public IGameAssetsTask checkKeyList(List<String> keys) {
        // Listener adders return the task itself, so calls on this task can be chained.
        return new IGameAssetsTask() {
            @Override
            public IGameAssetsTask addOnCompleteListener(OnCompleteListener listener) {
                return this;
            }

            @Override
            public IGameAssetsTask addOnFailureListener(OnFailureListener listener) {
                return this;
            }

            @Override
            public IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener) {
                return this;
            }



            // Reports false for every key, whatever list was passed to checkKeyList.
            @Override
            public boolean contain(String key) {
                return false;
            }


            // Starts nothing, so no completion, failure or state update ever follows, and the
            // getters below still return null afterwards.
            @Override
            public void execute() {

            }

            @Override
            public Exception getException() {
                return null;
            }

            @Override
            public DynamicDownloadInfo getDownloadInfo() {
                return null;
            }

            @Override
            public String getPackName() {
                return null;
            }

            @Override
            public String getMessage() {
                return null;
            }


        };
    }

    /**
     * Builds the same kind of inert task as checkKeyList and ignores key; each call makes a new
     * object.
     */
    @Override
    public IGameAssetsTask download(String key) {
        return new IGameAssetsTask() {
            @Override
            public IGameAssetsTask addOnCompleteListener(OnCompleteListener listener) {
                return this;
            }

            @Override
            public IGameAssetsTask addOnFailureListener(OnFailureListener listener) {
                return this;
            }

            @Override
            public IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener) {
                return this;
            }

            @Override
            public boolean contain(String key) {
                return false;
            }

            @Override
            public void execute() {

            }

            @Override
            public Exception getException() {
                return null;
            }

            @Override
            public DynamicDownloadInfo getDownloadInfo() {
                return null;
            }

            @Override
            public String getPackName() {
                return null;
            }

            @Override
            public String getMessage() {
                return null;
            }


        };
    }

    /**
     * Drops the listener, so no global state updates arrive through this default.
     */
    @Override
    public void setOnStateUpdateListener(OnStateUpdateListener listener) {

    }

    /**
     * Every key gets null here, so callers must handle a null info.
     */
    @Override
    public DynamicDownloadInfo getDownloadInfo(String key) {
        return null;
    }

    @Override
    public String getRootPath(String key) {
        return null;
    }

    @Override
    public boolean isInstall(String key) {
        return false;
    }

    /**
     * The same version string that GameAssetsManagerImpl returns.
     */
    @Override
    public String getVersion() {
        return "10000";
    }

    /**
     * Returns false here, while GameAssetsManagerImpl returns true, so the answer shows which
     * implementation get() is handing out.
     */
    @Override
    public boolean isSupport() {
        return false;
    }


    /**
     * Together with pause, this accepts any key, including null, and does nothing.
     */
    @Override
    public void cancel(String key) {

    }

    @Override
    public void pause(String key) {

    }


}
