/*
 * Walks each way in from Main by touches sent to the root view, not by direct calls, so a control
 * that is hidden, has no size, lies off the screen or sits under another view fails the test. It
 * borrows GameLaunchTest's static helpers to start the local game server, report Wi-Fi and free
 * storage, and bring Main up through the splash screen. Each step goes through tap, which runs
 * reachable, sends a down and an up at the control's middle, then idles the main looper. open and
 * launch then take the next queued start intent and build that activity, and every screen stays
 * alive, so Main can still be touched after the others have opened.
 */
package com.ralbetec.jalnoren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.plugin.account.ui.activity.LoginActivity;
import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.ralbetec.jalnoren.world.view.home.HomeVipMenu;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The ways in from the first screen on a phone of 740 by 360 dp, by touch as a user goes: Main's VIP menu opens the
 * subscribe screen (whose no-products popup closes it), its Parents menu the parental check, whose right answer opens
 * the parent center; each tab of it shows its page, and the account page's "Log in" the sign-in page; a tap on the
 * served game downloads it, and the age popup's confirm, with no age chosen, asks for one. Each control touched or read
 * is shown with a size, inside the screen and the first to take a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land")
public class PhoneWalkTest {
    /**
     * Set in the test body by GameLaunchTest.serveShapes, which also points the server setting at
     * it; tearDown undoes both.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Clears the property serveShapes set, so a later test in the same JVM does not reach a
        // stopped server.
        System.clearProperty(ServerSetting.KEY);
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    @Test
    public void eachWayInFromMainIsReachedByTouch() throws Exception {
        server = GameLaunchTest.serveShapes();
        GameLaunchTest.onWifiWithFreeStorage();
        Activity main = GameLaunchTest.startMain();
        // Main's page arrives from the local server after some looper idles, so the Shapes item
        // can appear late; waitFor gives up after 60 seconds without failing.
        GameLaunchTest.waitFor(() -> GameLaunchTest.shapesItem(main) != null);
        View game = GameLaunchTest.shapesItem(main);
        // The VIP menu is found by its class: the first visible HomeVipMenu in a depth-first walk
        // of the decor view.
        View vip = GameLaunchTest.find(main.getWindow().getDecorView(), HomeVipMenu.class);
        View parents = main.findViewById(com.ralbetec.jalnoren.world.R.id.iv_setting);

        Activity subscribe = open(main, vip, SubscribeActivity.class);
        // the store stand-in sells nothing: its popup covers the screen, and its OK closes both
        tap(subscribe, subscribe.getWindow().getDecorView().findViewById(com.jalnoren.plugin.xpopup.R.id.confirm_tv));
        assertTrue("the no-products popup's OK", subscribe.isFinishing());

        Activity verify = open(main, parents, MultiVerifyActivity.class);
        // The view model comes from the activity's own ViewModelProvider scope, so it holds the
        // question on show; the right answer is the product of its first two numbers, for example
        // 3 and 4 give 12.
        int[] question = new ViewModelProvider((FragmentActivity) verify).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        for (int id : new int[]{R.id.result1_layout, R.id.result2_layout, R.id.result3_layout,
                R.id.result4_layout, R.id.result5_layout, R.id.result6_layout}) {
            // Every choice must be reachable, the wrong ones too; only the one whose Integer tag
            // equals the product is tapped.
            View choice = reachable(verify.findViewById(id));
            if ((Integer) choice.getTag() == question[0] * question[1]) {
                tap(verify, choice);
            }
        }
        // The intent is read through main's shadow although the verify screen opened it; this
        // relies on that queue holding starts from either activity.
        Activity center = launch(main, WorldParentCenterActivity.class);
        ViewGroup pages = center.findViewById(com.jalnoren.plugin.worldparentcenter.R.id.fl_fragment);
        for (int id : new int[]{com.jalnoren.plugin.worldparentcenter.R.id.rb_setting, com.jalnoren.plugin.worldparentcenter.R.id.rb_download,
                com.jalnoren.plugin.worldparentcenter.R.id.rb_feedback, com.jalnoren.plugin.worldparentcenter.R.id.rb_account}) {
            // The fragment container's last child is taken as the page on show, since a newly
            // added page is placed on top.
            View before = pages.getChildAt(pages.getChildCount() - 1);
            tap(center, center.findViewById(id));
            View page = pages.getChildAt(pages.getChildCount() - 1);
            // The account tab is exempt from the change check and may leave the same child on top;
            // every tab's page must still have a size.
            assertTrue("a tab shows its own page", page != before || id == com.jalnoren.plugin.worldparentcenter.R.id.rb_account);
            assertTrue("the page has room", page.getWidth() > 0 && page.getHeight() > 0);
        }
        // the baby's birthday picker, up on the account page's entry, is confirmed first
        if (center.findViewById(com.jalnoren.plugin.worldparentcenter.R.id.account_top_cover).isShown()) {
            tap(center, center.findViewById(com.jalnoren.plugin.worldparentcenter.R.id.tv_ae_ok));
        }
        Activity login = open(center, center.findViewById(com.jalnoren.plugin.worldparentcenter.R.id.un_login_btn_tv), LoginActivity.class);
        // The sign-in fields are only checked for reachability; nothing is typed into them.
        reachable(login.findViewById(com.jalnoren.plugin.account.R.id.email_et));
        reachable(login.findViewById(com.jalnoren.plugin.account.R.id.password_et));

        // The tap starts the download; if the install never finishes within waitFor's 60 seconds,
        // the assert below fails.
        tap(main, game);
        GameLaunchTest.waitFor(() -> WorldGameManager.getInstance().isInstall("shapes"));
        assertTrue("the game's tap downloads it", WorldGameManager.getInstance().isInstall("shapes"));

        tap(main, main.findViewById(com.ralbetec.jalnoren.world.R.id.ll_age_set));
        // The confirm button belongs to the popup's view, so it is looked up from Main's decor
        // view, and with no age picked the only expected outcome is the age_select_tip toast.
        tap(main, main.getWindow().getDecorView().findViewById(com.ralbetec.jalnoren.world.R.id.btn_tv));
        assertTrue("the age popup's confirm", ShadowToast.showedToast(main.getString(com.ralbetec.jalnoren.world.R.string.age_select_tip)));
    }

    /** The view is shown, has a size, lies inside its window, and a touch at its middle goes to it first. */
    private static View reachable(View view) {
        assertNotNull(view);
        // Messages name the view by its id's resource entry, or by its class for a view without an
        // id.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        Rect box = box(view);
        View root = view.getRootView();
        // Both rectangles are in window coordinates, so a control even partly past an edge fails.
        assertTrue(name + " at " + box + " lies inside the screen", new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box));
        View hit = hit(root, box.centerX(), box.centerY());
        // The hit must be the nearest clickable ancestor of the view itself: a label inside a
        // clickable row passes, while a popup or overlay in front of it fails.
        assertEquals(name + " takes the touch at its middle", clickable(view), hit);
        return view;
    }

    /** Touches the view at its middle, as a finger does. */
    private static void tap(Activity activity, View view) {
        Rect box = box(reachable(view));
        // Both events carry the same down time, and the up comes 60 ms later, well short of a long
        // press.
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Sent to the root, the events take the same path as a real touch, so anything drawn in
        // front intercepts them.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
        // 1500 ms of looper time lets posted click handlers, animations and popups run before the
        // next check.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    private static Activity open(Activity from, View control, Class<? extends Activity> expected) throws Exception {
        tap(from, control);
        return launch(from, expected);
    }

    private static Activity launch(Activity from, Class<? extends Activity> expected) throws Exception {
        // Takes and removes the next queued start; a touch that opened nothing fails on the next
        // line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("the touch opened " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs create, start, resume and makes the window visible, so the new screen is laid
        // out and can take touches.
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        // Window coordinates are the ones a touch sent to the root view uses, which is why hit and
        // tap can share this rectangle.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The clickable view that a touch at (x, y) reaches first: the topmost shown one, as touches go to later children first. */
    private static View hit(View view, int x, int y) {
        // INVISIBLE and GONE views are skipped, and a group whose box misses the point is not
        // entered.
        if (view.getVisibility() != View.VISIBLE || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later children draw on top and are
            // offered a touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group with no clickable child at the point answers for itself if clickable; otherwise
        // null lets the parent go on to earlier siblings behind it.
        return view.isClickable() ? view : null;
    }

    private static View clickable(View view) {
        // Counts the view itself; the walk climbs until it meets a clickable view, so reachable
        // expects one to exist.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
