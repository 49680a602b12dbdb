package com.ralbetec.jalnoren.engine.template;

import android.content.Context;

/**
 * A game engine: makes its view and takes callbacks from the app.
 */
public interface IEngine {
    void gameCallback(String strParam);

    void gameCallback(String key, String value);

    void gameCallback(String strParam1, String strParam2, String strParam3);

    void commonGameCallback(String strParam);

    BaseEngineView createEngineView(Context context);
}
