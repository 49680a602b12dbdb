/*
 * Static helpers over bundled app assets: existence checks, copying to disk, bitmap decoding,
 * reading text or bytes, building asset URLs, and listing folders as JSON-style arrays. Each
 * method opens its own stream. Failures are logged and turned into false, null, an empty string or
 * an empty array rather than thrown. Only filepathes keeps state, caching its listings through
 * KidsSpUtil.
 */
package com.jalnoren.color.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /**
     * JSON-array text that filepathes returns for an empty path when there is no cached listing
     * and no stored AssetsPathConfig value.
     */
    private static final String defaultAssetPath = "[\"biap_addata.json\",\"chrome_100_percent.pak\",\"dbconfig_dataprocess.xml\",\"dbconfig_sharjah.xml\",\"dialects.xml\",\"fallback-locales\",\"feature\",\"filedownloader.properties\",\"frame\",\"grs_networkprobe_server_config.json\",\"grs_sdk_server_config.json\",\"grs_sp.bks\",\"hmsrootcas.bks\",\"hw_pc_magic_window_application_list.xml\",\"hw_pc_white_apps.xml\",\"hw_pc_white_apps_pad.xml\",\"icudtl.dat\",\"images\",\"locales#lang_az\",\"locales#lang_en\",\"locales#lang_ja\",\"locales#lang_zh\",\"oppo_openmarket.json\",\"pfw\",\"pkinfo\",\"privacy_policy_setting.html\",\"res\",\"res_splite\",\"res_splite#lang_ar\",\"res_splite#lang_en\",\"res_splite#lang_es\",\"res_splite#lang_fr\",\"res_splite#lang_in\",\"res_splite#lang_ja\",\"res_splite#lang_ko\",\"res_splite#lang_pt\",\"res_splite#lang_ru\",\"res_splite#lang_th\",\"res_splite#lang_vi\",\"res_splite#lang_zh\",\"resources.pak\",\"sfpconfig.json\",\"snapshot_blob_32.bin\",\"snapshot_blob_64.bin\",\"softap_channels_policy.xml\",\"src\",\"stored-locales\",\"svga\",\"ukeyapp.xml\",\"water.frag\",\"water.vert\",\"web\",\"webkit\",\"wifi_policy.xml\",\"wifipro_regexlist.xml\",\"world_main\"]";

    /**
     * 判断Assets里面的文件是否存在
     */
    public static boolean checkFileExist(Context context, String fileName) {
        AssetManager mAssetManager = context.getAssets();
        InputStream mInputStram = null;
        boolean mHasFile = false;
        try {
            // Existence is tested by opening the asset: a missing name throws, is logged and
            // leaves false. Once open succeeds the result stays true, even if close then fails.
            mInputStram = mAssetManager.open(fileName);
            mHasFile = true;
            if (null != mInputStram) {
                mInputStram.close();
            }
        } catch (Exception mException) {
            KidsLogUtil.printStackTrace(mException);
        }
        return mHasFile;
    }

    public static void copy(Context context, String assetName, String path, String name) {
        String filePath = path + "/" + name;
        File parent = new File(path);
        // mkdir creates just the last directory level, so the parent of path must already exist.
        if (!parent.exists()) {
            parent.mkdir();
        }

        File file = new File(filePath);
        try {
            // The copy runs only when path/name does not exist yet, so an existing file is never
            // overwritten.
            if (!file.exists()) {
                InputStream is = context.getResources().getAssets().open(assetName);
                FileOutputStream fos = new FileOutputStream(filePath);
                byte[] buffer = new byte[7 * 1024];
                int cnt = 0;
                while ((cnt = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, cnt);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file matters: otherwise the exists check above would skip every
            // later attempt and keep the broken copy.
            try {
                FileUtils.delete(file);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static Bitmap decodeBitmapFromAssetWithSampleSize(Context context, String assetName, @IntRange(from = 1L) int sampleSize) {
        Bitmap ret = null;
        try (InputStream is = context.getAssets().open(assetName)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With sampleSize 4 each side is a quarter of the original, so the bitmap holds a
            // sixteenth of the pixels. Null comes back when the asset won't open or won't decode.
            opts.inSampleSize = sampleSize;
            ret = BitmapFactory.decodeStream(is, null, opts);
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }

        return ret;
    }

    public static Bitmap decodeBitmapFromAssets(Context context, String assetName) {
        Bitmap ret = null;
        try (InputStream is = context.getAssets().open(assetName)) {
            ret = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String filepathes(String path) {

        // Lookup under AssetsPathList and this path, matching the set call at the end, so a folder
        // that was already listed is answered from storage.
        String cachePaths = (String) KidsSpUtil.get(SpKey.AssetsPathList, path);
        if (!TextUtils.isEmpty(cachePaths)) {
            KidsLogUtil.releaseLogI("path=" + path + ";cachePaths filepathes=" + cachePaths);
            return cachePaths;
        }
        if (TextUtils.isEmpty(path)) {
            String pathConfig = (String) KidsSpUtil.get(SpKey.AssetsPathConfig, "");
            if (TextUtils.isEmpty(pathConfig)) {
                KidsLogUtil.releaseLogI("path=" + path + ";defaultAssetPath filepathes=" + defaultAssetPath);
                return defaultAssetPath;
            } else if (!TextUtils.equals(pathConfig, "[]")) {
                KidsLogUtil.releaseLogI("path=" + path + ";pathConfig filepathes=" + pathConfig);
                return pathConfig;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        AssetManager assetManager = BBModuleManager.getContext().getAssets();
        try {
            String[] fileNames = assetManager.list(path);
            // A comma follows every name but the last: two names give ["a","b"], and no names give
            // "[]".
            for (int iii = 0; iii < fileNames.length; iii++) {
                if (iii < fileNames.length - 1) {
                    builder.append("\"" + fileNames[iii] + "\",");
                } else {
                    builder.append("\"" + fileNames[iii] + "\"");
                }
            }
            builder.append("]");

        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        KidsSpUtil.set(SpKey.AssetsPathList, path, builder.toString());
        KidsLogUtil.releaseLogI("filepathes=" + builder.toString());
        return builder.toString();
    }

    public static String getAssetsContent(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();

        try (InputStream is = context.getAssets().open(fileName)) {
            // One read sized by available(), decoded with the platform default charset; an
            // IOException gives an empty string.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            sb.append(new String(buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 从 assets 读取数据
     */
    public static byte[] readFormAssets(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return new byte[0];
        }

        byte[] mByte = new byte[0];
        try {
            // Opened through BBModuleManager's context, not a caller-supplied one; any IOException
            // gives an empty array.
            InputStream is = BBModuleManager.getContext().getAssets().open(fileName);
            mByte = new byte[is.available()];
            is.read(mByte);
            is.close();
        } catch (IOException mE) {
            KidsLogUtil.printStackTrace(mE);
            mByte = new byte[0];
        }

        return mByte;
    }

    /**
     * 获取 assets 下文件地址
     */
    public static String getFilePath(String fileName) {
        return "file:///android_asset/" + fileName;
    }
}
