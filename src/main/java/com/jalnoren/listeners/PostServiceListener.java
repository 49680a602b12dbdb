/*
 * Callback for a POST request: success passes a response marked non-null, while the failure
 * message may be null.
 */
package com.jalnoren.listeners;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * post请求返回结果处理回调
 */
public interface PostServiceListener {

  void onPostSuccess(@NotNull String response);

  void onPostFail(@Nullable String errorMessage);
}
