// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): where parsed movies keep their files.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {

    public static final SVGACache INSTANCE = new SVGACache();

    private volatile File root = new File(System.getProperty("java.io.tmpdir"), "svga");

    private SVGACache() {
    }

    public void onCreate(Context context) {
        root = new File(context.getCacheDir(), "svga");
    }

    public String buildCacheKey(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String buildCacheKey(URL url) {
        return buildCacheKey(url.toString());
    }

    public File buildCacheDir(String cacheKey) {
        return new File(root, cacheKey);
    }
}
