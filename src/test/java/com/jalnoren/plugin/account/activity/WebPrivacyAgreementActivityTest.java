/*
 * Opens WebPrivacyAgreementActivity in agreement-dialog mode on a bundled asset page, checks the
 * unread prompt is visible, clicks the have-read view, and asserts the agreement flag is stored as
 * true and the activity is finishing. BBModuleManager and PersistConfig are initialised first
 * because the activity and its storage use them.
 */
package com.jalnoren.plugin.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalnoren.plugin.account.R;
import com.jalnoren.utils.sp.process.KidsDefaultSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy agreement page: the parent's agreement is kept and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPrivacyAgreementActivityTest {

    @Test
    public void agreeingKeepsTheChoiceAndCloses() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPrivacyAgreementActivity.class)
                .putExtra("URL_KEY", "file:///android_asset/web/privacy_agreement.html")
                .putExtra("AGREEMENT_TYPE_KEY", WebPrivacyAgreementActivity.TYPE_AGREEMENT_DIALOG);
        WebPrivacyAgreementActivity activity = Robolectric.buildActivity(WebPrivacyAgreementActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_have_unRead).getVisibility());
        activity.findViewById(R.id.tv_have_read).performClick();

        // Default false, so a flag that was never written fails the assertion.
        assertTrue(new KidsDefaultSpUtil().getBoolean("privacy_agreement", false));
        assertTrue(activity.isFinishing());
    }
}
