/*
 * Static save and load hooks for a world model, taking a model list or a path; both bodies are
 * empty, so nothing is stored or read.
 */
package app.world;

import com.jalnoren.gamecore.interfaces.IWorldModel;

import java.util.List;

public final class WorldModelBridge {

    static public void saveModels(final IWorldModel worldModel, List models) {
    }

    static public void loadModel(final IWorldModel worldModel, String modelPath) {
    }

}
