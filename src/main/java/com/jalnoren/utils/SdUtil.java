package com.jalnoren.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Free space of the storage that holds the game packages, and its display form.
 */
public class SdUtil {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    public static long getSDAvailableSizeByte() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free bytes = block size × available blocks. Any failure reports 0.
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Free bytes left after keeping limitSize in reserve; 0 when there is not that much. */
    public static long getGameSDAvailableSizeByte(long limitSize) {
        // For example, 5GB free with 1GB in reserve gives 4GB; a reserve above the free space
        // gives 0.
        long availableSize = getSDAvailableSizeByte() - limitSize;
        return availableSize < 0 ? 0 : availableSize;
    }

    /** e.g. 512B, 1.5KB, 20.3MB, 1.25GB. */
    public static String getFormatSize(long size) {
        // Binary units, e.g. 1536 gives "1.5KB". Locale.US keeps the decimal point a dot.
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return String.format(Locale.US, "%.1fKB", size / (double) KB);
        } else if (size < GB) {
            return String.format(Locale.US, "%.1fMB", size / (double) MB);
        }
        return String.format(Locale.US, "%.2fGB", size / (double) GB);
    }

    public static String getFormatSize(double size) {
        // The fraction of a byte is dropped before formatting.
        return getFormatSize((long) size);
    }

    /** Size bands for analytics: whole GB below 10GB, then tens of GB. */
    public static String getFormatSizeForAnalysis(long size) {
        // Whole GB, floored. For example, 0.5GB gives "<1G", 9.9GB gives "9G" and 25GB gives
        // "20G+".
        long gb = size / GB;
        if (gb < 1) {
            return "<1G";
        } else if (gb < 10) {
            return gb + "G";
        }
        return (gb / 10 * 10) + "G+";
    }
}
