/*
 * Holds the debug switches and device-level debug flags for the app, stored either in
 * SharedPreferences or in an XML file on external storage. init(app) must run first: it keeps the
 * Application, opens the preferences, decides through readSDCard whether the external file is
 * usable, and reads the package name, the version and two system properties. When isReadSDCard is
 * true, saveSwitch and getSwitch route every switch through the external key file. For that file,
 * infos is an in-memory cache that initKeyChain loads once and setKeyChain writes back in full on
 * every change. currentDebugModel combines debugPackage with the stored switches to give the
 * effective mode.
 */
package com.ralbetec.jalnoren.debug.manager

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Xml

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap

import org.xmlpull.v1.XmlPullParser

object DebugConfigManager {

    /**
     * 是否为测试包
     */
    var debugPackage = false

    /**
     * 是否开启测试模式（默认为关）
     */
    const val KEY_DEBUG_MODEL = "KEY_DEBUG_MODEL"

    /**
     * 是否开启线上模式（默认为关）
     */
    const val KEY_RELEASE_MODEL = "KEY_RELEASE_MODEL"

    /**
     * 是否开启网络请求打印
     */
    const val KEY_NETWORK_REQUEST = "KEY_NETWORK_REQUEST"

    /**
     * Set by init. Until then getActivityLifecycleCallbacks does nothing, and readSDCard throws on
     * API 23 and above.
     */
    var app: Application? = null

    var sp: SharedPreferences? = null
    /**
     * System property read through getprop; a value of "all" or this app's package name turns
     * debugMode on.
     */
    private const val DEBUG = "debug.jalnoren.app"
    var debugMode = false
    private const val AUTO = "debug.jalnoren.auto"
    var autoDebugMode = false

    /**
     * Decided once in init. When true, switches are read from the external key file and written to
     * it as well as to SharedPreferences.
     */
    var isReadSDCard = false
    private var SDPATH: String? = ""
    private const val SPNAME = "debugSystemConfig"
    private const val rootNode = "keychain"
    private const val fileName = "debug.setting"
    /**
     * Cache of the key file's entries. Null means not loaded yet or loading failed, and
     * initKeyChain tries again on the next access.
     */
    private var infos: MutableMap<String, String>? = null
    var versionName: String? = null
    var packageName: String? = null
    var channel: String? = null
    /**
     * Type codes used as keys of DebugLogControl.logModelMap.
     */
    const val LOG_TYPE_ALL = 100
    const val LOG_TYPE_APP = 101
    const val LOG_TYPE_AD = 102
    const val LOG_TYPE_STATISTICAL = 103
    const val LOG_TYPE_GAME = 104
    const val LOG_TYPE_ERROR = 105
    /**
     * Order matters: app is assigned before readSDCard, which dereferences it, and packageName is
     * set before the property checks so they can match it.
     */
    fun init(app: Application) {
        this.app = app
        sp = app.getSharedPreferences(SPNAME, Context.MODE_PRIVATE)
        SDPATH = Environment.getExternalStorageDirectory().toString() + "/"
        isReadSDCard = readSDCard()
        // packageName is already set before getPackageInfo, so a missing package entry only leaves
        // versionName null.
        try {
            packageName = app.packageName
            val packageInfo = app.packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        //获取属性
        val debugProp = getProp(DEBUG)
        //判断isOpen
        debugMode = TextUtils.equals(debugProp, "all") || TextUtils.equals(debugProp, packageName)
        //获取属性
        val autoProp = getProp(AUTO)
        //判断isOpen
        autoDebugMode = TextUtils.equals(autoProp, "all") || TextUtils.equals(autoProp, packageName)
    }

    /**
     * For a test package the mode is on unless KEY_DEBUG_MODEL is stored as true, so that switch
     * turns it off. For any other package it is on only when KEY_RELEASE_MODEL is stored as true.
     * With nothing stored, a test package gives true and a release package gives false.
     */
    val currentDebugModel: Boolean
        get() = if (debugPackage) {
            !getSwitch(KEY_DEBUG_MODEL, false)
        } else getSwitch(KEY_RELEASE_MODEL, false)

    /**
     * 获取Activity生命周期管理
     */
    fun getActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        // Every call registers a new forwarding wrapper, so calling twice with the same callback
        // delivers each event to it twice.
        app?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                callback.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityStarted(activity: Activity) {
                callback.onActivityStarted(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                callback.onActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                callback.onActivityPaused(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                callback.onActivityStopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                callback.onActivitySaveInstanceState(activity, outState)
            }

            override fun onActivityDestroyed(activity: Activity) {
                callback.onActivityDestroyed(activity)
            }
        })
    }

    /**
     * Stores "1" or "0" in the key file when it is usable, and always commits to SharedPreferences
     * synchronously once init has run.
     */
    fun saveSwitch(key: String, value: Boolean) {
        if (isReadSDCard) {
            setKeyChain(key, if (value) "1" else "0")
        }
        sp?.edit()?.putBoolean(key, value)?.commit()
    }

