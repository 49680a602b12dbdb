/*
 * Builds the dialog activities with Robolectric and clicks their views directly. It checks the
 * stored baby info before and after closing, and the drawable resource each sex icon was created
 * from.
 */
package com.jalnoren.plugin.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The baby info dialog that opens on the home screen: closing it without filling anything in keeps the stored info, and
 * the sex icons show the chosen sex (also in the landscape HomeUpdateBabyInfoDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateBabyInfoVerticalDialogTest {

    @Test
    public void closingWithoutChangesKeepsTheStoredNameAndBirthday() {
        ResponeAccountBabyInfoBean.AccountBabyInfoBean stored = new ResponeAccountBabyInfoBean.AccountBabyInfoBean();
        stored.nickName = "Mia";
        stored.birthday = 1500000000000L;
        // Stored before the dialog is built, so the dialog opens with this name and birthday
        // already saved.
        AccountUserExtendInfoUtil.get().setBabyInfo(stored);

        // setup takes the activity through create, start and resume, so its views exist and accept
        // clicks.
        HomeUpdateBabyInfoVerticalDialog dialog = Robolectric.buildActivity(HomeUpdateBabyInfoVerticalDialog.class).setup().get();
        dialog.findViewById(R.id.img_baby_close).performClick();

        // The close button finishes the activity.
        assertTrue(dialog.isFinishing());
        ResponeAccountBabyInfoBean.AccountBabyInfoBean after = AccountUserExtendInfoUtil.get().getBabyInfo();
        assertEquals("Mia", after.nickName);
        // Both fields still match what was stored, so closing left them as they were.
        assertEquals(1500000000000L, after.birthday);
    }

    @Test
    public void theChosenSexIconShowsSelected() {
        // Both dialog types share these view IDs and icon resources, so one loop checks both; each
        // assertion's message is the class name, naming the dialog that failed.
        for (Class<? extends Activity> type : java.util.List.of(HomeUpdateBabyInfoVerticalDialog.class, HomeUpdateBabyInfoDialog.class)) {
            Activity dialog = Robolectric.buildActivity(type).setup().get();
            // Tapping the male row sets the male icon to its clicked image and the female icon to
            // its unclicked one; the female row below reverses that.
            dialog.findViewById(R.id.lin_baby_male).performClick();
            assertEquals(type.getSimpleName(), R.mipmap.boy_click, iconOf(dialog, R.id.img_baby_male));
            assertEquals(type.getSimpleName(), R.mipmap.girl_unclick, iconOf(dialog, R.id.img_baby_female));
            dialog.findViewById(R.id.lin_baby_female).performClick();
            assertEquals(type.getSimpleName(), R.mipmap.boy_unclick, iconOf(dialog, R.id.img_baby_male));
            assertEquals(type.getSimpleName(), R.mipmap.girl_click, iconOf(dialog, R.id.img_baby_female));
        }
    }

    /**
     * getCreatedFromResId gives the resource ID the ImageView's drawable was loaded from, so it
     * can be compared with the R.mipmap IDs.
     */
    private static int iconOf(Activity dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
