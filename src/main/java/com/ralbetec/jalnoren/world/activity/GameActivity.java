package com.ralbetec.jalnoren.world.activity;

import com.ralbetec.jalnoren.baseservice.template.BaseGameActivity;

/**
 * Hosts the game engine view (engine type 1, Cocos2dx) for the game GameLaunchHelper opens; the
 * base class creates the engine view and passes the lifecycle on to it.
 */
public class GameActivity extends BaseGameActivity {
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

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