    /**
     * Reads only one store. With the key file, "1" means true, any other non-empty value means
     * false, and a missing or empty entry gives defaultValue. Otherwise it reads
     * SharedPreferences.
     */
    fun getSwitch(key: String?, defaultValue: Boolean): Boolean {
        return if (isReadSDCard) {
            val keyChain = getKeyChain(key, "")
            if (!TextUtils.isEmpty(keyChain)) {
                TextUtils.equals("1", keyChain)
            } else defaultValue
        } else {
            // sp is set only by init, so this throws if called before init.
            sp!!.getBoolean(key, defaultValue)
        }
    }

    fun getDir(): String {
        return Environment.getExternalStorageDirectory().toString() + "/com.ralbetec.jalnoren/"
    }

    /**
     * Acts only while infos is null. A missing file gets its directory created and an empty
     * keychain document written; an existing file is parsed. Exceptions are only printed, so a
     * failed read leaves infos null.
     */
    fun initKeyChain() {
        if (null == infos) try {
            val str = getDir()
            val file = File(str + "/" + fileName)
            if (!file.exists()) {
                val file1 = File(str)
                // 创建目录
                if (!file1.exists()) {
                    file1.mkdirs()
                }
                infos = HashMap()
                writeKeyChainFile()
            } else {
                readKeyChainFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the cache could not be loaded, the value is dropped. If the write fails, the new value
     * exists only in memory.
     */
    fun setKeyChain(key: String, value: String) {
        initKeyChain()
        if (infos != null) {
            infos!![key] = value
            try {
                writeKeyChainFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the fallback both when the cache is unavailable and when the stored value is empty,
     * so an empty stored string is never returned.
     */
    fun getKeyChain(key: String?, value: String?): String? {
        initKeyChain()
        if (infos != null && !TextUtils.isEmpty(infos!![key])) {
            return infos!![key]
        }
        return value
    }

    /**
     * Overwrites the file with a keychain root holding one child per entry, named by the key with
     * the value as text. For example, {KEY_DEBUG_MODEL=1} becomes
     * <keychain><KEY_DEBUG_MODEL>1</KEY_DEBUG_MODEL></keychain>, so keys must be valid XML element
     * names.
     */
    @Throws(Exception::class)
    private fun writeKeyChainFile() {
        val str = getDir()
        val fos = FileOutputStream(File(str + "/" + fileName))
        val serializer = Xml.newSerializer()
        //指定了输出流
        serializer.setOutput(fos, "UTF-8")
        //文档开始标签
        serializer.startDocument("UTF-8", true)
        //标签名
        serializer.startTag(null, rootNode)

        //遍历map
        if (infos != null && infos!!.size > 0) {
            for ((key, value) in infos!!.entries) {
                serializer.startTag(null, key.toString())
                serializer.text(value.toString())
                serializer.endTag(null, key.toString())
            }
        }

        //标签名
        serializer.endTag(null, rootNode)
        serializer.endDocument()
        //刷缓冲区数据
        fos.flush()
        //关流
        fos.close()
    }

    /**
     * Parses the format written by writeKeyChainFile back into a map, skipping the root element.
     */
    @Throws(Exception::class)
    private fun readKeyChainFile() {
        val str = getDir()
        val fis = FileInputStream(File(str + "/", fileName))
        var hashMap: HashMap<String, String>? = null
        //解析数据
        val parser = Xml.newPullParser()
        //指定输入流和字符集
        parser.setInput(fis, "UTF-8")

        //获取当前读取数据的事件类型
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val name: String? = parser.name
            when (eventType) {
                // The map is created on the first event, so the START_TAG branch can rely on
                // hashMap!!.
                XmlPullParser.START_DOCUMENT -> hashMap = HashMap()
                XmlPullParser.START_TAG -> {
                    if (name != null) {
                        if (rootNode != name) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so each child becomes one entry. A repeated name keeps its last
                            // value.
                            val text = parser.nextText()
                            hashMap!![name] = text
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                }
                else -> {
                }
            }
            eventType = parser.next()
        }
        // infos is replaced only after the whole document is parsed, so a parse error leaves the
        // previous cache, null on first load, in place.
        infos = hashMap
        fis.close()
    }

    /**
     * Below API 23 this always returns true. From API 23 it also needs WRITE_EXTERNAL_STORAGE
     * granted and the external Android directory to be both readable and writable.
     */
    fun readSDCard(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = app!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false
            } else {
                val str = "${Environment.getExternalStorageDirectory()}/Android"
                val file = File(str)
                file.canRead()
                file.canWrite()
                if (!file.canRead() || !file.canWrite()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 获取属性值
     *
     * @param name 属性名
     * @return 属性值
     */
    private fun getProp(name: String): String? {
        // Runs the getprop shell command and returns its first output line, or null when the
        // command cannot run or prints nothing.
        var reader: BufferedReader? = null
        return try {
            val process = Runtime.getRuntime()
                    .exec("getprop $name")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val result = reader.readLine()
            reader.close()
            result
        } catch (e: IOException) {
            null
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on first access to the object, before init, while packageName is still null, so here
     * only "all" can turn either mode on. init repeats the check with the package name set.
     */
    init {
        //获取属性
        val debugProp = getProp(DEBUG)
        //判断isOpen
        debugMode = TextUtils.equals(debugProp, "all") || TextUtils.equals(debugProp, packageName)
        //获取属性
        val autoProp = getProp(AUTO)
        //判断isOpen
        autoDebugMode = TextUtils.equals(autoProp, "all") || TextUtils.equals(autoProp, packageName)
    }
}
