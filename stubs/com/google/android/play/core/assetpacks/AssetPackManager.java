// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served): no store here, so every pack is not installed and cannot be fetched.
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetPackManager {
    private final Set<AssetPackStateUpdateListener> listeners = new CopyOnWriteArraySet<>();

    AssetPackManager() {
    }

    private static AssetPackStates states(List<String> packs, int status, int errorCode) {
        Map<String, AssetPackState> map = new LinkedHashMap<>();
        for (String p : packs) {
            map.put(p, new AssetPackState(p, status, errorCode));
        }
        return new AssetPackStates(map);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Null: the pack is not installed. */
    public AssetPackLocation getPackLocation(String packName) {
        return null;
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(states(packNames, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR));
    }

    /** The download cannot start: each pack fails with the API unavailable. */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        AssetPackStates s = states(packNames, AssetPackStatus.FAILED, AssetPackErrorCode.API_NOT_AVAILABLE);
        for (AssetPackState state : s.packStates().values()) {
            for (AssetPackStateUpdateListener l : listeners) {
                // Listeners hear at once on the caller's thread, before the task is returned,
                // unlike Play Core, which reports state updates later.
                l.onStateUpdate(state);
            }
        }
        return Tasks.forResult(s);
    }

    public AssetPackStates cancel(List<String> packNames) {
        return states(packNames, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR);
    }

    public Task<Void> removePack(String packName) {
        return Tasks.forResult(null);
    }

    /** No download waits for Wi-Fi, so there is nothing to confirm. */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return Tasks.forResult(Activity.RESULT_CANCELED);
    }
}
