/*
 * Static entry point for the play-card plugin. It looks up the plugin through ARouteModuleManager
 * at "/Plugin_PlayCard/PlayCard", keeps it and forwards each call. When the lookup yields null,
 * getters return null or false and actions do nothing.
 */
package com.jalnoren.service.api.playcard;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.playcard.bean.ActivityLocalData;

public class PlayCardPao {
    /**
     * Set on the first non-null lookup. A null result is stored as null, so later calls look the
     * plugin up again until one succeeds.
     */
    private static IPlayCard iPlayCard;

    /**
     * The cast throws ClassCastException if whatever is registered at this route does not
     * implement IPlayCard.
     */
    public static IPlayCard getPlayCard() {
        if (iPlayCard == null) {
            iPlayCard = (IPlayCard) ARouteModuleManager.get().getPlugin("/Plugin_PlayCard/PlayCard");
        }
        return iPlayCard;
    }

    @Nullable
    public static ActivityLocalData getActivityLocalData() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            return playCard.getActivityLocalData();
        }
        return null;
    }

    /**
     * Callers should expect false both when nothing is claimed and when the plugin is absent.
     */
    public static boolean hasClaimed() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            return playCard.hasClaimed();
        }
        return false;
    }

    public static boolean isEnable() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            return playCard.isEnable();
        }
        return false;
    }

    public static boolean isActive() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            return playCard.isActive();
        }
        return false;
    }

    public static void showReceivePopup() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            playCard.showReceivePopup();
        }
    }

    public static void refreshPlayCardEntry() {
        IPlayCard playCard = getPlayCard();
        if (playCard != null) {
            playCard.refreshPlayCardEntry();
        }
    }


}
