/*
 * Drives the debug log system through its screens. An app log and an ad log are added through
 * DebugSystem's log control, and ConsoleActivity lists a total row and one row per category. A
 * click on the app category starts GeneralLogActivity with LOG_TYPE_KEY, and that page lists only
 * the app log. The other tests check per-category counts, the model made for an unknown type, and
 * TagManager's term matching. setUp clears the shared logs and models and rebuilds the defaults,
 * so every test starts from zero.
 */
package com.ralbetec.jalnoren.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.debug.bean.LogModelBean;
import com.ralbetec.jalnoren.debug.manager.DebugConfigManager;
import com.ralbetec.jalnoren.debug.manager.DebugLogControl;
import com.ralbetec.jalnoren.debug.manager.TagManager;
import com.ralbetec.jalnoren.debug.ui.activity.ConsoleActivity;
import com.ralbetec.jalnoren.debug.ui.activity.GeneralLogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugLogConsoleTest {
    private DebugLogControl control;

    @Before
    public void setUp() {
        // The cast gives access to getLogs, getLogModelMap and initDefaultLogModel on the concrete
        // control.
        control = (DebugLogControl) DebugSystem.getDebugLogControl();
        control.getLogs().clear();
        control.getLogModelMap().clear();
        control.initDefaultLogModel();
        // The debug system is initialised only after the logs and models have been reset.
        DebugSystem.getDebugSystemControl().init(RuntimeEnvironment.getApplication(), true);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView create and bind
        // its visible rows, which findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Creates and binds a fresh holder of view type 0 for the position, so the text can be read
     * whether or not that row is on screen.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedLineShowsInItsLogPage() {
        DebugSystem.getDebugLogControl().addAppLog("app started", "start");
        DebugSystem.getDebugLogControl().addAdLog("banner no fill", "banner");

        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        RecyclerView logs = laidOut(console.findViewById(R.id.rv_logs));
        // "All logs" first with the total, then one entry per category.
        assertEquals("2", rowText(logs, 0, R.id.tv_all_num));
        // Row 0 is the total, followed by ad at 1, statistical at 2 and app at 3.
        int appRow = 1 + 2; // ad, statistical, app
        assertEquals("应用日志", rowText(logs, appRow, R.id.tv_title));

        logs.findViewHolderForAdapterPosition(appRow).itemView.performClick();
        Intent started = shadowOf(console).getNextStartedActivity();
        // The started intent carries the app log type under LOG_TYPE_KEY; 0 is returned if the
        // extra is missing.
        assertEquals(DebugConfigManager.LOG_TYPE_APP, started.getIntExtra("LOG_TYPE_KEY", 0));

        // Built from that intent, the page shows only logs of that type: one row with the app log,
        // and not the ad log.
        GeneralLogActivity page = Robolectric.buildActivity(GeneralLogActivity.class, started).setup().get();
        RecyclerView list = laidOut(page.findViewById(R.id.rv_log));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("app started", rowText(list, 0, R.id.tv_msg));
    }

    @Test
    public void logCountsGrowAndUnknownTypesGetTheirOwnModel() {
        control.addGameLog("level loaded");
        // Type 999 has no default model, so logging it creates one, which the test expects to
        // carry the label checked below.
        control.addGeneralLog(999, "odd");
        LogModelBean game = control.getLogModelMap().get(DebugConfigManager.LOG_TYPE_GAME);
        // A single game log raises both the total and the unread count to 1.
        assertEquals(1, game.getAllNum());
        assertEquals(1, game.getUnreadNum());
        assertEquals("未分组", control.getLogModelMap().get(999).getName());
    }

    @Test
    public void emptySearchTermMatchesAndOthersMatchIgnoringCase() {
        // An empty term matches anything, and "ERR" matches "an error" regardless of case. "err"
        // against null and "fine" gives no match, so a null entry does not count as a match.
        assertTrue(TagManager.INSTANCE.isContains("", "x"));
        assertTrue(TagManager.INSTANCE.isContains("ERR", "an error"));
        assertFalse(TagManager.INSTANCE.isContains("err", null, "fine"));
    }
}
