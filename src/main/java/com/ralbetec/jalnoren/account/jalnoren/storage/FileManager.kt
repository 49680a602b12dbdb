/*
 * Small file helpers for the storage classes: create a file together with its parent directories,
 * delete a plain file, read a file's bytes, or overwrite a file with a string's bytes.
 */
package com.ralbetec.jalnoren.account.jalnoren.storage

import java.io.File

/**
 * Function：文件管理类
 */
object FileManager {
    fun createFileToSdcardDir(pathName:String):File {
        val file = File(pathName)
        if(file.exists()){
            return file
        }
        // Missing parent directories are created first, because createNewFile cannot create a file
        // in a folder that does not exist.
        if (file.parentFile != null && !file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        file.createNewFile()
        return file
    }

    fun deleteFile(pathName: String){
        File(pathName).apply {
            if(isFile && exists()){
                absoluteFile.delete()
            }
        }
    }

    fun readSpecifiedFileData(pathName:String):ByteArray? {
        try {
            val file = File(pathName)
            if (file.exists()) {
                return file.readBytes()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null both for a missing file and for a failed read, so callers cannot tell the
        // two cases apart.
        return null
    }

    fun writeDataToSpecifiedFile(pathName: String, into: String) {
        try {
            val file = createFileToSdcardDir(pathName)
            // Replaces the whole content, and any exception, including one from creating the file,
            // is swallowed.
            file.writeBytes(into.toByteArray())
        } catch (exception: Exception) {
        }
    }
}
