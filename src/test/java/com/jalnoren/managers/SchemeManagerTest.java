package com.jalnoren.managers;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.utils.KidsUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeManagerTest {
    private static final String LINK = SchemeManager.SCHEME + "://" + SchemeManager.HOST
            + "/open?protocol=" + Uri.encode("jalnoren://web?url=https%3A%2F%2Fexample.org%2Fa") + "&from=push";

    private static String pending() throws Exception {
        Field field = SchemeManager.class.getDeclaredField("schemeLink");
        field.setAccessible(true);
        return (String) field.get(SchemeManager.getInstance());
    }

    @Test
    public void linkParamsAreParsedAndDecoded() {
        Map<String, String> params = KidsUrlUtil.getUrlParamsMap(LINK);
        assertEquals("jalnoren://web?url=https%3A%2F%2Fexample.org%2Fa", params.get("protocol"));
        assertEquals("push", params.get("from"));
    }

    @Test
    public void firstLinkWaitsUntilHandledAndLaterOnesAreIgnored() throws Exception {
        SchemeManager manager = SchemeManager.getInstance();
        manager.saveScheme(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        manager.saveSchemeLink(SchemeManager.SCHEME + "://" + SchemeManager.HOST + "/other");
        assertEquals(LINK, pending());

        manager.handleScheme();
        assertNull(pending());
    }
}
