/*
 * Handle for an asset job that execute starts. Each addOn...Listener method returns an
 * IGameAssetsTask, so listener calls can be chained. getMessage, getDownloadInfo and getException
 * then give details to listeners.
 */
package com.jalnoren.service.coloring.api.asset;

import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo;

/**
 * desc 资源任务接口
 * 对外提供异步任务，供调用方监听状态
 */

public interface IGameAssetsTask {
    String getPackName();

    void execute();

    boolean contain(String key);

    IGameAssetsTask addOnCompleteListener(OnCompleteListener completeListener);

    IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener stateUpdateListener);

    IGameAssetsTask addOnFailureListener(OnFailureListener failureListener);

    String getMessage();

    BundleDownloadInfo getDownloadInfo();

    Throwable getException();
}
