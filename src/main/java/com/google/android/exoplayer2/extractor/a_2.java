package com.google.android.exoplayer2.extractor;

/**
 * Seeker 相关工具类
 */

public final class a_2 {

    /**
     * The body is empty, so calling it has no effect on the seeker.
     */
    public static void do__2(BinarySearchSeeker.TimestampSeeker seeker) {

    }

}
