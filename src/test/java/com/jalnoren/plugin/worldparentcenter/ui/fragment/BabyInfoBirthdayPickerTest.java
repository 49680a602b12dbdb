package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean;
import com.jalnoren.plugin.worldparentcenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The parent center's baby info page, opened with a birthday stored: it opens, and the birthday picker offers the days
 * of the stored month only, so a confirmed day stays in that month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class BabyInfoBirthdayPickerTest {

    @Test
    public void pickerOffersOnlyTheDaysOfTheStoredMonth() throws Exception {
        Calendar feb = Calendar.getInstance();
        // clear() drops the current time of day, so the birthday is local midnight of 10 February
        // 2019.
        feb.clear();
        // February 2019 is not a leap month, so it has 28 days.
        feb.set(2019, Calendar.FEBRUARY, 10);
        ResponeAccountBabyInfoBean.AccountBabyInfoBean stored = new ResponeAccountBabyInfoBean.AccountBabyInfoBean();
        stored.nickName = "Mia";
        stored.birthday = feb.getTimeInMillis();
        AccountUserExtendInfoUtil.get().setBabyInfo(stored);
        // the parent center opens with the baby info already stored
        Activity center = BabyInfoOnAccountPageTest.openParentCenter();

        // the last day offered for February 2019 is the 28th, and confirming it keeps that date
        ListView days = center.findViewById(R.id.day_view);
        // The adapter holds one item after the last day, so count - 2 is the 28th.
        int last = days.getAdapter().getCount() - 2;
        // Position and id are both passed as the same index.
        days.performItemClick(days.getAdapter().getView(last, null, days), last, last);
        center.findViewById(R.id.tv_ae_ok).performClick();
        // The main looper is run for 1 s so the confirm's posted work stores the birthday.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(AccountUserExtendInfoUtil.get().getBabyInfo().birthday);
        // The month is still February, so the day did not roll over into March.
        assertEquals(Calendar.FEBRUARY, saved.get(Calendar.MONTH));
        assertEquals(28, saved.get(Calendar.DATE));
    }
}
