/*
 * Robolectric tests of the area helper, loaded from an area.json written into the cache directory
 * before each test. The file maps red to one rectangle and green to a three-number entry. The
 * tests check which colours are read, lookup by colour, and the fill-animation radius, including
 * the fallback radius of 2 for an unknown colour or a malformed rectangle.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.jalnoren.ralbetec.jalnoren.color.core.bean.ColorArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * 填色规则：区域色图中的颜色对应 area.json 的区域，填色动画半径为点击点到区域矩形最远角的距离
 */
@RunWith(RobolectricTestRunner.class)
public class AreaHelperTest {

    private AreaHelper helper;

    @Before
    public void setUp() throws Exception {
        // A fresh theme1 folder under the app's cache directory holds the area file; mkdirs has no
        // effect if it already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme1");
        dir.mkdirs();
        File area = new File(dir, "area.json");
        try (FileWriter w = new FileWriter(area)) {
            // The green entry's rectangle has only three numbers, making it the malformed case in
            // the radius tests.
            w.write("[{\"color\":\"#FF0000\",\"areas\":[[0,0,100,50]]},{\"color\":\"#00FF00\",\"areas\":[[1,2,3]]}]");
        }
        helper = new AreaHelper(RuntimeEnvironment.getApplication());
        // loadAreaData is a suspend function, so runBlocking passes it the continuation and waits
        // until the file is loaded before any test runs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> helper.loadAreaData(area.getAbsolutePath(), continuation));
    }

    @Test
    public void areaColorsComeFromAreaFile() {
        List<Integer> colors = helper.getImageAreaColors();
        // The colours come back in the file's order, red then green.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN), colors);
        ColorArea red = helper.getColorAreaByColor(Color.RED);
        assertNotNull(red);
        // Blue is not in the file, so no area is found.
        assertNull(helper.getColorAreaByColor(Color.BLUE));
    }

    @Test
    public void radiusReachesFarthestCornerOfArea() {
        // image 200x100, area rect normalised to [0,0,0.5,0.5]; point at the top-left corner
        float radius = helper.findAreaRadius(Color.RED, 200, 100, new float[]{0f, 0f});
        // The normalised rectangle's far corner is (0.5, 0.5), so the distance from (0, 0) is
        // sqrt(0.25 + 0.25) = sqrt(0.5), about 0.7071.
        assertEquals((float) Math.sqrt(0.5), radius, 1e-5f);
    }

    @Test
    public void unknownColorOrBadRectGivesDefaultRadius() {
        // Blue has no area and green's rectangle has three numbers; both give the default radius
        // of exactly 2.
        assertEquals(2f, helper.findAreaRadius(Color.BLUE, 200, 100, new float[]{0f, 0f}), 0f);
        assertEquals(2f, helper.findAreaRadius(Color.GREEN, 200, 100, new float[]{0f, 0f}), 0f);
    }
}
