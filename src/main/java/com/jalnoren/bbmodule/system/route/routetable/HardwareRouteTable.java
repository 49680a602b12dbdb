/*
 * Routes sound and vibration requests by interface name to the game sound helper and the device
 * helper. Per-sound handlers use -1 as the default for a missing soundId or volume, so an explicit
 * -1 is rejected as a format error just like an absent value. playSound and soundDuration return
 * the helper's value as the result; the other handlers report a fixed success after the call.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.color.utils.deviceutils.DeviceUtil;
import com.jalnoren.utils.gamesound.GameSoundsUtil;

/**
 * Describe: HardwareSystem
 */
public class HardwareRouteTable extends BBRouteTable {

    public HardwareRouteTable(String component) {
        super(component);
    }

    @Override
    public void startMatchInterface(BBRouteRequest routePath) {
        // The base call runs first, ahead of every handler's parameter reads. Names not listed
        // match no case, and no result is set.
        super.startMatchInterface(routePath);

        switch (routePath.interfaceName) {
            case "playSound":
                playSound();
                break;
            case "soundDuration":
                soundDuration();
                break;
            case "pauseAllSound":
                pauseAllSound();
                break;
            case "resumeSound":
                resumeSound();
                break;
            case "pauseSound":
                pauseSound();
                break;
            case "vibrate":
                vibrate();
                break;
            case "resumeAllSound":
                resumeAllSound();
                break;
            case "stopAllSound":
                stopAllSound();
                break;
            case "stopSound":
                stopSound();
                break;
            case "changeAudioVolume":
                changeAudioVolume();
                break;
        }
    }

    /**
     * Both soundId and volume must differ from their -1 defaults. Any other volume, including
     * other negatives or values above 1, reaches the helper after narrowing to float, e.g. 0.5
     * passes through as 0.5f.
     */
    private void changeAudioVolume() {
        int soundId = getIntegerParame("soundId", -1);
        double volumeVal = getDoubleParame("volume", -1);
        if (soundId == -1 || volumeVal == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        GameSoundsUtil.changeAudioVolume(soundId, (float) volumeVal);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Reads the soundName parameter and returns the helper's duration for it as the result.
     */
    private void soundDuration() {
        String soundPath = getStringParame("soundName");

        if (TextUtils.isEmpty(soundPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(GameSoundsUtil.getSoundDuration(soundPath));
    }

    /**
     * Takes no parameters and always reports success after the vibrate call.
     */
    private void vibrate() {
        DeviceUtil.vibrate();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void stopSound() {
        int soundId = getIntegerParame("soundId", -1);
        // -1 is the getter's default, so a missing soundId and an explicit -1 are both rejected.
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameSoundsUtil.stopSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void pauseSound() {
        int soundId = getIntegerParame("soundId", -1);
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameSoundsUtil.pauseSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Stops every sound through the helper with no parameters and reports success.
     */
    private void stopAllSound() {

        GameSoundsUtil.stopAllSound();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void resumeAllSound() {

        GameSoundsUtil.resumeAllSound();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Uses the same -1 check as stopSound and pauseSound before resuming the single sound.
     */
    private void resumeSound() {
        int soundId = getIntegerParame("soundId", -1);
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameSoundsUtil.resumeSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void pauseAllSound() {
        GameSoundsUtil.pauseAllSound();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * isLoop is read before the path check. The result is whatever the helper returns for the new
     * sound, not a fixed success value.
     */
    private void playSound() {
        String soundPath = getStringParame("soundName");
        boolean isLoop = getBooleanParame("isLoop");
        if (TextUtils.isEmpty(soundPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        setResult(GameSoundsUtil.playSound(soundPath, isLoop));
    }
}
