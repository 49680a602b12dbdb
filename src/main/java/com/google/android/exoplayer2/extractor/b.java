package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * An {@link ExtractorsFactory} that returns an empty list of extractors.
 **/
public final class b implements ExtractorsFactory {

    /**
     * The single shared instance, since the constructor is private.
     */
    public static final b do__2 = new b();

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        // The uri and headers are ignored; the result is the same as the no-argument form.
        return c_2.do__2(this, uri, responseHeaders);
    }

    @Override
    public Extractor[] createExtractors() {
        // A new empty array on every call.
        return c_2.if__2();
    }

    private b() {
    }
}
