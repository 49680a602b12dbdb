package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * {@link TrackOutput} 工具类
 */

public final class d_2 {

    public static int do__2(TrackOutput trackOutput, DataReader input, int length,
                            boolean allowEndOfInput) throws IOException {
        // Always passes 0 as the sample data part; returns the count sampleData reports.
        return trackOutput.sampleData(input, length, allowEndOfInput, 0);
    }

    public static void if__2(TrackOutput trackOutput, ParsableByteArray data,
                             int length) {
        // Always passes 0 as the sample data part.
        trackOutput.sampleData(data, length, 0);
    }
}
