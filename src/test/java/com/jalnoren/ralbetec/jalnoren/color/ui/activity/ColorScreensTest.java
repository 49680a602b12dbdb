/*
 * Drives the colouring screens under Robolectric, starting each activity from the intent the app
 * itself builds and then asserting on the next started intent or on views found in the window.
 * setUp starts an HTTP server on a free local port and points the app.server.url system property
 * at it; the server answers the page-data request with PAGE, picture requests with a small blue
 * PNG, and everything else with ResultCode 1. tearDown clears that property and stops the server.
 * downloadedTheme writes theme t1 under the files dir so that screens can open it without the
 * network. Screens load on other threads, so tests poll with waitFor, or with stepUntil where a
 * looping animation keeps the main looper busy.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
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
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.DiyThemeLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyBitmapTagView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ThemeRecyclerView;
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.jalnoren.service.coloring.api.color.ColorMainPao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The colouring screens, opened the way the app opens them: the plugin route opens the main page
 * with the themes the server gives, a listed picture opens the edit page with the shipped palette,
 * "my paintings" lists the saved works, the creation page's draw button and the sticker page's
 * back button lead back to the edit page of their picture, a sticker picked from the sticker page's
 * palette lands on the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorScreensTest {
    /** the colouring main page as the stand-in server gives it: three categories, the first with two themes */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"p\",\"areaData\":["
            + "{\"areaID\":\"a1\",\"style\":{\"fieldData\":{\"title\":\"Animals\",\"categoryID\":7}},\"data\":["
            + "{\"id\":\"t1\",\"title\":\"Cat\",\"picUrl\":\"%1$spic/t1.png\",\"fieldData\":{\"fileUrlData\":[{\"fileUrl\":\"%1$stheme/t1.zip\",\"fileMD5\":\"m1\"}]}},"
            + "{\"id\":\"t2\",\"title\":\"Dog\",\"picUrl\":\"%1$spic/t2.png\",\"fieldData\":{\"fileUrlData\":[{\"fileUrl\":\"%1$stheme/t2.zip\",\"fileMD5\":\"m2\"}]}}]},"
            + "{\"areaID\":\"a2\",\"style\":{\"fieldData\":{\"title\":\"Castles\",\"categoryID\":8}},\"data\":["
            + "{\"id\":\"t3\",\"title\":\"Tower\",\"picUrl\":\"%1$spic/t3.png\",\"fieldData\":{\"fileUrlData\":[{\"fileUrl\":\"%1$stheme/t3.zip\",\"fileMD5\":\"m3\"}]}}]},"
            + "{\"areaID\":\"a3\",\"style\":{\"fieldData\":{\"title\":\"Food\",\"categoryID\":9}},\"data\":["
            + "{\"id\":\"t4\",\"title\":\"Cake\",\"picUrl\":\"%1$spic/t4.png\",\"fieldData\":{\"fileUrlData\":[{\"fileUrl\":\"%1$stheme/t4.zip\",\"fileMD5\":\"m4\"}]}}]}]}}";

    /**
     * Set in setUp for each test; base() reads its bound port, so base() is valid only after setUp
     * has created the server.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // the app's requests go to a stand-in server on this machine, never to the addresses in the code
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on the root path serves every request and chooses the body by the request
        // path alone; the method and query are not looked at.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith("/PageCenter/PageData")) {
                // Every %1$s placeholder in PAGE takes the server's base URL, so each picUrl
                // becomes base + pic/tN.png and each zip URL becomes base + theme/tN.zip, both
                // pointing back at this server.
                body = String.format(PAGE, base()).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/pic/")) {
                // Any picture path gets the same 4×4 blue PNG, which is enough for a thumbnail to
                // decode.
                body = pngBytes(Color.BLUE);
            } else {
                // Theme zip downloads and every other call fall through to this JSON body with
                // ResultCode 1 and an empty message.
                body = "{\"ResultCode\":\"1\",\"ResultMessage\":\"\"}".getBytes(StandardCharsets.UTF_8);
            }
            // Status 200 and the exact byte length must be sent before the body is written;
            // closing the stream in try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start(), so base() reads the port the server really bound; this is the
        // address the app's requests are pointed at.
        System.setProperty("app.server.url", base());
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so no later test sees a URL to a closed
        // port.
        System.clearProperty("app.server.url");
        server.stop(0);
    }

    private String base() {
        // Port 0 in setUp lets the system pick a free port; if it picks 51234, the result ends in
        // :51234/, and the trailing slash lets PAGE's paths such as pic/t1.png append directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static byte[] pngBytes(int color) {
        // A 4×4 bitmap filled with one colour and encoded as PNG; for PNG the quality argument of
        // 100 is ignored but still required by the signature.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** the theme list of the category on screen (the pager keeps its neighbours beside it) */
    private static RecyclerView shownThemes(View view) {
        // Searches depth first and returns the first list that is shown, lies at screen x = 0 and
        // has a non-empty ColorThemeAdapter, or null if none does. The x = 0 test is what tells
        // the current page apart from its laid-out neighbours, which are also shown but sit at
        // other x offsets.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view instanceof ThemeRecyclerView && view.isShown() && at[0] == 0
                && ((RecyclerView) view).getAdapter() instanceof ColorThemeAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownThemes(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 60 seconds of wall time, so the caller's next assertion reports
        // the failure. Each round runs the due main-thread tasks, then sleeps 50 ms so that
        // network and loader threads can make progress.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Activity host() {
        // A plain activity brought to the resumed state; it serves only as the context whose
        // started intents are read back with getNextStartedActivity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void png(File dir, String name, int color) throws Exception {
        // Same as pngBytes, but writes the 4×4 PNG to dir/name.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void mainScreenShowsServedThemesAndATapOpensOne() throws Exception {
        Activity host = host();
        // The plugin entry point must report success and start the main page from host.
        assertTrue(ColorMainPao.gotoMainActivity(host));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from that very intent runs it through create, start and resume
        // with the extras the app set.
        ColorMainActivity main = Robolectric.buildActivity(ColorMainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // The themes arrive through the HTTP request, so the list appears only after several
        // looper rounds.
        waitFor(() -> shownThemes(root) != null);
        RecyclerView list = shownThemes(root);
        assertNotNull("the main page shows the served themes", list);
        ColorThemeAdapter themes = (ColorThemeAdapter) list.getAdapter();
        // Two items: the category on screen is PAGE's first, Animals, holding Cat t1 and Dog t2,
        // while Castles and Food hold one theme each.
        assertEquals(2, themes.getItemCount());
        assertEquals("t1", themes.getItem(0).getThemeId());
        assertEquals("t2", themes.getItem(1).getThemeId());

        // The adapter can count items before the list has laid out any row, and the click needs a
        // bound holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pending main-thread tasks run before the intent is read, in case the click handler posts
        // its startActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("t1", EditPageOpenParam.CREATOR.parseIntent(edit).getThemeId());
    }

    @Test
    public void aTapInTheMiddleOfAThemePictureOpensIt() throws Exception {
        Activity host = host();
        assertTrue(ColorMainPao.gotoMainActivity(host));
        ColorMainActivity main = Robolectric.buildActivity(ColorMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for the list and also for its second row, theme t2, to be bound.
        waitFor(() -> shownThemes(root) != null && shownThemes(root).findViewHolderForAdapterPosition(1) != null);
        View picture = shownThemes(root).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_img);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // The centre of theme_img in window coordinates; a down and then an up 50 ms later at that
        // point, sent through the decor view, go down the real touch path, including any parent
        // that intercepts touches, rather than calling performClick.
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("t2", EditPageOpenParam.CREATOR.parseIntent(edit).getThemeId());
    }

    /** a downloaded theme t1, as the main page lists it */
    private static File downloadedTheme() throws Exception {
        // Uses the files dir rather than the cache, since t1 is recorded through savePath below as
        // a finished download at this path.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themeRes/t1");
        dir.mkdirs();
        // The three image files ThemePathHelper names, each a 4×4 PNG in its own colour.
        png(dir, ThemePathHelper.FILE_NAME_LINE, Color.TRANSPARENT);
        png(dir, ThemePathHelper.FILE_NAME_COLOR, Color.RED);
        png(dir, ThemePathHelper.FILE_NAME_ORIGIN, Color.WHITE);
        try (FileWriter w = new FileWriter(new File(dir, ThemePathHelper.FILE_NAME_AREA))) {
            // One colour entry, #FF0000, with a single area list, written as JSON text.
            w.write("[{\"color\":\"#FF0000\",\"areas\":[[0,0,1,1]]}]");
        }
        // md5 and version 1 match the item's fileMD5 and setVersion below, so the item and the
        // saved path describe the same download.
        ThemePathHelper.savePath("t1", "md5", 1, dir.getAbsolutePath());
        ColorThemeFieldDataBean.FileUrlData file = new ColorThemeFieldDataBean.FileUrlData();
        file.fileMD5 = "md5";
        ColorThemeItem theme = new ColorThemeItem();
        theme.setThemeId("t1");
        theme.setVersion(1);
        theme.setFileUrlData(new ArrayList<>(Collections.singletonList(file)));
        // picUrl is a local file path, so the thumbnail loads without the server.
        theme.setPicUrl(new File(dir, ThemePathHelper.FILE_NAME_ORIGIN).getAbsolutePath());
        ColorThemeClassifyItem classify = new ColorThemeClassifyItem();
        classify.setCategoryId(1);
        classify.setThemeBeanList(new ArrayList<>(Collections.singletonList(theme)));
        // Makes one category, id 1, holding only t1, the theme list that ThemeDataHelper holds.
        ThemeDataHelper.setClassifyList(new ColorThemeClassifyList(Collections.singletonList(classify)));
        return dir;
    }

    private static int panelColourCount(View view, int count) {
        // Depth-first search for a panel_rv view whose adapter holds exactly count items; returns
        // count as soon as one matches, otherwise -1. The cast assumes that any panel_rv view is a
        // RecyclerView. For example, panelColourCount(pages, 14) is 14 once a palette page shows
        // fourteen colours and -1 while none does.
        if (view.getId() == R.id.panel_rv && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() == count) {
            return count;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (panelColourCount(((android.view.ViewGroup) view).getChildAt(i), count) == count) {
                    return count;
                }
            }
        }
        return -1;
    }

    @Test
    public void openingAPictureShowsItInTheEditScreenWithTheShippedPalette() throws Exception {
        downloadedTheme();
        Activity host = host();
        // Goes through the same helper the main list uses, with a builder that carries only the
        // theme id.
        MainThemeListHelper.openTheme(host, 1f, new EditPageOpenParam.Builder().setThemeId("t1"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), next.getComponent().getClassName());

        ColorEditActivity edit = Robolectric.buildActivity(ColorEditActivity.class, next).setup().get();
        ColoringGLSurfaceView canvas = edit.findViewById(R.id.gl_surface_view);
        // Waits until the canvas's renderer reports t1 as its theme.
        waitFor(() -> "t1".equals(canvas.getRender().getThemeId()));
        // the picture's files are loaded into the painting canvas; its thumbnail shows meanwhile
        assertEquals("t1", canvas.getRender().getThemeId());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.theme_iv).getVisibility());

        // the palette holds the shipped colours.json: one page of fourteen colours
        ViewPager pages = edit.findViewById(R.id.palette_vp);
        // Waits for both the pager's adapter and a bound panel list of exactly fourteen colours.
        waitFor(() -> pages.getAdapter() != null && panelColourCount(pages, 14) == 14);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(14, panelColourCount(pages, 14));
    }

    @Test
    public void myPaintingsListsTheSavedWorks() throws Exception {
        File dir = downloadedTheme();
        // a saved painting of t1, recorded as the painting screen records it
        File preview = new File(dir, "preview_d1.png");
        png(dir, preview.getName(), Color.GREEN);
        // Records d1 for t1 with an empty list and zero values, together with the green preview,
        // through the manager the painting screen uses.
        DrawRecordManager.getInstance().handleSaveDrawRecord("t1", new CanvasRecordBean("d1", Collections.emptyList(), 0f, 0L, 0L), preview.getAbsolutePath());
        // The finally block deletes the saved record even when an assertion fails.
        try {
            Activity host = host();
            assertTrue(ColorMainPao.gotoMainActivity(host));
            ColorMainActivity main = Robolectric.buildActivity(ColorMainActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // The button exists only once the main page's layout is inflated.
            waitFor(() -> main.findViewById(R.id.btn_to_my_painting) != null);
            main.findViewById(R.id.btn_to_my_painting).performClick();
            // The works list is looked up in the whole window rather than only in the activity's
            // content view.
            waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.rv_local) != null);
            RecyclerView works = main.getWindow().getDecorView().findViewById(R.id.rv_local);
            assertNotNull("my paintings opened", works);
            // One item, the single saved work, listed under its theme t1.
            assertEquals(1, works.getAdapter().getItemCount());
            assertEquals("t1", ((ColorThemeAdapter) works.getAdapter()).getItem(0).getThemeId());
        } finally {
            // the record manager keeps its records process-wide: delete the painting as the app does
            DrawRecordManager.getInstance().deleteDrawRecord("t1",
                    DrawRecordManager.getInstance().getDrawRecord("t1").getCanvasPreviewList().get(0), false);
        }
    }

    @Test
    public void creationPageDrawButtonOpensItsTheme() throws Exception {
        Activity host = host();
        // Creation c1 of theme t2 in category 1; drawing from this page must open t2.
        ThemeHelper.openCreationPage(host, CreationOpenParam.CREATOR.newBuilder()
                .withCreationId("c1").withThemeId("t2").withCategoryId(1).build());
        Intent next = shadowOf(host).getNextStartedActivity();
        ColorCreationActivity creation = Robolectric.buildActivity(ColorCreationActivity.class, next).setup().get();
        waitFor(() -> creation.findViewById(R.id.edit_button) != null);

        creation.findViewById(R.id.edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit intent is read from the creation activity, not from host, because the creation
        // page starts it.
        Intent edit = shadowOf(creation).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("t2", EditPageOpenParam.CREATOR.parseIntent(edit).getThemeId());
    }

    @Test
    public void stickerPageBackSavesAndReturnsToEdit() throws Exception {
        Activity host = host();
        // A 40×40 red bitmap serves as the rendered picture handed to the sticker page.
        Bitmap render = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        render.eraseColor(Color.RED);
        ColorStickerEditActivity.open(host, render, new StickerOpenParam("t3", "d3", 1f, 1, true));
        Intent next = shadowOf(host).getNextStartedActivity();
        ColorStickerEditActivity sticker = Robolectric.buildActivity(ColorStickerEditActivity.class, next).setup().get();
        // A width above zero means the picture layout has been measured and laid out before back
        // is pressed.
        waitFor(() -> sticker.findViewById(R.id.diy_theme_layout).getWidth() > 0);

        sticker.findViewById(R.id.iv_back).performClick();
        // Back may take several looper rounds before the page finishes; the edit intent is read
        // only once isFinishing is true.
        waitFor(sticker::isFinishing);
        Intent edit = shadowOf(sticker).getNextStartedActivity();
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        EditPageOpenParam param = EditPageOpenParam.CREATOR.parseIntent(edit);
        assertEquals("t3", param.getThemeId());
        assertEquals("d3", param.getDrawId());
        // pageFrom must be exactly the label string the sticker page passes.
        assertEquals("贴纸页", param.getPageFrom());
    }

    /** the sticker page, opened with a rendered picture as the edit page's Save opens it */
    private static ColorStickerEditActivity stickerPage(String themeId, String drawId) {
        // Same opening as the back test but with false as the last argument; returns the activity
        // after create, start and resume, with no wait for layout.
        Activity host = host();
        Bitmap render = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        render.eraseColor(Color.RED);
        ColorStickerEditActivity.open(host, render, new StickerOpenParam(themeId, drawId, 1f, 1, false));
        return Robolectric.buildActivity(ColorStickerEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** the list of stickers (or frames) on a page of the sticker palette, once laid out */
    private static RecyclerView palettePage(ViewPager2 pages, int page) {
        // A ViewPager2's first child is its internal RecyclerView and each palette page is one of
        // its rows, so the page's holder, and with it the result, is null until that page is laid
        // out.
        RecyclerView.ViewHolder pageHolder = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(page);
        return pageHolder == null ? null : pageHolder.itemView.findViewById(R.id.panel_rv);
    }

    @Test
    public void aStickerPickedFromThePaletteLandsOnThePicture() throws Exception {
        ColorStickerEditActivity sticker = stickerPage("t5", "d5");
        DiyThemeLayout picture = sticker.findViewById(R.id.diy_theme_layout);
        ViewPager2 pages = sticker.findViewById(R.id.palette_vp);
        // Two pager items: the frames page at 0 and the stickers page at 1.
        waitFor(() -> picture.getWidth() > 0 && pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);

        // the shipped palette: the frames page, then the stickers page
        pages.setCurrentItem(1, false);
        waitFor(() -> palettePage(pages, 1) != null && palettePage(pages, 1).findViewHolderForAdapterPosition(0) != null);
        RecyclerView stickers = palettePage(pages, 1);
        assertNotNull("the palette shows a page of stickers", stickers);
        // The shipped stickers page holds three stickers; position 0 is the circle sticker checked
        // below.
        assertEquals(3, stickers.getAdapter().getItemCount());
        // Clicks the row's iv_sticker view rather than the row itself.
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sticker).performClick();
        waitFor(() -> picture.stickerCount() == 1);
        assertEquals(1, picture.stickerCount());
        // The new sticker becomes the current edit view, and its tag id is the asset path of the
        // sticker picked.
        assertEquals("sticker/sticker_circle.png", ((DiyBitmapTagView) picture.getCurrentEditView()).getTagId());
    }

    private static void tap(View root, View view) {
        // The view's centre in window coordinates; a down at time 0 and an up at 50 ms make one
        // short tap with no meta state. Sending it through root lets interception and any guide
        // overlay above the view take part.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * a new user's first sticker tab opens the sticker guide, and the sticker its finger points at lands on the picture;
     * the second guide then shown over it is ended by a touch, so its loop does not run on into the next test
     */
    @Test
    public void theFirstStickerPickedThroughTheGuideLandsOnThePicture() throws Exception {
        ColorStickerEditActivity sticker = stickerPage("t6", "d6");
        DiyThemeLayout picture = sticker.findViewById(R.id.diy_theme_layout);
        RecyclerView tabs = sticker.findViewById(R.id.palette_classify_rv);
        View root = sticker.getWindow().getDecorView();
        // Waits for layout and for the tab at position 1, the stickers tab, to be bound.
        waitFor(() -> picture.getWidth() > 0 && tabs.findViewHolderForAdapterPosition(1) != null);

        tap(root, tabs.findViewHolderForAdapterPosition(1).itemView);
        // the palette looks for the first sticker half a second after the tab turns its page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> root.findViewById(R.id.finger_iv) != null);
        // Tapping the guide's finger picks the sticker it points at, not the one at position 0.
        tap(root, root.findViewById(R.id.finger_iv));
        // stepUntil rather than waitFor from here on, because the guide's animation keeps the
        // looper from going idle.
        stepUntil(() -> picture.stickerCount() == 1);
        assertEquals(1, picture.stickerCount());
        // The guide points at the square sticker, while the palette test above picks the circle at
        // position 0.
        assertEquals("sticker/sticker_square.png", ((DiyBitmapTagView) picture.getCurrentEditView()).getTagId());

        // 100 ms later the second guide shows over the new sticker and loops until a touch on it dismisses it
        stepUntil(() -> root.findViewById(R.id.kiv_trialing) != null);
        // The second guide's focus area is reached through kiv_trialing's parent; the tap goes to
        // its last child.
        ViewGroup focus = ((View) root.findViewById(R.id.kiv_trialing).getParent()).findViewById(R.id.background_view);
        // Waits until that child has a width, so the tap lands inside it.
        stepUntil(() -> focus.getChildAt(focus.getChildCount() - 1).getWidth() > 0);
        tap(root, focus.getChildAt(focus.getChildCount() - 1));
        // kiv_trialing leaving the window marks the guide as ended.
        stepUntil(() -> root.findViewById(R.id.kiv_trialing) == null);
        assertNull("a touch ends the second guide", root.findViewById(R.id.kiv_trialing));
    }

    /**
     * Runs the main thread's tasks one at a time, moving the clock on 10 ms when none is due: while
     * the second sticker guide loops, idle() and idleFor() never run out of animation frames.
     */
    private static void stepUntil(BooleanSupplier done) throws InterruptedException {
        // Same 60-second wall-clock limit as waitFor, so a timeout shows up as the caller's failed
        // assertion.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // When no task is due, the clock moves on 10 ms so that the next delayed task or
            // animation frame becomes due.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            // Runs one task per round, so done is checked between tasks even while frames keep
            // being scheduled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
