/*
 * A per-game contract: dependent pack names, storage size, launch with an optional bundle, and
 * uninstall.
 */
package com.ralbetec.jalnoren.graft.template;

import android.content.Context;
import android.os.Bundle;

public interface IGraftProductManager {

    String[] getDependentPacks();

    long getTotalSize();

    /**
     * 唤起子游戏
     **/
    void open(Context context, Bundle bundle);


    /**
     * 删除子游戏
     */
    void unInstall();


}
