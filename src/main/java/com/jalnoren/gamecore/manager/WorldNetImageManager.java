/*
 * Looks up an IWorldNetImageManager once, through the ArouterHub route in its constructor, and
 * forwards the image path and image id queries to it. If that lookup yields null, every method
 * returns null instead of throwing.
 */
package com.jalnoren.gamecore.manager;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.IWorldNetImageManager;

public class WorldNetImageManager {

    private IWorldNetImageManager iWorldNetImageManager = null;

    /**
     * The holder class delays building the singleton, and the route lookup with it, until the
     * first getInstance() call; class initialisation makes this thread-safe.
     */
    private static class SingletonHolder {
        private static final WorldNetImageManager INSTANCE = new WorldNetImageManager();
    }

    public static WorldNetImageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WorldNetImageManager() {
        iWorldNetImageManager = (IWorldNetImageManager) ArouterHub.getInstance().navigation("/Plugin_WorldNetImageManager/WorldNetImageManager");
    }


    /**
     * 获取指定位置的网络图片显示路径
     *
     * @param position 位置序号0表示一级Banner
     * @return
     */
    public String getImagePath(int position) {
        if (iWorldNetImageManager != null) {
            return iWorldNetImageManager.getImagePath(position);
        }
        return null;
    }

    /**
     * Same as getImagePath(int), with an extra type argument passed straight through.
     */
    public String getImagePath(int position, int type) {
        if (iWorldNetImageManager != null) {
            return iWorldNetImageManager.getImagePath(position, type);
        }
        return null;
    }

    /**
     * 获取指定位置的网络图片显示路径,指定为儿童版，方便在儿童版获取后，在国内版的儿童版内容显示。
     *
     * @param position 位置序号0表示一级Banner
     * @return
     */
    public String getImagePathForKids(int position, String identifier) {
        if (iWorldNetImageManager != null) {
            return iWorldNetImageManager.getImagePathForKids(position, identifier);
        }
        return null;
    }

    /**
     * 获取指定位置的网络图片ID
     *
     * @param position 位置序号0表示一级Banner
     * @return
     */
    public String getImageID(int position) {
        if (iWorldNetImageManager != null) {
            return iWorldNetImageManager.getImageID(position);
        }
        return null;
    }

}
