/*
 * Queues downloads of remote images into app-specific external folders and returns a file URL
 * string at once, without waiting for the download to finish. Both methods take the last path
 * segment of the URL and strip any query to name the local file. They then pass the full URL and
 * the target path to the shared download manager.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import android.text.TextUtils;

import com.jalnoren.color.download.ResDownloadManager;
import com.jalnoren.color.utils.KidsFileUtils;

import java.io.File;

public class BundleResDownUtil {

    public static String downImageRes(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        File resImageDir = new File(KidsFileUtils.getExternalFileDir("resBundleImage"));
        // A URL with no slash keeps the whole string, since lastIndexOf gives -1 and the substring
        // then starts at 0.
        String imagePath = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String mImagePath = imagePath;
        if (imagePath.contains("?")) {
            // Cuts at the last '?', so "b.png?v=2" is saved locally as "b.png".
            mImagePath = imagePath.substring(0, imagePath.lastIndexOf("?"));
        }
        File resImageFile = new File(resImageDir, mImagePath);
        ResDownloadManager.getInstance().download(imageUrl
                , resImageFile.getAbsolutePath());

        return "file:///android_asset/res_splite/default-page/" + imagePath;
    }

    public static String downThemeRes(String themeId, String themeCoverUrl) {
        if (TextUtils.isEmpty(themeCoverUrl)) {
            return "";
        }
        File resImageDir = new File(KidsFileUtils.getExternalFileDir("resBundleTheme"));
        String themePath = themeCoverUrl.substring(themeCoverUrl.lastIndexOf("/") + 1);
        String mThemePath = themePath;
        if (themePath.contains("?")) {
            mThemePath = themePath.substring(0, themePath.lastIndexOf("?"));
        }
        String path = resImageDir.getAbsolutePath() + "/" + themeId + "/" + mThemePath;
        ResDownloadManager.getInstance().download(themeCoverUrl
                , path);
        return "file:///android_asset/resBundleTheme/" + themeId + "/" + mThemePath;
    }
}
