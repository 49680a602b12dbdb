/*
 * One resource pack operation with chainable completion, failure and state listeners. execute runs
 * it, and the getters give its pack name, download info, message and exception.
 */
package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

public interface IGameAssetsTask {
    IGameAssetsTask addOnCompleteListener(OnCompleteListener listener);

    IGameAssetsTask addOnFailureListener(OnFailureListener listener);

    IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener);

    boolean contain(String key);

    void execute();

    Exception getException();

    DynamicDownloadInfo getDownloadInfo();

    String getPackName();

    String getMessage();
}
