/*
 * Lazily creates one VideoRequestService from KidsNetwork on the first get() call and returns that
 * same object afterwards, checking the field a second time inside a lock on the service class.
 */
package com.jalnoren.plugin.videool.dl;

import com.jalnoren.net.KidsNetwork;

public class VideoRequestManager {


    private static VideoRequestService instance;

    public static VideoRequestService get() {
        if (instance == null) {
            synchronized (VideoRequestService.class) {
                if (instance == null) {
                    instance = KidsNetwork.getInstance().create(VideoRequestService.class);
                }
            }
        }
        return instance;
    }
}
