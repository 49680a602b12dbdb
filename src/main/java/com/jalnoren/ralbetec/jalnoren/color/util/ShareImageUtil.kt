/*
 * Shares drawings by writing a bitmap to a png in the app cache and opening the system chooser.
 * shareImage sends the full bitmap as an image stream. shareUrl sends text that holds the url,
 * with an optional 100px-wide preview attached as clip data. Both methods pass the file through
 * getFileUri to get a Uri that other apps can receive. Each method writes to a fixed file name, so
 * a new share overwrites the last file in its folder.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.log.KidsLogUtil
import java.io.File

/**
 * 用于画面分享的工具类
 */
object ShareImageUtil {

    private const val IMAGE_CACHE_DIR = "images"

    /**
     * 获取文件的Uri
     */
    private fun getFileUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = context.packageName + ".fileprovider"
            FileProvider.getUriForFile(context, authority, file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 将绘画结果图片直接进行分享
     * [context] context
     * [bitmap] 绘画结果图片
     */
    @Throws(RuntimeException::class)
    fun shareImage(context: Context, bitmap: Bitmap) {
        var shareImageDir = File(context.cacheDir, "share")
        if (!shareImageDir.exists()) {
            shareImageDir.mkdirs()
        }
        // This is a fixed name, so each call replaces the previous shared image.
        val shareImageFile = File(shareImageDir, "share.png")
        BitmapUtil.saveToFile(bitmap, shareImageFile.absolutePath)
        val intent = Intent()
        intent.action = (Intent.ACTION_SEND)
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, shareImageFile))
        intent.type = ("image/*")
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * 分享的图片可小一点
     */
    fun shareUrl(context: Context, url: String, previewBitmap: Bitmap?) {
        try {
            var clipData: ClipData? = null
            if (previewBitmap != null && !previewBitmap.isRecycled) {
                var shareImageDir = File(context.cacheDir, IMAGE_CACHE_DIR)
                if (!shareImageDir.exists()) {
                    shareImageDir.mkdirs()
                }
                val shareImageFile = File(shareImageDir, "share.png")

                // The width is fixed at 100px and the height keeps the aspect ratio: a 400x300
                // preview gives 100 / (400/300) = 75px.
                val shareImageBitmap = Bitmap.createScaledBitmap(
                    previewBitmap,
                    100,
                    (100 / (previewBitmap.width.toFloat() / previewBitmap.height)).toInt(),
                    true
                )
                BitmapUtil.saveToFile(shareImageBitmap, shareImageFile.absolutePath)
                // Putting the Uri in ClipData together with FLAG_GRANT_READ_URI_PERMISSION lets
                // the receiving app read the preview file.
                clipData = ClipData.newUri(context.contentResolver, null, getFileUri(context, shareImageFile))
            }

            val title = context.getString(R.string.color_share_creation_title)
            val msgText = context.getString(R.string.color_share_creation_content, url)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TITLE, title)
            intent.putExtra(Intent.EXTRA_TEXT, msgText)
            intent.clipData = clipData
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            // Any failure, such as a failed write or no app to handle the intent, is logged rather
            // than thrown to the caller.
            KidsLogUtil.printStackTrace(e, false)
        }
    }
}
