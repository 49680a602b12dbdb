/*
 * Carries the ident strings of games whose info was prefetched.
 */
package com.jalnoren.utils.rxbus.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 游戏信息预拉取结果
 */
public class GameInfoPrefetchEvent {

    private List<String> identList;

    public GameInfoPrefetchEvent(List<String> identList) {
        // Copies the list so later changes by the caller do not affect the event; a null argument
        // throws NullPointerException here.
        this.identList = new ArrayList<>(identList);
    }

    @NonNull
    public List<String> getIdentList() {
        // The field is null only after setIdentList(null); otherwise the stored list itself is
        // returned, not a copy.
        return identList == null ? new ArrayList<>() : identList;
    }

    public void setIdentList(List<String> identList) {
        // Stores the reference as given, without the copy that the constructor makes.
        this.identList = identList;
    }

    @Override
    public String toString() {
        return "GameInfoPrefetchEvent{" +
                "identList=" + identList +
                '}';
    }
}
