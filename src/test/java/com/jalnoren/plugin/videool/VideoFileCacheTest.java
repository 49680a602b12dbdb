/*
 * Checks that CacheManager keeps every saved video when two saves arrive while the storage write
 * thread is busy. KidsThreadUtil.executeMmkvSet is used both as a barrier, where a task counting
 * down a latch shows that earlier queued work has run, and as a block, where a task waiting on a
 * latch holds the thread so the two saves queue behind it.
 */
package com.jalnoren.plugin.videool;

import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.CacheManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoFileCacheTest {

    /**
     * Only the id is set; the test checks nothing but keys.
     */
    private static VideoItemBean video(String id) {
        VideoItemBean bean = new VideoItemBean();
        bean.setVideoId(id);
        return bean;
    }

    /** Waits until the storage write thread has run everything queued so far. */
    private static void flushWrites() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        KidsThreadUtil.executeMmkvSet(done::countDown, "test#flush");
        // Fails the test if the queued tasks have not run within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void twoQuickUpdatesKeepBothVideos() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // v0 is saved and flushed before the blocking phase, so it is already stored when v1 and
        // v2 arrive.
        cache.saveAndUpdateVideoFileDataCache(video("v0"));
        flushWrites();

        // the storage write thread is busy while two downloads finish one after the other
        CountDownLatch busy = new CountDownLatch(1);
        KidsThreadUtil.executeMmkvSet(() -> {
            try {
                // The wait is capped at 10 s so the write thread is not held forever if the test
                // fails first.
                busy.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }, "test#busy");
        cache.saveAndUpdateVideoFileDataCache(video("v1"));
        cache.saveAndUpdateVideoFileDataCache(video("v2"));
        // Releases the thread, then flushes, so both queued saves have run before the stored map
        // is read.
        busy.countDown();
        flushWrites();

        Map<String, ?> stored = cache.getVideoFileDataCache();
        // containsAll lets extra keys stay without failing the check, and the message prints the
        // stored keys on failure.
        assertTrue(stored.keySet().toString(), stored.keySet().containsAll(Arrays.asList("v0", "v1", "v2")));
    }
}
