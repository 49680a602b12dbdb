/*
 * Base for world downloaders; postUpdate broadcasts a progress snapshot on the event bus under
 * GAME_BASE_DOWNLOAD_INFO.
 */
package com.jalnoren.gamecore.download;

import com.jalnoren.gamecore.interfaces.IWorldDownload;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

public abstract class BaseWorldDownload implements IWorldDownload {

    protected void postUpdate(WorldBaseDownloadInfo progressInfo) {
        KidsRxBus.post(KidsEvent.GAME_BASE_DOWNLOAD_INFO, progressInfo);
    }
}
