/*
 * Uses the same in-memory string map and Base64-encoded JSON file format as Base64Storage, but
 * keeps the file in the app's private files directory and is always enabled. initData loads the
 * map and must run before writes take effect; until then readData returns an empty string.
 */
package com.ralbetec.jalnoren.account.jalnoren.storage

import android.util.Base64

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager

import java.lang.reflect.Type

/**
 * Function：存储在应用私有目录下的数据文件
 */
class SelfStorage : IStorage {
    private var storageDir = BBModuleManager.getContext().filesDir.absolutePath + "/keyChain/"
    private val fileName = "aif"
    private var dataMap:MutableMap<String,String>? = null

    companion object{
        const val TAG = "SelfStorage"
    }

    override fun initData() {
        val context = BBModuleManager.getContext()
        // The directory is recomputed from the current context before each load, replacing the
        // value set when the instance was created.
        storageDir = context.filesDir.absolutePath + "/keyChain/"
        // Unlike in Base64Storage, the read sits outside the try, because readSpecifiedFileData
        // catches its own errors and returns null.
        val data = FileManager.readSpecifiedFileData("${storageDir}$fileName")
        try{
            // 注意：这里的type不能为Any::class.java
            val type: Type = object : TypeToken<Map<String, String>>() {}.type
            val readArray: ByteArray = Base64.decode(data, Base64.DEFAULT)
            // 注意：必须存在<String,String>，否则解析不出来
            dataMap = Gson().fromJson(String(readArray), type)

        }catch (exception:Exception){

            // 解析失败，说明文件被破坏，需要删除重新写入
            FileManager.deleteFile("${storageDir}$fileName")
        }
        // For example, a file holding the Base64 form of {"0001":"x"} loads as a one-entry map,
        // while a damaged file is deleted and the map starts empty.
        if(dataMap == null){
            dataMap = mutableMapOf()
        }
    }

    override fun readData(key: String): String? {
        val map = dataMap
        return if (map != null) map[key] else ""
    }

    override fun writeData(key: String, value: String) {
        val map = dataMap
        if (map != null) {
            map[key] = value
            try {
                // The file and its folders are created if missing, and the file is then fully
                // overwritten with the encoded map.
                val file = FileManager.createFileToSdcardDir("${storageDir}$fileName")
                val dataMapJson = Gson().toJson(map)
                val encodeToString = Base64.encodeToString(dataMapJson.toByteArray(), Base64.DEFAULT)
                file.writeBytes((encodeToString).toByteArray())
            } catch (exception: Exception) {
            }
        }
    }

    override fun isEnable(): Boolean {
        // Always true, so DataStorage uses this store regardless of the AccountConfig setting.
        return true
    }

}
