package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorsFactory} 工具类
 */

public final class c_2 {

    static {
        // 触发 ExtractorsFactory 的初始化
        ExtractorsFactory factory = ExtractorsFactory.EMPTY;
    }

    public static Extractor[] do__2(ExtractorsFactory extractorsFactory, Uri uri,
                                    Map<String, List<String>> responseHeaders) {
        // Only the no-argument overload is used, so uri and responseHeaders have no effect.
        return extractorsFactory.createExtractors();
    }

    public static Extractor[] if__2() {
        return new Extractor[0];
    }

}
