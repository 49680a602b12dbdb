/*
 * Callback contract for a download flow. It signals loading, delivers a non-null VideoZipBean on
 * success, and reports failure with a tag string.
 */
package com.jalnoren.plugin.worldparentcenter.ui.view;

import com.jalnoren.plugin.worldparentcenter.bean.VideoZipBean;

import org.jetbrains.annotations.NotNull;

public interface DownloadView {
    void success(@NotNull VideoZipBean data);

    void showResultFail(@NotNull String tag);

    void showLoding();
}
