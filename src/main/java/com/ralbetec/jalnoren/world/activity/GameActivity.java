package com.ralbetec.jalnoren.world.activity;

import android.os.Bundle;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.gamecore.bean.GameConfig;
import com.ralbetec.jalnoren.baseservice.template.BaseGameActivity;
import com.ralbetec.jalnoren.engine.template.SimpleGameStatusHandler;
import com.ralbetec.jalnoren.world.util.WorldUtil;

/**
 * Hosts the game engine view (engine type 1, Cocos2dx) for the game GameLaunchHelper opens; the
 * base class creates the engine view and passes the lifecycle on to it. The game's status (from
 * the engine) and the screen's lifecycle go back to the main process through WorldUtil.
 */
public class GameActivity extends BaseGameActivity {
    /**
     * The design size is 1920 × 1080. Scaling follows the width, so a 2400-pixel-wide screen gets
     * a ratio of 1.25.
     */
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

    private GameConfig gameConfig;
    private boolean firstResume = true;

    /** Loads the game once the engine has started, and reports its start, errors and exit. */
    private final SimpleGameStatusHandler statusHandler = new SimpleGameStatusHandler() {
        @Override
        protected int getEngineType() {
            return getEngineId();
        }

        @Override
        public void gameStart() {
            // Start time is stamped when the engine reports the start, not when the screen opens.
            PlatformSystem.gameStartTime = System.currentTimeMillis();
            WorldUtil.gameOpenSuccess(gameConfig.ident);
        }

        @Override
        public void gameCompleted() {
        }

        @Override
        public void gameError() {
            WorldUtil.gameOpenFailed(gameConfig.ident);
            // The failure goes to the main process before the base handling runs.
            super.gameError();
        }

        @Override
        protected void exit() {
            // Uses runOnUiThread so exit may be called from any thread.
            runOnUiThread(GameActivity.this::finish);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startGameConfig = getIntent().getStringExtra("startGameConfig");
        // Falls back to an empty GameConfig when parsing gives null, so the lifecycle reports
        // below always have a config.
        gameConfig = KidsGsonUtil.fromJson(startGameConfig, GameConfig.class);
        if (gameConfig == null) {
            gameConfig = new GameConfig();
        }
        // The handler is registered with the raw JSON extra, not the parsed config.
        statusHandler.register(startGameConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after creation passes true.
        WorldUtil.onGameResume(firstResume, gameConfig.ident, gameConfig.classifyId);
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        WorldUtil.onGamePause(gameConfig.id, gameConfig.ident, gameConfig.classifyId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the status handler first, then the base class shuts down. Only after that is
        // the main process told the game stopped.
        statusHandler.unRegister();
        super.onDestroy();
        WorldUtil.onGameStop();
    }

    @Override
    protected int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    @Override
    protected int getDesignHeight() {
        return DESIGN_HEIGHT;
    }

    @Override
    protected boolean isScaleByHeight() {
        return false;
    }

    @Override
    protected float getScaleRatio() {
        return getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
    }

    @Override
    protected int getEngineId() {
        return 1;
    }
}
