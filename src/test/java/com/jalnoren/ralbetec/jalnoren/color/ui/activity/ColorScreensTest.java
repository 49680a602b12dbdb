package com.jalnoren.ralbetec.jalnoren.color.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.ColorCreationActivity;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.jalnoren.service.coloring.api.color.ColorMainPao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The colouring screens, opened the way the app opens them: the plugin route opens the main page,
 * a listed picture opens the edit page, the creation page's draw button and the sticker page's
 * back button lead back to the edit page of their picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorScreensTest {

    @Before
    public void setUp() {
        // the app's requests go to a closed port on this machine, never to the addresses in the code
        System.setProperty("app.server.url", "http://127.0.0.1:9/");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server.url");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void png(File dir, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pluginRouteOpensMainScreen() throws Exception {
        Activity host = host();
        assertTrue(ColorMainPao.gotoMainActivity(host));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), next.getComponent().getClassName());

        ColorMainActivity main = Robolectric.buildActivity(ColorMainActivity.class, next).setup().get();
        waitFor(() -> main.findViewById(R.id.theme_vp) != null);
        assertNotNull(main.findViewById(R.id.vp_page));
        assertNotNull(main.findViewById(R.id.theme_classify_rv));
        assertNotNull(main.findViewById(R.id.theme_vp));
    }

    @Test
    public void openingAPictureShowsItInTheEditScreen() throws Exception {
        // a downloaded theme, as the main page lists it
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themeRes/t1");
        dir.mkdirs();
        png(dir, ThemePathHelper.FILE_NAME_LINE, Color.TRANSPARENT);
        png(dir, ThemePathHelper.FILE_NAME_COLOR, Color.RED);
        png(dir, ThemePathHelper.FILE_NAME_ORIGIN, Color.WHITE);
        try (FileWriter w = new FileWriter(new File(dir, ThemePathHelper.FILE_NAME_AREA))) {
            w.write("[{\"color\":\"#FF0000\",\"areas\":[[0,0,1,1]]}]");
        }
        ThemePathHelper.savePath("t1", "md5", 1, dir.getAbsolutePath());
        ColorThemeFieldDataBean.FileUrlData file = new ColorThemeFieldDataBean.FileUrlData();
        file.fileMD5 = "md5";
        ColorThemeItem theme = new ColorThemeItem();
        theme.setThemeId("t1");
        theme.setVersion(1);
        theme.setFileUrlData(new ArrayList<>(Collections.singletonList(file)));
        theme.setPicUrl(new File(dir, ThemePathHelper.FILE_NAME_ORIGIN).getAbsolutePath());
        ColorThemeClassifyItem classify = new ColorThemeClassifyItem();
        classify.setCategoryId(1);
        classify.setThemeBeanList(new ArrayList<>(Collections.singletonList(theme)));
        ThemeDataHelper.setClassifyList(new ColorThemeClassifyList(Collections.singletonList(classify)));

        Activity host = host();
        MainThemeListHelper.openTheme(host, 1f, new EditPageOpenParam.Builder().setThemeId("t1"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), next.getComponent().getClassName());

        ColorEditActivity edit = Robolectric.buildActivity(ColorEditActivity.class, next).setup().get();
        ColoringGLSurfaceView canvas = edit.findViewById(R.id.gl_surface_view);
        waitFor(() -> "t1".equals(canvas.getRender().getThemeId()));
        // the picture's files are loaded into the painting canvas; its thumbnail shows meanwhile
        assertEquals("t1", canvas.getRender().getThemeId());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.theme_iv).getVisibility());
    }

    @Test
    public void creationPageDrawButtonOpensItsTheme() throws Exception {
        Activity host = host();
        ThemeHelper.openCreationPage(host, CreationOpenParam.CREATOR.newBuilder()
                .withCreationId("c1").withThemeId("t2").withCategoryId(1).build());
        Intent next = shadowOf(host).getNextStartedActivity();
        ColorCreationActivity creation = Robolectric.buildActivity(ColorCreationActivity.class, next).setup().get();
        waitFor(() -> creation.findViewById(R.id.edit_button) != null);

        creation.findViewById(R.id.edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(creation).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("t2", EditPageOpenParam.CREATOR.parseIntent(edit).getThemeId());
    }

    @Test
    public void stickerPageBackSavesAndReturnsToEdit() throws Exception {
        Activity host = host();
        Bitmap render = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        render.eraseColor(Color.RED);
        ColorStickerEditActivity.open(host, render, new StickerOpenParam("t3", "d3", 1f, 1, true));
        Intent next = shadowOf(host).getNextStartedActivity();
        ColorStickerEditActivity sticker = Robolectric.buildActivity(ColorStickerEditActivity.class, next).setup().get();
        waitFor(() -> sticker.findViewById(R.id.diy_theme_layout).getWidth() > 0);

        sticker.findViewById(R.id.iv_back).performClick();
        waitFor(sticker::isFinishing);
        Intent edit = shadowOf(sticker).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        EditPageOpenParam param = EditPageOpenParam.CREATOR.parseIntent(edit);
        assertEquals("t3", param.getThemeId());
        assertEquals("d3", param.getDrawId());
        assertEquals("贴纸页", param.getPageFrom());
    }
}
