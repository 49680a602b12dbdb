/*
 * Starts the app from the first launcher activity the package manager lists, follows started
 * screens until Main, and taps the setting button. It then solves the parental multiplication
 * check and checks the intent that follows. nextStarted and launch do the waiting and building for
 * each hop. The test reads the question's two factors from the verify screen's view model and
 * clicks the choice whose tag equals their product.
 */
package com.jalnoren.plugin.googleverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.world.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the world main screen: the setting button asks the parental check, and the right answer opens the parent
 * center on its account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ParentCheckOpensParentCenterTest {

    /**
     * Idles the main looper in half-second steps until the activity records a started intent or a
     * minute passes. It returns null on timeout, so each caller decides how to fail, and reading
     * the intent consumes it.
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
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void rightAnswerOpensTheParentCenter() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only the first match is used; an empty list would throw at get(0).
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name)));
        while (!(activity instanceof Main)) {
            Intent next = nextStarted(activity);
            assertNotNull("the start stopped at " + activity, next);
            activity = launch(next);
        }
        Activity main = activity;
        // Two seconds of looper time let Main finish its start work before the button is tapped.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        main.findViewById(com.ralbetec.jalnoren.world.R.id.iv_setting).performClick();
        Intent check = nextStarted(main);
        assertEquals(MultiVerifyActivity.class.getName(), check.getComponent().getClassName());
        Activity verify = launch(check);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // The question holds two factors in the view model; with 3 and 4, the right choice is the
        // one tagged 12.
        int[] q = new ViewModelProvider((FragmentActivity) verify).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        // The six choices are scanned in order, and the first whose tag equals the product is
        // clicked. If none matches, nothing is clicked and the wait below finds no intent.
        for (int id : new int[]{R.id.result1_layout, R.id.result2_layout, R.id.result3_layout,
                R.id.result4_layout, R.id.result5_layout, R.id.result6_layout}) {
            View choice = verify.findViewById(id);
            if ((Integer) choice.getTag() == q[0] * q[1]) {
                choice.performClick();
                break;
            }
        }

        // The parent center is expected among Main's recorded starts, not the verify screen's.
        Intent parentCenter = nextStarted(main);
        assertNotNull("the right answer opened nothing", parentCenter);
        assertEquals(WorldParentCenterActivity.class.getName(), parentCenter.getComponent().getClassName());
        // The extra must be 1; the -1 default makes a missing extra fail.
        assertEquals(1, parentCenter.getIntExtra(WorldParentCenterActivity.INTENT_INDEX, -1));
    }
}
