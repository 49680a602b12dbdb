package com.jalnoren.bbmodule.system.jni;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformSystemTest {

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        KidsSpUtil.init();
    }

    private static BBRouteResponse open(String url) {
        return new Gson().fromJson(PlatformSystem.openProtocol(url, BBRouteConstant.PLATFORM_WEB), BBRouteResponse.class);
    }

    @Test
    public void protocolRunsThroughTheRouteTable() {
        BBRouteResponse set = open("jalnoren://base/setSharedPreferences?{\"key\":\"level\",\"value\":\"7\"}");
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, set.status);

        BBRouteResponse get = open("jalnoren://base/getStringForKey?{\"key\":\"level\"}");
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, get.status);
        // data carries the value JSON-encoded, so the stored 7 comes back wrapped in quotes.
        assertEquals("\"7\"", get.data);
    }

    @Test
    public void missingKeyIsAParamError() {
        // The value is present but key is missing, which gives REQUEST_PARAM_ERROR and not a
        // format error.
        assertEquals(BBRouteConstant.REQUEST_PARAM_ERROR, open("jalnoren://base/setSharedPreferences?{\"value\":\"7\"}").status);
    }

    @Test
    public void unknownInterfaceAndBadLinkAreReported() {
        assertEquals(BBRouteConstant.REQUEST_UNFIND, open("jalnoren://base/noSuchInterface?{}").status);
        assertEquals(BBRouteConstant.REQUEST_FORMAT_ERROR, open("http://base/getStringForKey").status);
    }
}
