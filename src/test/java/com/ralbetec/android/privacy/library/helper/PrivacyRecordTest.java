package com.ralbetec.android.privacy.library.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.FileIOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy agreement is asked for again after its record is cleared, and when the stored record cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRecordTest {

    @Test
    public void clearedOrUnreadableRecordShowsAgreement() {
        // The module manager gets the Robolectric application before the helper is fetched, so the
        // helper works against this test's application.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PrivacyHelper helper = PrivacyHelper.getDefault();

        // Once a record is stored, the check answers false. Clearing the record makes it answer
        // true again.
        helper.updatePrivacyVerText("2", "2");
        assertFalse(helper.checkPrivacyNeedShow());
        helper.clearPrivacyVerText();
        assertTrue(helper.checkPrivacyNeedShow());

        // The record is stored again first, so that the next assertion tests only the cut-off
        // content that replaces it.
        helper.updatePrivacyVerText("2", "2");
        // a record cut off while it was written
        FileIOUtils.writeFileFromString(helper.generatePrivacyHtmlFilePath("privacy_info.log"),
                "{\"latestPrivacyVer\":\"2\",\"displayPriv");
        assertTrue(helper.checkPrivacyNeedShow());
    }
}
