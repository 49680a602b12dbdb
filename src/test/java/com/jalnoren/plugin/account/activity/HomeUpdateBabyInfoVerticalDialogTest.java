package com.jalnoren.plugin.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The baby info dialog that opens on the home screen: closing it without filling anything in keeps the stored info.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateBabyInfoVerticalDialogTest {

    @Test
    public void closingWithoutChangesKeepsTheStoredNameAndBirthday() {
        // The stored info is written before the dialog is built, so the dialog opens with it
        // already in place.
        ResponeAccountBabyInfoBean.AccountBabyInfoBean stored = new ResponeAccountBabyInfoBean.AccountBabyInfoBean();
        stored.nickName = "Mia";
        stored.birthday = 1500000000000L;
        AccountUserExtendInfoUtil.get().setBabyInfo(stored);

        HomeUpdateBabyInfoVerticalDialog dialog = Robolectric.buildActivity(HomeUpdateBabyInfoVerticalDialog.class).setup().get();
        // The dialog is closed without touching any field.
        dialog.findViewById(R.id.img_baby_close).performClick();

        assertTrue(dialog.isFinishing());
        // After the close, the stored bean must still carry the same name and birthday.
        ResponeAccountBabyInfoBean.AccountBabyInfoBean after = AccountUserExtendInfoUtil.get().getBabyInfo();
        assertEquals("Mia", after.nickName);
        assertEquals(1500000000000L, after.birthday);
    }
}
