/*
 * Callback that reports either success with a file path or a bare error.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

public interface FileLogUploadCallback {

    void onSuccess(String filePath);

    void onError();
}
