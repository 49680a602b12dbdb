package com.ralbetec.android.analysis.sharjah.logic;

import android.text.TextUtils;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The child's development history: each distinct custom event (code and arguments) since the last
 * upload, stored as one history entry when the history is uploaded.
 */
public class UserDevelopmentHistroyAnalyticsLogic {
    private static final String EVENT_TYPE = "event_type_development_history";
    /**
     * Keyed by event code and arguments; a later entry with the same key replaces the earlier one.
     * Example: code "a" with null arguments gives the key "a|null".
     */
    private final Map<String, UserBehaviorEntry> albumInfoMap = new ConcurrentHashMap<>();

    public void syncFilterDevelopmentHistoryToList(UserBehaviorEntry userBehaviorEntry, String eventType) {
        // page views and page jumps are not part of the history
        if (userBehaviorEntry == null || TextUtils.isEmpty(userBehaviorEntry.getEventCode())
                || "event_type_page_jump".equals(eventType)) {
            return;
        }
        albumInfoMap.put(userBehaviorEntry.getEventCode() + "|" + userBehaviorEntry.getExtraArgs(), userBehaviorEntry);
    }

    public void resetCheckAlbumInfoMap() {
        albumInfoMap.clear();
    }

    public void coerceUploadReport() {
        // Copied before clearing, so events added after the clear wait for the next upload.
        List<UserBehaviorEntry> entries = new ArrayList<>(albumInfoMap.values());
        albumInfoMap.clear();
        // Empty history: nothing is stored and no upload is triggered.
        if (entries.isEmpty()) {
            return;
        }
        UserBehaviorAnalyticsLogic logic = BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic();
        for (UserBehaviorEntry entry : entries) {
            // Runs before the write, so the insert does not see the entry's earlier saved state.
            entry.clearSavedState();
            logic.writeUserBehaviorToList(entry, EVENT_TYPE, false);
        }
        // One upload after all entries are stored, not one per entry.
        logic.coerceUploadReport();
    }
}
