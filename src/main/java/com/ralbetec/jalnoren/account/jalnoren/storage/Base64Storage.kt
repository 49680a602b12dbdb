/*
 * Keeps a string-to-string map in memory and mirrors it to one file under external storage as
 * Base64-encoded JSON. initData must run before reads or writes. Until then dataMap is null, so
 * readData returns an empty string and writeData does nothing.
 */
package com.ralbetec.jalnoren.account.jalnoren.storage

import android.os.Environment
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.core.AccountConfig

import java.lang.reflect.Type

/**
 * Function：生成密码文件放在SDCard上
 */
class Base64Storage : IStorage {
    private val storageDir = "${Environment.getExternalStorageDirectory().path}/com.ralbetec.jalnoren/keyChain/"
    private val fileName = "aif"
    private var dataMap:MutableMap<String,String>? = null

    companion object{
        const val TAG = "Base64Storage"
    }

    override fun initData() {
        try{
            // If any exception occurs while reading, decoding or parsing, the catch deletes the
            // file.
            val data = FileManager.readSpecifiedFileData("${storageDir}$fileName")
            // 注意：这里的type不能为Any::class.java
            val type: Type = object : TypeToken<Map<String, String>>() {}.type
            val readArray: ByteArray = Base64.decode(data, Base64.DEFAULT)
            // 注意：必须存在<String,String>，否则解析不出来
            dataMap = Gson().fromJson(String(readArray), type)
        }catch (exception:Exception){
            // 解析失败，说明文件被破坏，需要删除重新写入
            FileManager.deleteFile("${storageDir}$fileName")
        }
        // Covers both the catch path and Gson returning null, for example for an empty file, so
        // dataMap is never null once initData has run.
        if(dataMap == null){
            dataMap = mutableMapOf()
        }
    }

    override fun isEnable(): Boolean {
        // Enabled by AccountConfig, unlike SelfStorage, which is always on.
        return AccountConfig.getWriteSDCard()
    }

    override fun readData(key: String): String? {
        val map = dataMap
        return if (map != null) map[key] else ""
    }

    override fun writeData(key: String, value: String) {
        val map = dataMap
        if(map != null){
            // The map is updated before the file write, so a failed write still leaves the value
            // readable from memory. Each write replaces the whole file with the full map.
            map[key] = value
            try {
                val writeArray = dataMap?.let {
                    Gson().toJson(it)
                }?.toByteArray()
                val base64Data = Base64.encodeToString(writeArray, Base64.DEFAULT)
                FileManager.writeDataToSpecifiedFile("${storageDir}$fileName",base64Data)
            }catch (exception:Exception){
            }
        }
    }

}
