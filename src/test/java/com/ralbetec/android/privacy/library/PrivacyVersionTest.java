/*
 * Walks PrivacyHelper.getDefault() through one sequence. With no record yet the dialog must show.
 * Recording version "2" stops it. Raising the latest version to "3" brings it back as an update.
 * Accepting it stores "3" as the displayed version.
 */
package com.ralbetec.android.privacy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy dialog shows on first run and again when a newer agreement version arrives, until
 * the shown version is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVersionTest {

    @Test
    public void showsUntilCurrentVersionAccepted() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PrivacyHelper helper = PrivacyHelper.getDefault();

        // Nothing has been recorded yet, so a fresh start needs the dialog.
        assertTrue(helper.checkPrivacyNeedShow());

        helper.updatePrivacyVerText("2", "2");
        assertFalse(helper.checkPrivacyNeedShow());

        // The latest version is now above the displayed "2", so the dialog is needed again, and as
        // an update.
        helper.updateLatestPrivacyVerText("3");
        assertTrue(helper.checkPrivacyNeedShow());
        assertTrue(helper.isShowUpdatePrivacy());

        // Accepting copies the latest version "3" into the displayed version.
        helper.privacyShowClickProcess();
        assertFalse(helper.checkPrivacyNeedShow());
        assertEquals("3", helper.getLocalPrivacyInfo().getDisplayPrivacyVer());
    }
}
