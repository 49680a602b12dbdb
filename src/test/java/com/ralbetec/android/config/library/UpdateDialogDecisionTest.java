/*
 * Puts a fresh BBConfigV2Impl into BBConfig's static mImpl by reflection, then feeds it server
 * JSON through the private handleConfigForBeans. serve() parses the JSON into a map from config
 * name to a list of ServerCommonBean and invokes that method on impl. The assertions read through
 * BBConfig.getInstance() and DialogFactory, so they see the beans impl built. Each serve call
 * replaces what the one before it fed, so the last call decides the dialog answer.
 */
package com.ralbetec.android.config.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.helper.DialogFactory;
import com.ralbetec.android.util.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server config items parsed into the update and gray-release beans, and the update dialog shown
 * only for a newer version inside its time window.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogDecisionTest {

    private BBConfigV2Impl impl;

    @Before
    public void setUp() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // getInstance runs before the field is replaced, so the test's impl is the last value
        // written to mImpl before any assertion reads it.
        BBConfig.getInstance();
        impl = new BBConfigV2Impl();
        Field f = BBConfig.class.getDeclaredField("mImpl");
        f.setAccessible(true);
        // set(null, ...) writes a static field; the instance argument is ignored.
        f.set(null, impl);
    }

    private void serve(String json) throws Exception {
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items = GsonUtils.fromJson(json,
                new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType());
        // Class.getDeclaredMethod does not search other types, so the lookup names
        // IBBConfigImplStrategy, where the method is declared; invoke then runs it on impl.
        Method m = IBBConfigImplStrategy.class.getDeclaredMethod("handleConfigForBeans", ConcurrentHashMap.class);
        m.setAccessible(true);
        m.invoke(impl, items);
    }

    /**
     * Builds two items. updateConfig carries the window's start and end and a data string holding
     * targetUpdateVersion and one shown SoftUpdate button. grayReleaseConfig carries the same
     * target, showPersent 99 and notifyCount 2. data is JSON inside a JSON string, so its quotes
     * are escaped twice: update(100000, 0, 0) yields startTime 0, endTime 0 and
     * targetUpdateVersion 100000 in both items.
     */
    private static String update(int target, long start, long end) {
        return "{\"updateConfig\":[{\"configID\":1,\"configVerID\":1,\"startTime\":" + start + ",\"endTime\":" + end
                + ",\"data\":\"{\\\"targetUpdateVersion\\\":" + target
                + ",\\\"buttonList\\\":[{\\\"actionCode\\\":\\\"SoftUpdate\\\",\\\"isShow\\\":1}]}\"}],"
                + "\"grayReleaseConfig\":[{\"configID\":2,\"data\":\"{\\\"targetUpdateVersion\\\":" + target
                + ",\\\"showPersent\\\":99,\\\"notifyCount\\\":2}\"}]}";
    }

    @Test
    public void parsesBeansAndShowsNewerUpdate() throws Exception {
        // Start and end of 0 count as an open window here, since the update dialog is expected to
        // be allowed.
        serve(update(100000, 0, 0));
        assertEquals(100000, BBConfig.getInstance().getUpdateConfig().getTargetUpdateVersion());
        assertEquals("SoftUpdate", BBConfig.getInstance().getUpdateConfig().getButtonList().get(0).getActionCode());
        assertEquals(2, BBConfig.getInstance().getGrayReleaseConfig().getNotifyCount());
        // The served JSON has no comment item, so its bean stays null.
        assertNull(BBConfig.getInstance().getCommentConfigBean());
        assertTrue(DialogFactory.getInstance().isCanShowUpdateDialog());
        // an update dialog that can show keeps the gray-release dialog away
        assertFalse(DialogFactory.getInstance().isCanShowGrayReleaseDialog());
    }

    @Test
    public void noUpdateForOldVersionOrClosedWindow() throws Exception {
        // Target version 0 is not newer than the installed version, so no dialog.
        serve(update(0, 0, 0));
        assertFalse(DialogFactory.getInstance().isCanShowUpdateDialog());
        // A window that ended a minute ago blocks the dialog even for target 100000.
        serve(update(100000, 0, System.currentTimeMillis() - 60_000));
        assertFalse(DialogFactory.getInstance().isCanShowUpdateDialog());
    }
}
