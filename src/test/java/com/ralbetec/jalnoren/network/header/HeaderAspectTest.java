package com.ralbetec.jalnoren.network.header;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.config.library.head.ConfigXXTeaHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The modules' header aspects join every business header: the config header, which adds no
 * account fields itself, carries the logged-in account through the account header aspect.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderAspectTest {

    @After
    public void tearDown() {
        // Logging out afterwards keeps this account out of other tests that share the default
        // account center.
        BBAccountCenter.getDefault().updateUserInfo(null);
    }

    @Test
    public void loggedInAccountGoesIntoAnotherModulesHeader() {
        UserBean user = new UserBean();
        user.setAccountID(42);
        user.setLoginCode("code-1");
        BBAccountCenter.getDefault().updateUserInfo(user);

        // The config header adds no account fields itself, so these can only come from the account
        // header aspect.
        Map<String, String> header = new ConfigXXTeaHeader().getMergeHeaderMap();

        // The account ID was set as a number and comes back as text.
        assertEquals("42", header.get("AccountID"));
        assertEquals("code-1", header.get("LoginCode"));
    }
}
