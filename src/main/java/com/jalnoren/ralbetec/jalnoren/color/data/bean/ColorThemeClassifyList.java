/*
 * An ArrayList of theme classifications that also listens on the bus for theme-save events. On
 * each save it refreshes every theme item with that id from the draw record, then reposts a
 * data-changed event for other listeners. registerEvent and release must be paired to start and
 * stop listening.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeDataChangedEvent;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;

import java.util.ArrayList;
import java.util.Collection;

public class ColorThemeClassifyList extends ArrayList<ColorThemeClassifyItem> {

    public ColorThemeClassifyList() {

    }

    public ColorThemeClassifyList(@NonNull Collection<? extends ColorThemeClassifyItem> collection) {
        super(collection);
    }

    /**
     * Scans every theme of every classification without stopping early, so a theme listed in
     * several classifications is refreshed in each.
     */
    public void registerEvent() {
        KidsRxBus.register(this, ThemeSaveEvent.class, event -> {
            for (ColorThemeClassifyItem classifyItem : this) {
                for (ColorThemeItem themeItem : classifyItem.getThemeBeanList()) {
                    if (TextUtils.equals(themeItem.getThemeId(), event.themeId)) {
                        ThemeRecordBean recordBean = DrawRecordManager.getInstance().getDrawRecord(event.themeId);
                        if (recordBean != null) {
                            // With a saved record the item is refreshed from it; without one, only
                            // its update time is set to now.
                            themeItem.updateRecord(recordBean, true);
                        } else {
                            themeItem.setUpdateTime(System.currentTimeMillis());
                        }
                    }
                }
            }

            // Posted once per save event, even when no item in this list matched the theme id.
            KidsRxBus.post(new ThemeDataChangedEvent(event.themeId, event.hasPaint));
        });
    }

    public void release() {
        // Drops every bus subscription registered with this list as owner, including the one from
        // registerEvent.
        KidsRxBus.unregisterAll(this);
    }
}
