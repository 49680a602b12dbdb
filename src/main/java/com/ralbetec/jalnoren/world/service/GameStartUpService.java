package com.ralbetec.jalnoren.world.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.world.util.WorldUtil;

/**
 * Starts the game process ahead of the game activity; once it is up the main process is told to
 * open the game activity (unless this was an advance launch, which only warms the process).
 */
public class GameStartUpService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // This service cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a normal launch, not an advance one.
        boolean advance = intent != null && intent.getBooleanExtra("IS_ADVANCE_LAUNCH", false);
        KidsLogUtil.d(KidsLogTag.GAME_LOG, "【游戏启动】Service已启动 advance=" + advance);
        if (!advance) {
            WorldUtil.startGameActivity();
        }
        // Not sticky, so a killed service is not restarted and does not open the game activity
        // again.
        return START_NOT_STICKY;
    }
}
