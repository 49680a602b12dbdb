/*
 * Base download manager whose Builder overloads wrap a bean in a DownloadBuilder bound to this
 * manager. The builder has no extras, and notices stay off unless postNotice is true.
 */
package com.jalnoren.gamecore.download;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.interfaces.IWorldDownloadManager;

public abstract class BaseWorldDownloadManager implements IWorldDownloadManager {

    @Override
    public DownloadBuilder Builder(GameAndVideoBean bean) {
        return new DownloadBuilder(bean, null, false, this);
    }

    @Override
    public DownloadBuilder Builder(GameAndVideoBean bean, boolean postNotice) {
        return new DownloadBuilder(bean, null, postNotice, this);
    }

}
