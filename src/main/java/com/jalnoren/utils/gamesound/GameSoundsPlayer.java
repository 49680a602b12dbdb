/*
 * MediaPlayer extended with three plain fields set by GameSoundsCore: the id it is stored under,
 * its sound name, and a flag for a pause requested by id. onPause and onResume read that flag to
 * leave such players alone.
 */
package com.jalnoren.utils.gamesound;

import android.media.MediaPlayer;

public class GameSoundsPlayer extends MediaPlayer {
    private int id;// 当前播放器
    private String soundName;// 当前播放声音的名字
    private boolean isPeoplePause;// 是否被手动停止

    public int getPlayerId() {
        return id;
    }

    public String getSoundName() {
        return soundName;
    }

    public boolean isPeoplePause() {
        return isPeoplePause;
    }

    public void setPLayerId(int id) {
        this.id = id;
    }

    public void setPeoplePause(boolean isPause) {
        isPeoplePause = isPause;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }


}
