/*
 * Holds the values that open the edit page and passes them between screens as one Parcelable
 * stored under BUNDLE_KEY in an Intent or Bundle. Builder collects the values and turns null
 * strings into fallbacks, and build() copies them in through the private constructor.
 * writeToParcel and the Parcel constructor must keep the same field order. parseBundle and
 * parseIntent read the instance back, or return one with default values when nothing is stored.
 * All fields have private setters except drawId, which can be reassigned after construction.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class EditPageOpenParam() : Parcelable {
    /**
     * Reads each field in the order writeToParcel writes it; a byte other than 0 reads as true,
     * and a null string takes the field's default value.
     */
    constructor(parcel: Parcel) : this() {
        themeId = parcel.readString() ?: ""
        drawId = parcel.readString() ?: ""
        themeAssets = parcel.readByte() != 0.toByte()
        sort = parcel.readString() ?: "0"
        cover = parcel.readString() ?: "静态图"
        label = parcel.readString() ?: ""
        order = parcel.readString() ?: ""
        tab = parcel.readString() ?: "我的"
        categoryId = parcel.readInt()
        stickerChanged = parcel.readByte() != 0.toByte()
        pageFrom = parcel.readString() ?: ""
    }

    /**
     * Runs after the no-arg constructor, so the property initialisers below have already set their
     * defaults before every Builder value replaces them.
     */
    private constructor(builder: Builder) : this() {
        themeId = builder.themeId
        drawId = builder.drawId
        themeAssets = builder.themeAssets
        sort = builder.sort
        cover = builder.cover
        label = builder.label
        order = builder.order
        tab = builder.tab
        categoryId = builder.categoryId
        stickerChanged = builder.stickerChanged
        pageFrom = builder.pageFrom
    }

    var themeId = ""
        private set
    /**
     * Unlike the other fields, drawId has a public setter, so code holding the object can change
     * it after it is built.
     */
    var drawId = ""
    var themeAssets = false
        private set
    var sort = "0"
        private set
    var cover = "静态图"
        private set
    var label = ""
        private set
    var order = ""
        private set
    var tab = "我的"
        private set
    /**
     * Empty unless the Builder sets it; writeToParcel writes it last, and the Parcel constructor
     * reads it last.
     */
    var pageFrom = ""// 用于标记是从哪个页面跳过来的
        private set
    var categoryId = 0
        private set
    var stickerChanged = false
        private set

    companion object CREATOR : Parcelable.Creator<EditPageOpenParam> {
        const val BUNDLE_KEY = "bundle_key:edit_page_open_param"

        fun parseBundle(bundle: Bundle?): EditPageOpenParam {
            // Sets the class loader so that the bundle can unmarshal this custom Parcelable type.
            bundle?.classLoader = EditPageOpenParam::class.java.classLoader
            // API 33 and newer use the typed getParcelable overload; older versions use the
            // deprecated untyped call.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable(
                    BUNDLE_KEY,
                    EditPageOpenParam::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle?.getParcelable(BUNDLE_KEY)
            }
            // A null bundle or a missing key gives a fresh instance with default values, so
            // callers never receive null.
            return param ?: EditPageOpenParam()
        }

        fun parseIntent(intent: Intent): EditPageOpenParam {
            return parseBundle(intent.extras)
        }

        override fun createFromParcel(parcel: Parcel): EditPageOpenParam {
            return EditPageOpenParam(parcel)
        }

        override fun newArray(size: Int): Array<EditPageOpenParam?> {
            return arrayOfNulls(size)
        }
    }

    fun setupBundle(bundle: Bundle) {
        bundle.putParcelable(BUNDLE_KEY, this)
    }

    fun setupIntent(intent: Intent) {
        intent.putExtra(BUNDLE_KEY, this)
    }

    /**
     * Each boolean is written as a byte, 1 or 0; this sequence must stay identical to the reads in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(themeId)
        parcel.writeString(drawId)
        parcel.writeByte(if (themeAssets) 1 else 0)
        parcel.writeString(sort)
        parcel.writeString(cover)
        parcel.writeString(label)
        parcel.writeString(order)
        parcel.writeString(tab)
        parcel.writeInt(categoryId)
        parcel.writeByte(if (stickerChanged) 1 else 0)
        parcel.writeString(pageFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The string setters accept null, and most turn it into "" instead of the field's default; for
     * example, setSort(null) gives "" while an untouched builder keeps "0".
     */
    class Builder {
        /**
         * The private constructor reads these fields directly. label, stickerChanged and pageFrom
         * can be changed only through their setter methods.
         */
        internal var categoryId = 0
        var stickerChanged = false
            private set
        internal var themeId = ""
        internal var themeAssets = false
        internal var drawId = ""
        internal var sort = "0"
        internal var cover = "静态图"
        internal var label = ""
            private set
        internal var order = ""
        internal var tab = "我的"
        var pageFrom = ""
            private set

        fun setCategoryId(categoryId: Int): Builder {
            this.categoryId = categoryId
            return this
        }

        /**
         * Null becomes "", not the default cover value that an untouched builder holds.
         */
        fun setCover(cover: String?): Builder {
            this.cover = cover ?: ""
            return this
        }

        fun setDrawId(drawId: String?): Builder {
            this.drawId = drawId ?: ""
            return this
        }

        fun setLabel(label: String?): Builder {
            this.label = label ?: ""
            return this
        }

        fun setOrder(order: String?): Builder {
            this.order = order ?: ""
            return this
        }

        fun setPageFrom(pageFrom: String?): Builder {
            this.pageFrom = pageFrom ?: ""
            return this
        }

        fun setSort(sort: String?): Builder {
            this.sort = sort ?: ""
            return this
        }

        fun setStickerChanged(stickerChanged: Boolean): Builder {
            this.stickerChanged = stickerChanged
            return this
        }

        /**
         * Null keeps the default tab value here, unlike the other string setters, which fall back
         * to "".
         */
        fun setTab(tab: String?): Builder {
            this.tab = tab ?: "我的"
            return this
        }

        fun setThemeAssets(themeAssets: Boolean): Builder {
            this.themeAssets = themeAssets
            return this
        }

        fun setThemeId(themeId: String?): Builder {
            this.themeId = themeId ?: ""
            return this
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several independent params.
         */
        fun build(): EditPageOpenParam {
            return EditPageOpenParam(this)
        }
    }
}
