/*
 * Checks the debug console: lines logged through Timber before the console opens must appear on
 * its app log tab, and the search box filters them. ARouter is set up once per process in setUp.
 * Rows are read by binding a view holder directly, and waits alternate short real sleeps with
 * draining the main looper.
 */
package com.jalnoren.plugin.debugsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.base.BaseAdapter;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.ui.ConsoleActivity;
import com.jalnoren.plugin.debugsystem.ui.fragment.AppLogFragment;
import com.jalnoren.plugins.pao.DebugSystemPao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {

    /**
     * ARouter.getInstance throws InitException until init has run, so only the first test pays for
     * the setup below and later ones skip it.
     */
    @Before
    public void setUp() {
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            // ARouter compares the app's version name on init; Robolectric's package has none.
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(pkg).versionName = "1.0";
            // Registers the generated routes, then initialises ARouter with the application.
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    /** Opens the console on its app log tab and waits for the list to load. */
    private RecyclerView openAppLogPage(ConsoleActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.tab_vp);
        // After selecting page 1, instantiateItem returns the fragment the pager adapter holds for
        // that position.
        pager.setCurrentItem(1);
        AppLogFragment page = (AppLogFragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView list = page.getView().findViewById(R.id.rv_log);
        waitForRows(list);
        return list;
    }

    /**
     * Polls until the adapter has rows or 60 s pass; the sleep lets loading on other threads
     * finish and idle runs what they post. It does not fail on timeout; callers assert.
     */
    private static void waitForRows(RecyclerView list) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Measuring and laying out with fixed bounds gives the list a size; every row is bound with
     * view type 0, and the text of tv_msg is returned.
     */
    private static String rowText(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void loggedLineShowsInAppLogPage() throws Exception {
        // Each test calls DebugSystemPao.get() before logging, so the plugin exists when the lines
        // are written.
        assertTrue(DebugSystemPao.get() instanceof PluginDebugSystem);
        // The row must show the formatted message, "world main shown 42", without the tag.
        Timber.tag("Home").i("world main shown %d", 42);

        ConsoleActivity activity = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        RecyclerView list = openAppLogPage(activity);

        // The newest line is expected in the last position.
        int last = list.getAdapter().getItemCount() - 1;
        assertTrue(last >= 0);
        assertEquals("world main shown 42", rowText(list, last));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchKeywordFiltersAppLogs() throws Exception {
        DebugSystemPao.get();
        Timber.tag("Home").i("keep apple line");
        Timber.tag("Home").i("drop pear line");

        ConsoleActivity activity = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        RecyclerView list = openAppLogPage(activity);
        assertTrue(list.getAdapter().getItemCount() >= 2);

        ((EditText) activity.findViewById(R.id.et_search)).setText("APPLE");
        // Advances the main looper 1.1 s so any filtering posted with a delay after the text
        // change runs, then polls until exactly one row remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long end = System.currentTimeMillis() + 60_000;
        while (list.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter is a BaseAdapter of AppLogBean; its data holds the filtered rows.
        AppLogBean shown = ((BaseAdapter<AppLogBean>) list.getAdapter()).getData().get(0);
        assertEquals("keep apple line", shown.getMsg());
    }

    @Test
    public void searchKeywordInOtherCaseKeepsRowText() throws Exception {
        DebugSystemPao.get();
        Timber.tag("Home").i("Kiwi Basket opened");

        ConsoleActivity activity = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        RecyclerView list = openAppLogPage(activity);

        ((EditText) activity.findViewById(R.id.et_search)).setText("kiwi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long end = System.currentTimeMillis() + 60_000;
        while (list.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The row keeps the logged case, "Kiwi", although the keyword was lower case.
        assertEquals("Kiwi Basket opened", rowText(list, 0));
    }
}
