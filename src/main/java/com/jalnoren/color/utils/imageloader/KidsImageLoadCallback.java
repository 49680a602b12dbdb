package com.jalnoren.color.utils.imageloader;

import androidx.annotation.NonNull;

/**
 * 图片下载回调接口
 */
public interface KidsImageLoadCallback {
    /**
     * 下载成功
     *
     * @param loadResult 加载结果
     */
    void onSuccess(@NonNull KidsImageLoadResult loadResult);

    /**
     * 下载失败
     *
     * @param exception 异常信息
     */
    void onFailure(@NonNull KidsImageLoadException exception);
}
