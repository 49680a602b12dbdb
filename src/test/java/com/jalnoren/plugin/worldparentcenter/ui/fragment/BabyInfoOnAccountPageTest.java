/*
 * Drives the app the way a user does, under Robolectric with native graphics at a 960 by 540
 * landscape size. The path starts at the launcher activity and follows each started intent until
 * Main appears. It then taps the settings icon, answers the parental check's multiplication
 * question and lands in WorldParentCenterActivity. openParentCenter is public and static so other
 * tests can reuse this path. nextStarted polls for the next started intent, and launch builds
 * whatever activity class that intent names. The test then works the baby info page: the picker
 * open on entry, confirming a birthday, choosing a sex and the name length limit, with screenshots
 * saved to target/screens.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.UserUtil;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.world.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the world main screen through the parental check to the parent center: its account page holds the baby info
 * (BabyInfoFragment), whose birthday picker opens on entry under a top cover; confirming a birthday and a sex shows
 * them and stores them as the account's baby info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyInfoOnAccountPageTest {

    /**
     * Polls for up to 60 seconds because the next screen can depend on work finishing off the main
     * thread. Each round runs 500 ms of main-looper time, then sleeps 20 ms of real time so other
     * threads can progress, then checks for a started intent. Returns null if nothing starts in
     * time.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent names its target only by class name, so the class is loaded reflectively; the
        // cast assumes that class is an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the test run's working directory; mkdirs does nothing when it
        // already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** From the launcher through Main and the parental check to the parent center, as a user goes. */
    public static Activity openParentCenter() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves the package's launcher activity as the system would, instead of naming a class,
        // and starts from the first match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name)));
        // Each pass launches whatever the current screen starts next, so any number of screens
        // before Main are walked through. A screen that starts nothing within the poll fails the
        // assertion with its name.
        while (!(activity instanceof Main)) {
            Intent next = nextStarted(activity);
            assertNotNull("the start stopped at " + activity, next);
            activity = launch(next);
        }
        Activity main = activity;
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        main.findViewById(com.ralbetec.jalnoren.world.R.id.iv_setting).performClick();
        Activity verify = launch(nextStarted(main));
        assertTrue(verify instanceof MultiVerifyActivity);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // The question is read from the ViewModel rather than from the screen. q holds two
        // factors, and the choice whose tag equals their product is the right answer; for example,
        // 3 and 4 select the layout tagged 12. Only the first match is clicked.
        int[] q = new ViewModelProvider((FragmentActivity) verify).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        for (int id : new int[]{com.ralbetec.jalnoren.verify.R.id.result1_layout, com.ralbetec.jalnoren.verify.R.id.result2_layout,
                com.ralbetec.jalnoren.verify.R.id.result3_layout, com.ralbetec.jalnoren.verify.R.id.result4_layout,
                com.ralbetec.jalnoren.verify.R.id.result5_layout, com.ralbetec.jalnoren.verify.R.id.result6_layout}) {
            View choice = verify.findViewById(id);
            if ((Integer) choice.getTag() == q[0] * q[1]) {
                choice.performClick();
                break;
            }
        }
        // The parent center is expected to be started from Main, not from the check screen, so the
        // poll watches Main.
        Intent parentCenter = nextStarted(main);
        assertNotNull("the right answer opened nothing", parentCenter);
        Activity center = launch(parentCenter);
        assertTrue(center instanceof WorldParentCenterActivity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return center;
    }

    @Test
    public void accountPageEditsTheBabyInfo() throws Exception {
        Activity center = openParentCenter();
        View cover = center.findViewById(R.id.account_top_cover);
        View ageEditor = center.findViewById(R.id.view_age_editor);
        View container = center.findViewById(R.id.lay_bady_info);
        // the birthday picker slides up on entry, the account rows above are covered
        assertEquals(View.VISIBLE, cover.getVisibility());
        // On entry the editor sits flush with the bottom of its container, so its top is the
        // container height minus its own height; for example, 540 and 300 give a y of 240.
        assertEquals(container.getHeight() - ageEditor.getHeight(), (int) ageEditor.getY());
        save(center, "BabyInfoOnAccountPage-picker");

        // Confirming without turning the wheels stores whatever date the picker starts on; the
        // test only needs that date to be positive.
        center.findViewById(R.id.tv_ae_ok).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ResponeAccountBabyInfoBean.AccountBabyInfoBean stored = AccountUserExtendInfoUtil.get().getBabyInfo();
        assertNotNull(stored);
        assertTrue(stored.birthday > 0);
        // The expected label is the age computed from the stored birthday plus a fixed suffix, so
        // it ties the shown text to what was stored.
        String age = UserUtil.calculateAge(stored.birthday) + "周岁";
        assertEquals(age, ((TextView) center.findViewById(R.id.tv_baby_birthday)).getText().toString());
        assertEquals(View.GONE, cover.getVisibility());
        // After confirming, the editor's top equals the container height, meaning it has moved
        // fully below the visible area.
        assertEquals(container.getHeight(), (int) ageEditor.getY());
        // With the sex still unset, the incomplete marker stays visible until the sex is confirmed
        // below.
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_not_complete).getVisibility());

        // Tapping the sex row covers the account rows again for its own editor; confirming the
        // default choice stores sex 1 and shows its label.
        center.findViewById(R.id.lay_baby_age).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, cover.getVisibility());
        center.findViewById(R.id.tv_ge_ok).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("男宝宝", ((TextView) center.findViewById(R.id.tv_baby_age)).getText().toString());
        assertEquals(1, AccountUserExtendInfoUtil.get().getBabyInfo().sex);
        assertEquals(View.GONE, center.findViewById(R.id.tv_not_complete).getVisibility());

        // the name keeps at most eight characters
        EditText name = center.findViewById(R.id.et_baby_name);
        // Eleven characters set directly, without typing, still come back as the first eight, so
        // the length limit applies to setText as well.
        name.setText("Alexandrina");
        assertEquals("Alexandr", name.getText().toString());
        save(center, "BabyInfoOnAccountPage-done");
    }
}
