// Stand-in for libpag (org.libpag, native-only): a PAG file read from a path, bytes or assets; the native decoder is not here, so only the header is checked.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {

    private final int tagLevel;

    private PAGFile(int tagLevel) {
        this.tagLevel = tagLevel;
    }

    /** Null unless the data starts with the PAG signature. */
    public static PAGFile Load(byte[] bytes) {
        if (bytes == null || bytes.length < 4 || bytes[0] != 'P' || bytes[1] != 'A' || bytes[2] != 'G') {
            return null;
        }
        // Width, height and duration stay zero; libpag decodes them from the file.
        return new PAGFile(bytes[3]);
    }

    public static PAGFile Load(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Load(read(in));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return Load(read(in));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public int tagLevel() {
        return tagLevel;
    }
}
