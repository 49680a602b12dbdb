/*
 * Unpacks a zip stream, opened from a file path or from an asset, into a destination folder, which
 * is created first. It returns the files written, in entry order. Each entry's canonical path must
 * begin with the folder's canonical path plus a separator. Otherwise the whole unpack stops with
 * an IOException, which the public methods turn into null even though earlier entries are already
 * on disk.
 */
package com.jalnoren.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files (from a path or from the assets) into a folder; entries that would land
 * outside the folder are refused.
 */
public class ZipUtil {

    /** The files written, or null when the zip could not be read or written out. */
    public static List<File> unzipFile(String zipFilePath, String destDir) {
        try (InputStream in = new FileInputStream(zipFilePath)) {
            return unzip(in, destDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as unzipFile (folder entries are created as they come). */
    public static List<File> unZipFolder(String zipFilePath, String destDir) {
        return unzipFile(zipFilePath, destDir);
    }

    /** Unpacks a zip from the assets. */
    public static List<File> unzipWithAssets(Context context, String assetPath, String destDir) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return unzip(in, destDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<File> unzip(InputStream source, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out. An entry named "../x" resolves outside the folder and is refused.
        String destPath = dest.getCanonicalPath() + File.separator;
        List<File> files = new ArrayList<>();
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // Folder entries are created but are not listed in the result.
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                // An existing file of the same name is overwritten. zis.read returns only the
                // current entry's bytes and gives -1 at the end of that entry.
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                files.add(out);
            }
        }
        return files;
    }
}
