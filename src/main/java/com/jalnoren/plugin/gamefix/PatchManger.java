/*
 * The flow is blocking. It reads the stored 2D and 3D hashes and sends them to the patch list
 * endpoint. For each returned item it downloads the zip to the release root, unpacks it, and
 * stores its hash only when unpacking produced files. The stored hash both marks what is installed
 * and is sent with the next request, so a patch that is already applied is skipped.
 */
package com.jalnoren.plugin.gamefix;

import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.plugin.gamefix.api.BabyHotFixResponseBean;
import com.jalnoren.plugin.gamefix.api.BabyHotFixService;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;

/**
 * Fetches the game engine patches from the hot fix service, unzips each into its release folder
 * (named by its hash) and records the hash in the engine's preferences, where
 * PluginGameFix.getGamePatchPath reads it.
 */
public class PatchManger {

    /**
     * ROOT holds the downloaded zips and the release folders; the debug paths sit under external
     * storage and this class never writes to them.
     */
    private static final String ROOT = KidsFileUtils.getFileDir("hotfix") + "/";
    private static final String DEBUG_ROOT = KidsFileUtils.getExternalFileDir("hotfix_debug") + "/";
    public static final String GAME2D_DEBUG_PATCH_PATH = DEBUG_ROOT + "game2d/";
    public static final String GAME3D_DEBUG_PATCH_PATH = DEBUG_ROOT + "game3d/";
    public static final String GAME2D_RELEASE_PATCH_PATH = ROOT + "game2d/";
    public static final String GAME3D_RELEASE_PATCH_PATH = ROOT + "game3d/";

    private static final String SP_NAME = "Cocos2dxPrefsFile";
    private static final String KEY_2D = "patch_game2d_md5_config";
    private static final String KEY_3D = "patch_game3d_md5_config";

    private static final PatchManger INSTANCE = new PatchManger();

    public static PatchManger get() {
        return INSTANCE;
    }

    /** Blocking: call off the UI thread. */
    public void startRequestServiceHotFixInfo() {
        // An empty string means no patch is stored for that kind yet; it is sent as is.
        String version2d = SpUtil.getInstance(SP_NAME).get(KEY_2D, "");
        String version3d = SpUtil.getInstance(SP_NAME).get(KEY_3D, "");
        try {
            String host = UrlUtil.getWorldApiHost();
            Call<BabyHotFixResponseBean> call = BBNetwork.getInstance("hotfix", host).create(BabyHotFixService.class)
                    .getHotFixList(host + "Patch/GetPatchList", version2d, version3d);
            BabyHotFixResponseBean bean = call.execute().body();
            // A missing body, a failure flag or no data ends the run without touching the stored
            // hashes.
            if (bean == null || !bean.isSuccess() || bean.data == null) {
                return;
            }
            applyPatches(bean.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPatches(List<BabyHotFixResponseBean.PatchItem> items) {
        for (BabyHotFixResponseBean.PatchItem item : items) {
            if (item == null || TextUtils.isEmpty(item.downloadUrl) || TextUtils.isEmpty(item.patchHash)) {
                continue;
            }
            // patchType 2 selects 3D, and any other value, such as 0 or 1, is treated as 2D.
            boolean is3d = item.patchType == 2;
            String key = is3d ? KEY_3D : KEY_2D;
            // Skips an item whose hash equals the one already stored for its kind, so the same
            // patch is not downloaded twice.
            if (item.patchHash.equals(SpUtil.getInstance(SP_NAME).get(key, ""))) {
                continue;
            }
            // Each patch unpacks into its own folder named by its hash under game2d or game3d;
            // older folders are not removed here.
            String dir = (is3d ? GAME3D_RELEASE_PATCH_PATH : GAME2D_RELEASE_PATCH_PATH) + item.patchHash;
            File zip = new File(ROOT, item.patchHash + ".zip");
            // A file that is not a zip unpacks to nothing: only a patch with files is applied.
            List<File> files = download(item.downloadUrl, zip) ? ZipUtil.unzipFile(zip.getAbsolutePath(), dir) : null;
            if (files != null && !files.isEmpty()) {
                // The hash is recorded only at this point, so a failed download or an empty unpack
                // keeps the previous hash and the item is tried again on the next run.
                SpUtil.getInstance(SP_NAME).set(key, item.patchHash);
                AiolosSingleThread.recordEvent(HotFixAiolosKey.HOTFIX_UNZIP, item.patchHash);
            }
            // Runs for every item that got this far, whether or not it was applied.
            zip.delete();
        }
    }

    private boolean download(String url, File target) {
        // Creates ROOT on first use; the result is not checked, and a missing folder shows up as
        // an exception below that is caught.
        target.getParentFile().mkdirs();
        Request request = new Request.Builder().url(url).build();
        // A fresh OkHttpClient has none of the shared client's interceptors, so downloads are not
        // recorded by HttpMonitor; try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // Streams in 8 KiB chunks so the zip is never held in memory whole; both streams are
            // closed before true is returned.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
