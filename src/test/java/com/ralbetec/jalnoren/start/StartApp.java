/*
 * Resolves the manifest's launcher activity, starts it through Robolectric, and then drives the
 * main looper until the running activity starts another one, which is launched in turn, for at
 * most eight activities. At each step, show idles the looper, prints the visible view tree with
 * ids, texts and bounds, and draws the decor view into a PNG under target/screens named by step
 * and class. The loop ends early when an activity starts nothing within 60 seconds.
 */
package com.ralbetec.jalnoren.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android starts it, from the manifest (its Application, then its launcher activity),
 * follows each activity that the running one starts, prints each activity reached with its views, and saves a PNG of
 * each screen under target/screens. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = launch(launcherIntent());
        for (int step = 0; step < 8 && activity != null; step++) {
            show(activity, step);
            Intent next = null;
            long end = System.currentTimeMillis() + 60_000;
            // Each round runs 500 ms of main looper time so posted and delayed work can run, then
            // sleeps so background threads can progress; the first started intent ends the wait.
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("== no further activity started by " + activity.getClass().getName());
                break;
            }
            // The next activity is launched with the intent exactly as it was started, extras
            // included.
            activity = launch(next);
        }
    }

    /** The launcher activity that the manifest names. */
    static Intent launcherIntent() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        // When several activities match, the first one returned is used.
        return main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, whose class is then loaded by name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== activity: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Idles first so that layout and posted work are done before printing and drawing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        printViews(root, "  ");
        // Falls back to 1280x720 when layout left the decor view with a zero size, so createBitmap
        // gets a positive size.
        int w = root.getWidth() > 0 ? root.getWidth() : 1280;
        int h = root.getHeight() > 0 ? root.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name joins step and simple class name; for example, step 0 with Main gives
        // 0-Main.png.
        File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved: " + png.getPath());
    }

    static void printViews(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Prints the resource entry name when the id resolves, and the numeric id when the
            // lookup throws.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
