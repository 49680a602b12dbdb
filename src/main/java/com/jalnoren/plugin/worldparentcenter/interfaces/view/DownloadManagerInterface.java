/*
 * A single update method without arguments, updateAkeyToDelete, for implementers to handle.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces.view;

public interface DownloadManagerInterface {

    void updateAkeyToDelete();
}
