package com.jalnoren.color.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * readFile gives back the stored text whole, also where a Chinese character falls across the
 * 4 KB read buffer (as in the stored download lists).
 */
@RunWith(RobolectricTestRunner.class)
public class KidsFileUtilsReadTest {

    @Test
    public void chineseTextAcrossBufferBoundaryReadsBackWhole() throws Exception {
        StringBuilder sb = new StringBuilder("{\"title\":\"");
        // The prefix is 10 characters and is padded with 'a' up to 4094 ASCII bytes. The first
        // Chinese character takes 3 UTF-8 bytes, 4094–4096, so it crosses the 4096-byte buffer
        // edge.
        while (sb.length() < 4094) {
            sb.append('a');
        }
        sb.append("小猫涂色\"}");
        String text = sb.toString();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down_maps.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }

        // Decoding each buffer on its own would break that character, and the strings would then
        // differ.
        assertEquals(text, KidsFileUtils.readFile(file));
    }
}
