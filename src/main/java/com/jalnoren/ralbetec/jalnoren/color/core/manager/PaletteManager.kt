/*
 * Loads color, sticker and frame catalogs from JSON assets and keeps them in memory on one shared
 * instance. Each private loader skips work when its list already has items; otherwise it reads the
 * asset through loadData, which decodes the file and parses it with Gson into the list type.
 * preload runs all three loaders on the calling thread. The suspend getters run the same loaders
 * on the IO dispatcher. randomColors only reads the color cache and never loads it, so colors must
 * be loaded before it is called.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.manager

import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.safeParseColor
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PickTexture
import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst
import com.jalnoren.ralbetec.jalnoren.color.util.decodeAssetsContent
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 颜色调色板数据管理器
 *
 * 此类负责从assets文件中加载和管理调色板、贴纸和相框数据。
 *
 * 主要功能：
 * - 从colors.json加载系统预设颜色列表
 * - 从stickers.json加载贴纸分类数据
 * - 从frames.json加载相框分类数据
 * - 提供随机颜色纹理生成
 * - 异步加载调色板数据
 * - 使用单例模式确保全局唯一
 *
 * 使用示例：
 * <pre>
 * val manager = PaletteManager.instance
 * manager.preload()
 * val colors = manager.getPaletteBeanList()
 * </pre>
 */
class PaletteManager {

    companion object {
        /**
         * 颜色数据配置文件名
         * 包含系统预设的颜色配置
         */
        private const val COLORS_FILE = "colors.json"

        /**
         * 贴纸配置文件名
         * 包含贴纸的分类数据
         */
        private const val STICKER_FILE = "stickers.json"

        /**
         * 相框配置文件名
         * 包含相框的分类数据
         */
        private const val FRAME_FILE = "frames.json"

        /**
         * 调色板管理器单例实例
         *
         * 使用懒加载确保线程安全的延迟初始化，
         * 全局只有一个调色板数据实例，避免重复加载配置文件。
         */
        @JvmStatic
        val instance: PaletteManager by lazy { PaletteManager() }
    }

    /**
     * 调色板颜色列表
     * 缓存从colors.json加载的系统预设颜色数据
     */
    private val paletteBeanList = mutableListOf<PaletteBean>()

    /**
     * 贴纸调色板列表
     * 缓存从stickers.json加载的贴纸分类数据
     */
    private val stickerPaletteBeanList = mutableListOf<StickerClassifyBean>()

    /**
     * 相框调色板列表
     * 缓存从frames.json加载的相框分类数据
     */
    private val framePaletteBeanList = CopyOnWriteArrayList<PhotoFrameClassifyBean>()

    /**
     * 从assets资源文件中加载指定类型的数据
     *
     * 这是一个泛型方法，能够加载任意类型的JSON数据。
     * 首先从assets获取资源内容，然后使用Gson进行反序列化。
     *
     * @param fileName 相对于assets/目录的文件路径
     * @return 反序列化后的数据对象，如果内容为空则返回null
     */
    private inline fun <reified T> loadData(fileName: String): T? {
        // Asset access needs a Context, taken from the module manager rather than passed in, so
        // this works from any caller.
        val context = BBModuleManager.getContext()
        val jsonString = context.decodeAssetsContent(fileName)
        // A missing, unreadable or empty asset yields null, and each caller then adds nothing to
        // its cache.
        return if (jsonString.isNullOrEmpty()) {
            null
        } else {
            // The anonymous TypeToken subclass, with reified T, keeps the full generic type such
            // as List<PaletteBean>, so Gson builds typed elements instead of raw maps.
            KidsGsonUtil.fromJson(jsonString, object : TypeToken<T>() {}.type)
        }
    }

    /**
     * 加载相框调色板数据
     *
     * 从frames.json文件读取相框分类配置。
     * 如果数据已经加载，则直接返回。
     */
    private fun loadFramePaletteBeanList() {
        // The guard treats "non-empty" as "already loaded"; a failed or empty read leaves the list
        // empty, so the next call reads the asset again.
        if (framePaletteBeanList.isNotEmpty()) return

        val data = loadData<List<PhotoFrameClassifyBean>>(FRAME_FILE)
        data?.let {
            framePaletteBeanList.addAll(it)
        }
    }

    /**
     * 加载调色板数据
     *
     * 从colors.json文件读取系统预设的颜色配置。
     * 如果数据已经加载，则直接返回。
     */
    private fun loadPaletteBeanList() {
        if (paletteBeanList.isNotEmpty()) return

        // Parsed items are appended, never replacing existing ones, which is why the emptiness
        // guard above must come first.
        val data = loadData<List<PaletteBean>>(COLORS_FILE)
        data?.let {
            paletteBeanList.addAll(it)
        }
    }

    /**
     * 加载贴纸调色板数据
     *
     * 从stickers.json文件读取贴纸分类配置。
     * 如果数据已经加载，则直接返回。
     */
    private fun loadStickerPaletteBeanList() {
        if (stickerPaletteBeanList.isNotEmpty()) return

        val data = loadData<List<StickerClassifyBean>>(STICKER_FILE)
        data?.let {
            stickerPaletteBeanList.addAll(it)
        }
    }


