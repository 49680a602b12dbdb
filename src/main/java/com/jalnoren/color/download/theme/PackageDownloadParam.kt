/*
 * Holds download parameters that cannot change once built, set through a chained Builder. build
 * passes the builder itself to the constructor, which copies its current values, so changing the
 * builder afterwards leaves a built object unchanged. Any field left unset becomes an empty
 * string, and version becomes 1000.
 */
package com.jalnoren.color.download.theme

/**
 * 下载的参数
 */
class PackageDownloadParam private constructor(builder: Builder) {
    val themeId: String = builder.themId
    val downloadUrl: String = builder.downloadUrl
    val title: String = builder.title
    val fileMd5: String = builder.fileMd5
    val rootPath: String = builder.rootPath
    val version: Int = builder.version
    /**
     * version is omitted from this text.
     */
    override fun toString(): String {
        return "PackageDownloadParam(themeId='$themeId', downloadUrl='$downloadUrl', title='$title', fileMd5='$fileMd5', rootPath='$rootPath')"
    }

    class Builder {
        internal var themId: String = ""
        internal var downloadUrl: String = ""
        internal var title: String = ""
        internal var fileMd5: String = ""
        internal var rootPath: String = ""
        /**
         * Default used when setVersion is never called.
         */
        internal var version: Int = 1000

        fun setThemeId(themeId: String): Builder {
            themId = themeId
            return this
        }

        fun setDownloadUrl(downloadUrl: String): Builder {
            this.downloadUrl = downloadUrl
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setFileMd5(fileMd5: String): Builder {
            this.fileMd5 = fileMd5
            return this
        }
        /**
         * 本地存储路径
         */
        fun setDownloadPath(storePath: String): Builder {
            // The value ends up as the param's rootPath.
            rootPath = storePath
            return this
        }

        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        fun build(): PackageDownloadParam {
            return PackageDownloadParam(this)
        }
    }
}
