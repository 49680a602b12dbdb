/*
 * Creates a cache folder unzip1 holding pack/theme1 with the line, colour and origin image files,
 * all empty, and checks that getPathByUnZipPath on unzip1 returns theme1's absolute path, which
 * sits two folders down.
 */
package com.jalnoren.ralbetec.jalnoren.color.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * 解压后的主题目录：图片在顶层文件夹下一层的文件夹里时也能找到
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePathHelperTest {

    @Test
    public void themeNestedUnderTopLevelFolderIsFound() throws Exception {
        File unzip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip1");
        File theme = new File(unzip, "pack/theme1");
        theme.mkdirs();
        // Only the file names are created, each file empty, so the lookup is found from the names
        // present.
        for (String name : new String[]{ThemePathHelper.FILE_NAME_LINE, ThemePathHelper.FILE_NAME_COLOR, ThemePathHelper.FILE_NAME_ORIGIN}) {
            new File(theme, name).createNewFile();
        }
        assertEquals(theme.getAbsolutePath(), ThemePathHelper.getPathByUnZipPath(unzip.getAbsolutePath()));
    }
}
