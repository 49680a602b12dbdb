/*
 * Grants READ_PHONE_STATE, sets a ready SIM with a fixed operator on the TelephonyManager shadow,
 * and checks that getShuChuanAdUrl replaces the __CA__ placeholder with the carrier code.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralbetec.jalnoren.AsmProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A report URL's __CA__ carries the SIM's carrier when the phone state may be read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportUtilCarrierTest {

    @Test
    public void carrierComesFromTheSimOperator() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46001");
        // Both AsmProxy fields are reset before the call, so the URL depends on the shadow values
        // set above and not on state left by another test.
        AsmProxy.simOperator = "";
        AsmProxy.fetchSimOperator = false;

        // Only the context and the template matter here. The other arguments are zero or empty,
        // and the rest of the URL must come back unchanged.
        String url = ReportUtil.getShuChuanAdUrl(app, "https://ad.test/r?ca=__CA__", 0, 0, "", 0, 0);

        assertEquals("https://ad.test/r?ca=2", url); // 46001: 联通 = 2
    }
}