    /**
     * 预加载所有调色板相关数据
     *
     * 提前加载所有调色板、贴纸和相框数据。
     */
    fun preload() {
        // Order does not matter here; the three caches are independent and each loader is a no-op
        // once filled.
        loadPaletteBeanList()
        loadStickerPaletteBeanList()
        loadFramePaletteBeanList()
    }

    /**
     * 生成随机颜色纹理列表
     *
     * 根据可用的颜色配置随机生成包含纹理、颜色和渐变的列表。
     *
     * @param size 生成颜色的数量
     * @return 随机生成的颜色纹理列表
     */
    fun randomColors(size: Int): List<PickTexture> {
        // 选择一个随机纹理效果
        val randomEffectPath =
            PaletteResourceConst.TAB_PATH_MAP.values
                .filter { text ->
                    listOf(
                        "effect/1",
                        "effect/3",
                        "effect/4",
                        "effect/6",
                    ).any { text.contains(it) }
                }
                .random()

        // 从现有配置中解析颜色
        val parsePickTextures =
            paletteBeanList
                .asSequence()
                .filter { it.type == ColorType.COLOR || it.type == ColorType.GRADIENT }
                .flatMap {
                    // Only COLOR and GRADIENT reach this point because of the filter above, so the
                    // else branch handles COLOR.
                    when (it.type) {
                        ColorType.GRADIENT -> {
                            // 渐变颜色
                            it.colors.mapNotNull { color ->
                                val c = color.color.safeParseColor()
                                val c1 = color.gradient.safeParseColor()
                                // Both ends must parse. A gradient with one bad end is dropped
                                // entirely rather than turned into a solid color. The code treats
                                // Int.MAX_VALUE from safeParseColor as a failed parse.
                                if (c != Int.MAX_VALUE && c1 != Int.MAX_VALUE) {
                                    PickTexture.Gradient(c, c1)
                                } else {
                                    null
                                }
                            }
                        }

                        else -> {
                            // 纯色颜色
                            it.colors.mapNotNull { color ->
                                val c = color.color.safeParseColor()
                                // Unparseable solid colors are skipped, so a bean whose colors all
                                // fail contributes nothing.
                                if (c == Int.MAX_VALUE) return@mapNotNull null
                                PickTexture.Color(c)
                            }
                        }
                    }
                }
                .mapNotNull {
                    // Each parsed color is emitted twice: once as itself and once as a Texture
                    // with the shared effect path. For example, one solid red gives [Color(red),
                    // Texture(path, red, red)], so the pool is twice the number of parsed colors.
                    when (it) {
                        is PickTexture.Color ->
                            it to
                                PickTexture.Texture(
                                    randomEffectPath,
                                    it.color,
                                    it.color,
                                )

                        is PickTexture.Gradient ->
                            it to
                                PickTexture.Texture(
                                    randomEffectPath,
                                    it.startColor,
                                    it.endColor,
                                )

                        else -> null
                    }
                }
                .flatMap { listOf(it.first, it.second) }
                .toList()
        val randomTextures = mutableListOf<PickTexture>()
        // Sampling is with replacement, so duplicates are possible. A size of 0 returns an empty
        // list. A positive size with an empty pool makes random() throw NoSuchElementException,
        // and random() above also throws if no effect path matches.
        repeat(size) {
            randomTextures.add(parsePickTextures.random())
        }
        return randomTextures
    }


    /**
     * 异步获取调色板颜色列表
     *
     * 在IO线程中加载调色板数据，如果数据为空则先加载。
     * 使用协程异步执行，不会阻塞主线程。
     *
     * @return 调色板颜色列表
     */
    suspend fun getPaletteBeanList(): List<PaletteBean> {
        // The emptiness check repeats the loader's own guard. The result is the manager's own
        // list, not a copy, so items added later show through it.
        return withContext(Dispatchers.IO) {
            if (paletteBeanList.isEmpty()) {
                loadPaletteBeanList()
            }
            paletteBeanList
        }
    }

    /**
     * 异步获取相框调色板数据
     *
     * 在IO线程中加载相框数据，如果数据为空则先加载。
     * 使用协程异步执行，不会阻塞主线程。
     *
     * @return 相框调色板数据列表
     */
    suspend fun getPhotoFramePaletteBeanList(): List<PhotoFrameClassifyBean> {
        // The frame cache is a CopyOnWriteArrayList, so callers iterating the returned list see a
        // snapshot even if a load appends meanwhile.
        return withContext(Dispatchers.IO) {
            if (framePaletteBeanList.isEmpty()) {
                loadFramePaletteBeanList()
            }
            framePaletteBeanList
        }
    }

    /**
     * 异步获取贴纸调色板数据
     *
     * 在IO线程中加载贴纸数据，如果数据为空则先加载。
     * 使用协程异步执行，不会阻塞主线程。
     *
     * @return 贴纸调色板数据列表
     */
    suspend fun getStickerPaletteBeanList(): List<StickerClassifyBean> {
        // This follows the same lazy load-then-return pattern as the other getters, but for
        // stickers.
        return withContext(Dispatchers.IO) {
            if (stickerPaletteBeanList.isEmpty()) {
                loadStickerPaletteBeanList()
            }
            stickerPaletteBeanList
        }
    }

}
