/*
 * Works out, for one graft type, whether each package's resources are installed and whether newer
 * ones exist, and fills a Bundle that maps each package name to a two-slot array of main and
 * language resource paths. The package list comes from GraftResourceManager, server file info for
 * the current language comes from GraftDownloadManager, and MD5 and path entries are read from
 * preferences under the "graftType_" prefix. update() runs at construction and again after a
 * download finishes, and it resets isUpdate and isInstall on each run.
 */
package com.jalnoren.plugin.graft.bean

import android.os.Bundle
import android.text.TextUtils
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean
import com.jalnoren.plugin.graft.core.GraftResourceManager
import com.jalnoren.plugin.graft.download.GraftDownloadManager
import com.jalnoren.service.api.graft.GraftPao
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.sp.KidsSpUtil
import com.jalnoren.utils.sp.key.SpKeyGraft
import com.ralbetec.android.util.FileUtils

/**
 * 功能：资源封装实体
 */
@Suppress("DEPRECATION")
class GraftResource // 构造方法
    (private val graftType: String?) {
    var bundle: Bundle? = null
    //是否是更新
    var isUpdate = false
    //是否是安装
    var isInstall = false

    // A type counts as installed when the path stored for its current MD5 is an existing
    // directory.
    private fun isResInstall(resType: String): Boolean {
        return FileUtils.isDir(getResPath(resType))
    }

    private fun isResUpdate(resType: String, md5: String?): Boolean {
        val local_md5: String = getResMD5(resType)
        return !TextUtils.equals(local_md5, md5)
    }

    fun isResInstallByMd5(md5: String): Boolean {
        return FileUtils.isDir(getResPathByMD5(md5))
    }

    fun update() {
        isUpdate = false
        isInstall = false
        // The flags are cleared before the early returns, so an empty type or unknown package
        // array leaves both false while keeping the previous bundle.
        if (TextUtils.isEmpty(graftType)) {
            return
        }
        val array = GraftResourceManager.getPackageArray(graftType) ?: return
        bundle = Bundle()
        isUpdate = false
        isInstall = false
        for (packageName in array) {
            // The array is stored before any checks, so a skipped package keeps null paths in the
            // bundle.
            val resData = arrayOfNulls<String>(2)
            bundle!!.putStringArray(packageName, resData)
            val resultBean = GraftDownloadManager.getPackageFileResultBean(packageName, UIUtil.getLanguage())
            // isInstall is overwritten per package, but isUpdate only moves from false to true
            // across the loop.
            if (resultBean == null) {
                isInstall = false
                continue
            }
            val packageFileInfo = resultBean.packageFileInfo
            if (packageFileInfo == null) {
                continue
            }
            val downList = packageFileInfo.fileUrlData
            if (downList == null || downList.size <= 0) {
                continue
            }

            // 获取资源文件夹名称
            var resType: String? = null
            // The type picks the preference key: "game" for graft packages, "cocos" when
            // dimensionID is 1, and "unity" otherwise.
            resType = if (GraftPao.isGraftPackage(packageName)) {
                "game"
            } else {
                if (packageFileInfo.dimensionID == 1) {
                    "cocos"
                } else {
                    "unity"
                }
            }

            // game资源
            val md5: String = packageFileInfo.fileMD5
            // If the folder for the server's MD5 is missing, an update is needed, and installation
            // falls back to whatever folder the type last recorded.
            val isMd5 = isResInstallByMd5(md5)
            if (!isMd5) {
                if (!isInstall) {
                    isInstall = isResInstall(resType)
                }
                isUpdate = true
            } else {
                isInstall = true
            }
            if (!isUpdate) {
                isUpdate = isResUpdate(resType, md5)
            }
            // The MD5-specific folder is preferred, with the type's last recorded folder as the
            // fallback.
            resData[0] = if (isMd5) getResPathByMD5(md5) else getResPath(resType)

            // lang资源
            val langBean = resultBean.langFileInfo
            if (langBean != null) {
                val langDownList = langBean.fileUrlData
                if (langDownList != null && !langDownList.isEmpty()) {
                    // Language resources use their own key, for example "cocos_lang", so their MD5
                    // is tracked separately from the main package.
                    val langType = "${resType}_lang"
                    val langMD5: String = resultBean.langFileInfo.fileMD5
                    val langIsMd5 = isResInstallByMd5(langMD5)
                    if (!langIsMd5) {
                        isUpdate = true
                    }
                    if (!isUpdate) {
                        isUpdate = isResUpdate(langType, langMD5)
                    }
                    resData[1] = if (langIsMd5) getResPathByMD5(langMD5) else getResPath(langType)
                }
            }
        }
    }

    private val preKey: String
        get() = graftType + "_"

    // 获取md5
    private fun getResMD5(resType: String): String {
        val key: String = preKey + resType
        return KidsSpUtil.get(SpKeyGraft.GraftMD5, key) as String
    }

    // 获取资源文件夹
    private fun getResPath(resType: String): String {
        // Two lookups are made: the type gives the stored MD5, and that MD5 gives the folder path.
        val key: String = preKey + getResMD5(resType)
        return KidsSpUtil.get(SpKeyGraft.GraftPath, key) as String
    }

    // 获取资源文件夹
    private fun getResPathByMD5(md5: String?): String {
        val key: String = preKey + md5
        return KidsSpUtil.get(SpKeyGraft.GraftPath, key) as String
    }

    // The init block is placed after the property declarations so that their initializers have
    // already run when update() assigns to them.
    init {
        update()
    }
}
