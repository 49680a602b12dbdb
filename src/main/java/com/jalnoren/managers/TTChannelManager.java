/*
 * Looks up the ITTChannel service at "/Plugin_TTChannel/TTChannel" through ArouterHub and returns
 * its channel, or null when the service is absent.
 */
package com.jalnoren.managers;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.ITTChannel;

public class TTChannelManager {
    public static String getChannel(){
        ITTChannel ttChannel =
                (ITTChannel) ArouterHub.getInstance().getService("/Plugin_TTChannel/TTChannel");
        if (ttChannel != null) {
            return ttChannel.getChannel();
        }else {
            return null;
        }
    }
}
