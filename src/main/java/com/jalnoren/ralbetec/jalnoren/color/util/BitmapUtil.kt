/*
 * Provides bitmap helpers for a coloring feature: decoding and stretching images, checking how
 * much of a picture is still pure white, flipping a picture vertically onto a white canvas with an
 * optional overlay and watermark, framing a photo, and writing results to app-private files or the
 * shared picture collection through MediaStore. The main save path runs storeToPicture into
 * reverseAndFormatBitmap, then reverseAndFormatDraw and, if asked, drawWatermark, and ends in
 * saveToMedia with a name from generateImageFilename. The object shares one Paint, a lazily built
 * date formatter and a Random across all calls. Several methods recycle bitmaps they create or
 * receive, so callers must not use those instances afterwards.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.ralbetec.android.base.BBModuleManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID
import timber.log.Timber

object BitmapUtil {
    /**
     * One paint instance used by drawWatermark and reverseAndFormatDraw on every call;
     * offscreenRenderThemeWithFrame declares its own local paint of the same name instead.
     */
    private val antiPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }

    /**
     * Created on first use by generateImageFilename; Locale.ENGLISH keeps the digits ASCII
     * whatever the device language is.
     */
    private val formatter by lazy {
        SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH)
    }

    /**
     * Source of the numeric suffix in generateImageFilename.
     */
    private val random by lazy {
        Random()
    }

    /**
     * 计算白色像素占比
     */
    @WorkerThread
    @JvmStatic
    fun calculateWhitePixelPercentage(originalBitmap: Bitmap): Boolean {
        // Returns false when more than 30% of the sampled pixels are exactly Color.WHITE (opaque
        // 0xFFFFFFFF), and true otherwise; near-white pixels are not counted.
        val width = originalBitmap.width
        val height = originalBitmap.height
        // 过小的图片不做判断
        if(width < 50 || height < 50){
            // Images under 50 px on either side return true without sampling.
            return true
        }

        // 缩小 20 倍计算，提升计算效率
        val targetWidth = width / 20
        val targetHeight = height / 20
        // With filtering off, sampled pixels keep source values instead of blends, so pure white
        // stays exactly Color.WHITE.
        val bitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, false)

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val totalPixels = bitmapWidth * bitmapHeight
        val pixels = IntArray(totalPixels)
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)

        // 白色像素占比超过 30% 判定为未完成
        val threshold = (totalPixels * 0.3f).toInt()
        var whitePixelCount = 0
        for (i in 0 until totalPixels) {
            if (pixels[i] == Color.WHITE) {
                if (++whitePixelCount > threshold) {
                    if (KidsAppUtil.isAppTestMode()) {
                        KidsToastUtil.toastLong("测试:提前退出，超过30%未填充～～～")
                    }
                    return false
                }
            }
        }

        if (whitePixelCount > threshold) {
            if (KidsAppUtil.isAppTestMode()) {
                KidsToastUtil.toastLong("测试:白色色块大于30%，未完成～～～")
            }
            return false
        }
        return true
    }

    @JvmStatic
    fun copyAssetImageToFile(context: Context, assetName: String, dstPath: String) {
        // Any failure is printed and swallowed, so the caller gets no signal and a partly written
        // file may remain at dstPath.
        try {
            context.assets.open(assetName).use { inputStream ->
                FileOutputStream(dstPath).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun decodeBitmapFromFileWithSize(path: String, width: Int, height: Int): Bitmap {
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and the !! then
        // throws instead of returning.
        val bitmap = BitmapFactory.decodeFile(path)
        try {
            return resizeBitmap(bitmap!!, width, height)
        } finally {
            // Runs after resizeBitmap has drawn into its own new bitmap, so only the resized
            // RGB_565 copy survives.
            bitmap.recycle()
        }
    }

    @JvmStatic
    fun decodeBitmapWithSize(resources: Resources, @DrawableRes resourceID: Int, width: Int, height: Int): Bitmap {
        // Stretches to exactly width x height with independent X and Y factors, so aspect ratio is
        // not kept; a 400x232 image asked for 200x116 gets 0.5 on both axes.
        val bitmap = BitmapFactory.decodeResource(resources, resourceID)
        // 计算出需要缩放的比例
        val scaleX = width.toFloat() / bitmap.width
        val scaleY = height.toFloat() / bitmap.height

        val matrix = Matrix()
        // 缩放图片动作
        matrix.postScale(scaleX, scaleY, 0f, 0f)

        // ARGB_8888 keeps the drawable's transparency, which matters when the result is drawn over
        // another image, as the watermark is.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        canvas.drawBitmap(bitmap, matrix, paint)
        // The decoded full-size drawable is freed once drawn; only the scaled output is returned.
        bitmap.recycle()

        return output
    }

    @JvmStatic
    fun drawWatermark(canvas: Canvas, width: Int, height: Int) {
        // Sizes are relative to a 2048 px reference width. For a 1024x1024 image scale is 0.5 and
        // space 50, so the watermark is 200x116 and lands with its bottom-right corner 50 px in
        // from the canvas's bottom-right corner. A 1024x2048 image gives scaleX 0.25 and space 25.
        val scale = width / 2048f
        val scaleX = width / height.toFloat() * scale
        val space = (scaleX * 100).toInt()
        // 水印
        val watermarkBgBitmap = decodeBitmapWithSize(BBModuleManager.getContext().resources,
            R.drawable.color_img_watermark, (200 * 2 * scale).toInt(), (116 * 2 * scale).toInt())
        // Placement uses canvas.width and canvas.height, not the width and height arguments, while
        // the size comes from the arguments.
        val sourceWatermarkBgRect = Rect(0, 0, watermarkBgBitmap.width, watermarkBgBitmap.height)
        val targetWatermarkBgRect = Rect(
            canvas.width - sourceWatermarkBgRect.width() - space,
            canvas.height - sourceWatermarkBgRect.height() - space,
            canvas.width - space,
            canvas.height - space
        )
        canvas.drawBitmap(watermarkBgBitmap, sourceWatermarkBgRect, targetWatermarkBgRect, antiPaint)
        watermarkBgBitmap.recycle()
    }

    /**
     * 获取 Bitmap 的压缩格式
     */
    private fun getBitmapFormat(fileName: String): Bitmap.CompressFormat {
        // Matching is by lowercase extension; any other or missing extension falls back to PNG.
        val lowerCaseFileName = fileName.lowercase()
        return when {
            lowerCaseFileName.endsWith(".png") -> Bitmap.CompressFormat.PNG
            lowerCaseFileName.endsWith(".jpg") || lowerCaseFileName.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
            // 处理 WEBP 的兼容性
            lowerCaseFileName.endsWith(".webp") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // API 30+ 支持 WEBP_LOSSLESS 无损压缩
                    Bitmap.CompressFormat.WEBP_LOSSLESS
                } else {
                    // 低版本使用默认的 WEBP 压缩
                    Bitmap.CompressFormat.WEBP
                }
            }
            else -> Bitmap.CompressFormat.PNG
        }
    }

    /**
     * 获取文件的 MIME 类型
     */
    private fun getMimeType(fileName: String): String? {
        // Returns null for unknown extensions, in which case saveToMedia stores no MIME type
        // column.
        val lowerCaseFileName = fileName.lowercase()
        return when {
            lowerCaseFileName.endsWith(".png") -> "image/png"
            lowerCaseFileName.endsWith(".jpg") || lowerCaseFileName.endsWith(".jpeg") -> "image/jpeg"
            lowerCaseFileName.endsWith(".webp") -> "image/webp"
            lowerCaseFileName.endsWith(".gif") -> "image/gif"
            else -> null
        }
    }

    @JvmStatic
    fun offscreenRenderThemeWithFrame(oriBitmap: Bitmap, photoFramePath: String): Bitmap {
        // If the frame cannot be decoded, the original bitmap instance itself is returned
        // unchanged.
        val frameBitmap: Bitmap = BitmapFactory.decodeFile(photoFramePath) ?: return oriBitmap
        val antiPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        // Margins are truncated to whole pixels; a 1000x1000 photo gets 39 px on each side, so it
        // is drawn into (39, 39, 961, 961).
        val (partyW, partyH) = calculatePhotoFrameMargin(oriBitmap.width, oriBitmap.height).toInt()
        // RGB_565 has no alpha, so the white fill shows wherever neither the photo nor the frame
        // covers.
        val targetBitmap = Bitmap.createBitmap(oriBitmap.width, oriBitmap.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(targetBitmap).apply {
            // Filter flags added here apply to every draw on this canvas.
            drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            drawColor(Color.WHITE)
        }

        // 取中间部分填充容器
        val partyDst = Rect().apply {
            set(partyW, partyH, oriBitmap.width - partyW, oriBitmap.height - partyH)
        }
        canvas.drawBitmap(
            oriBitmap,
            Rect(0, 0, oriBitmap.width, oriBitmap.height),
            partyDst,
            antiPaint
        )

        // 拉伸相框到全屏
        partyDst.set(0, 0, oriBitmap.width, oriBitmap.height)
        canvas.drawBitmap(
            frameBitmap,
            Rect(0, 0, frameBitmap.width, frameBitmap.height),
            partyDst,
            antiPaint
        )
        return targetBitmap
    }

    @JvmStatic
    fun resizeBitmap(source: Bitmap, width: Int, height: Int): Bitmap {
        // 计算出需要缩放的比例
        val scaleX = width.toFloat() / source.width
        val scaleY = height.toFloat() / source.height

        val matrix = Matrix()
        // 缩放图片动作
        matrix.postScale(scaleX, scaleY, 0f, 0f)

        // RGB_565 halves memory against ARGB_8888 but drops alpha.
        val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(targetBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        canvas.drawBitmap(source, matrix, paint)
        return targetBitmap
    }

    /**
     * 翻转格式化 Bitmap
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    fun reverseAndFormatBitmap(orgBitmap: Bitmap, overlay: Bitmap?, width: Int, height: Int, withWatermark: Boolean = false): Bitmap {
        // The output is always RGB_565 at the requested size, regardless of the source size.
        val formatBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        Canvas(formatBitmap).apply {
            reverseAndFormatDraw(this, orgBitmap, overlay, width, height)

            if (!withWatermark) {
                // Only skips the watermark; formatBitmap is still returned below.
                return@apply
            }

            // 水印
            drawWatermark(this, width, height)
        }
        return formatBitmap
    }

    /**
     * 翻转格式化 Bitmap
     */
    private fun reverseAndFormatDraw(canvas: Canvas, source: Bitmap, overlay: Bitmap?, width: Int, height: Int) {
        // Filter flags apply to every draw on this canvas, so the stretch below is smoothed. The
        // white fill shows through any transparent source pixels.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawColor(Color.WHITE)

        val targetRect = Rect(0, 0, width, height)
        // Mirrors vertically around the centre line; with height 800 the pivot is 400, so source
        // row 0 lands at the bottom and row 800 at the top.
        canvas.scale(1F, -1F, width * 0.5F, height * 0.5F)
        val sourceRect = Rect(0, 0, source.width, source.height)
        // Stretches the whole source into the target rect, so differing aspect ratios distort.
        canvas.drawBitmap(source, sourceRect, targetRect, antiPaint)
        canvas.scale(1F, -1F, width * 0.5F, height * 0.5F) // 反向翻转回去，否则下次绘制就倒立过来了

        // The overlay is drawn after the flip is undone, so it appears upright on top of the
        // flipped picture.
        if (overlay == null) {
            return
        }

        // 边框
        canvas.drawBitmap(overlay, Rect(0, 0, overlay.width, overlay.height), targetRect, antiPaint)
    }

    /**
     * 保存到相册
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    fun storeToPicture(context: Context, bitmap: Bitmap, overlay: Bitmap?, width: Int, height: Int, withWatermark: Boolean = false): Boolean {
        // The formatted copy is recycled by saveToMedia because isRecycle defaults to true; the
        // caller's bitmap and overlay are left alone.
        Timber.tag("BitmapUtil").d("保存到相册")
        val fileName = generateImageFilename()
        // The generated name ends in .png, so the image is stored as PNG with MIME type image/png.
        return saveToMedia(context, reverseAndFormatBitmap(bitmap, overlay, width, height, withWatermark), fileName)
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Expects options already filled by a bounds-only decode, as in getBitmapFileWH.
        val originalHeight: Int = options.outHeight
        val originalWidth: Int = options.outWidth
        var sampleSize: Int = 1

        // Inputs within the requested size keep a sample size of 1.
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            var halfHeight: Int = originalHeight / 2
            var halfWidth: Int = originalWidth / 2

            // Calculate the largest inSampleSize value that is power of 2 and keeps both height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= reqHeight && (halfWidth / sampleSize) >= reqWidth) {
                sampleSize *= 2
            }
        }

        return sampleSize
    }

    fun getBitmapFileWH(filePath: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // Only the header is read, so no pixel memory is allocated and the return value is not
        // needed.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        return Pair(options.outWidth, options.outHeight)
    }

    @WorkerThread
    fun saveToFile(bitmap: Bitmap, filename: String) {
        try {
            // 确保目录存在
            File(filename).parentFile?.let { parentFile ->
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            // 写入文件
            FileOutputStream(filename).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun generateUUIDFilename() = UUID.randomUUID().toString() + ".png"

    @JvmStatic
    fun generateImageFilename() = formatter.format(Date()) + "_${random.nextInt(10000) + 1000}.png"

    @WorkerThread
    fun saveToInternalFile(context: Context, dirName: String?, bitmap: Bitmap, overlay: Bitmap?,
        width: Int, height: Int): String? {
        // Returns the absolute path of the written PNG, or null if any step throws.
        return try {
            Timber.tag("BitmapUtil").d("保存到文件 width = %s, height = %s", width, height)

            // 生成文件名和格式化 Bitmap
            val fileName = generateImageFilename()
            // Never adds the watermark, unlike the MediaStore path.
            val formattedBitmap = reverseAndFormatBitmap(bitmap, overlay, width, height, withWatermark = false)

            // 获取存储目录
            val directory = File(context.filesDir, "ColorImages/" + dirName)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // 创建文件并写入 Bitmap
            val file = File(directory, fileName)
            FileOutputStream(file).use { outputStream ->
                formattedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }

            // 回收 formattedBitmap 以释放内存
            formattedBitmap.recycle()

            // 返回文件路径
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    fun saveToMedia(context: Context, bitmap: Bitmap, filename: String, isRecycle: Boolean = true): Boolean {
        // Measures the whole call; the finally block logs the elapsed time on success and on
        // failure.
        val startTime = System.currentTimeMillis() // 辅助变量，记录方法耗时
        return try {
            val contentValues = ContentValues()

            // 设置 mime_type
            getMimeType(filename)?.let { mimeType ->
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            }

            // MediaStore date columns are in seconds, hence the division.
            val currentTime = System.currentTimeMillis() / 1000
            contentValues.run {
                put(MediaStore.MediaColumns.DATE_ADDED, currentTime)
                put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime)
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            }

            var outputFile: File? = null
            // From Android 10 the row carries a relative path under Pictures/PrincessImage on the
            // primary volume, and IS_PENDING 0 makes it visible at once. Older versions create the
            // public directory and record an absolute DATA path instead.
            val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/PrincessImage")
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                MediaStore.Images.Media.getContentUri("external_primary")
            } else {
                val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PrincessImage")
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }
                outputFile = File(storageDir, filename)
                contentValues.put(MediaStore.MediaColumns.DATA, outputFile.absolutePath)
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            // 插入 MediaStore 并获取 URI
            val uri = context.contentResolver.insert(contentUri, contentValues)
            Timber.tag("BitmapUtil").d("写入路径 = %s", uri)
            // A null insert result returns false without writing or recycling anything.
            uri?.let {
                context.contentResolver.openOutputStream(it)?.use { outputStream ->
                    bitmap.compress(getBitmapFormat(filename), 100, outputStream)
                    outputStream.flush()
                }
                // 如果需要回收
                if (isRecycle) bitmap.recycle()

                // Android API 低于 29，通知媒体库刷新
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && outputFile != null) {
                    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        data = Uri.fromFile(outputFile)
                    }
                    context.sendBroadcast(scanIntent)
                }
                true
            } ?: false // 如果 uri 为 null，直接返回 false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            Timber.tag("BitmapUtil").d("写入到相册耗时 = %s", System.currentTimeMillis() - startTime)
        }
    }

    @WorkerThread
    fun saveToFilesDirAndMedia(context: Context, bitmap: Bitmap, filename: String): Boolean {
        val startTime = System.currentTimeMillis() // 辅助变量，记录方法耗时
        // 获取内部存储目录
        val storageDir = File(context.filesDir, "PrincessImage/${filename}")
        storageDir.parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
        }
        return try {
            // 创建文件对象
            val outputFile = storageDir

            // 将Bitmap写入文件
            FileOutputStream(outputFile).use { outputStream ->
                bitmap.compress(getBitmapFormat(filename), 100, outputStream)
                outputStream.flush()
            }

            // 回收Bitmap
            bitmap.recycle()

            // 插入到 MediaStore 数据库
            MediaStore.Images.Media.insertImage(context.contentResolver, outputFile.absolutePath, filename, null)

            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            Timber.tag("BitmapUtil").d("写入到相册耗时 = %s", System.currentTimeMillis() - startTime)
        }
    }

    @JvmStatic
    @WorkerThread
    fun storeToPicture(context: Context, saveBitmap: Bitmap): Boolean {
        // Saves the bitmap as given, without flipping, resizing or watermark, and with isRecycle
        // false so the caller keeps it.
        return saveToMedia(context, saveBitmap, generateImageFilename(), false)
    }

    fun calculateInSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        // Same power-of-two search as the Options overload, but on raw sizes: 1080x1920 for a
        // 540x960 request gives halves 540x960, size 2, then stops at 270 < 540, returning 2.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 计算照片墙相框的间隔
     */
    @JvmStatic
    fun calculatePhotoFrameMargin(width: Int, height: Int): Pair<Float, Float> {
        // Returns horizontal and vertical margins that centre a scaled copy of the photo inside
        // the frame.
        val imgW = width.toFloat()
        val imgH = height.toFloat()
        // 正方形相框，图片缩放到原来的 0.922。长方形则到 0.946
        val scaleImgW = if (width == height) 0.922f else 0.946f

        // 缩放后的照片宽度
        val partyW = scaleImgW * imgW
        // 高度等比缩放
        val partyH = partyW / (1f * imgW / imgH)

        // 相框到边框的空间距离
        val marginH = (imgH - partyH) / 2
        val marginW = (imgW - partyW) / 2
        return Pair(marginW, marginH)
    }

    /**
     * Pair<Float, Float> 转 Pair<Int, Int>
     */
    fun Pair<Float, Float>.toInt(): Pair<Int, Int> {
        // Truncates each value toward zero, so 32.4 becomes 32 and the photo's drawn area grows
        // slightly.
        return Pair(this.first.toInt(), this.second.toInt())
    }
}
