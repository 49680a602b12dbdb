/*
 * Two-method callback that reports plain success or failure, with no result data.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

public interface DownloadInterface {

    void success();

    void fail();
}
