package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.world.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The parent center's baby info page, opened with a birthday stored: it opens, and the birthday picker offers the days
 * of the stored month only, so a confirmed day stays in that month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class BabyInfoBirthdayPickerTest {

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
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ActivityController<? extends Activity> openParentCenter() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name))).get();
        while (!(activity instanceof Main)) {
            Intent next = nextStarted(activity);
            assertNotNull("the start stopped at " + activity, next);
            activity = launch(next).get();
        }
        Activity main = activity;
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        main.findViewById(com.ralbetec.jalnoren.world.R.id.iv_setting).performClick();
        Activity verify = launch(nextStarted(main)).get();
        assertTrue(verify instanceof MultiVerifyActivity);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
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
        Intent parentCenter = nextStarted(main);
        assertNotNull("the right answer opened nothing", parentCenter);
        ActivityController<? extends Activity> center = launch(parentCenter);
        assertTrue(center.get() instanceof WorldParentCenterActivity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return center;
    }

    @Test
    public void pickerOffersOnlyTheDaysOfTheStoredMonth() throws Exception {
        Calendar feb = Calendar.getInstance();
        feb.clear();
        feb.set(2019, Calendar.FEBRUARY, 10);
        ResponeAccountBabyInfoBean.AccountBabyInfoBean stored = new ResponeAccountBabyInfoBean.AccountBabyInfoBean();
        stored.nickName = "Mia";
        stored.birthday = feb.getTimeInMillis();
        AccountUserExtendInfoUtil.get().setBabyInfo(stored);
        // the parent center opens with the baby info already stored
        Activity center = openParentCenter().get();

        // the last day offered for February 2019 is the 28th, and confirming it keeps that date
        ListView days = center.findViewById(R.id.day_view);
        int last = days.getAdapter().getCount() - 2;
        days.performItemClick(days.getAdapter().getView(last, null, days), last, last);
        center.findViewById(R.id.tv_ae_ok).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(AccountUserExtendInfoUtil.get().getBabyInfo().birthday);
        assertEquals(Calendar.FEBRUARY, saved.get(Calendar.MONTH));
        assertEquals(28, saved.get(Calendar.DATE));
    }
}
