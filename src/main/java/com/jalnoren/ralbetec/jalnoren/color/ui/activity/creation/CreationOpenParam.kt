/*
 * Carries the category, creation, theme and source values that open the creation screen, stored as
 * one Parcelable under a fixed key in an Intent or Bundle. The only way to set values is through
 * Builder, whose values the private constructor copies into read-only fields. The Parcel
 * constructor rebuilds an instance in the same order that writeToParcel writes it. parseBundle and
 * parseIntent undo setupBundle and setupIntent, and they fall back to a default instance when no
 * value is stored.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class CreationOpenParam private constructor(builder: Builder) : Parcelable {
    constructor() : this(Builder())

    /**
     * Reads one int and then three strings, in exactly the order writeToParcel writes them; a null
     * string takes the same default as the Builder field.
     */
    constructor(parcel: Parcel) : this(
        Builder()
            .withCategoryId(parcel.readInt())
            .withCreationId(parcel.readString() ?: "")
            .withThemeId(parcel.readString() ?: "")
            .withSource(parcel.readString() ?: "未知")
    )

    val categoryId = builder.categoryId
    val creationId = builder.creationId
    val themeId = builder.themeId
    val source = builder.source

    companion object CREATOR : Parcelable.Creator<CreationOpenParam> {

        private const val BUNDLE_KEY = "bundle_key:creation_open_param"

        fun parseBundle(bundle: Bundle?): CreationOpenParam {
            // Sets the class loader first so that the bundle can unmarshal this custom Parcelable
            // type.
            bundle?.classLoader = CreationOpenParam::class.java.classLoader
            // API 33 and newer use the typed getParcelable overload; older versions use the
            // deprecated untyped call.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable(
                    BUNDLE_KEY,
                    CreationOpenParam::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle?.getParcelable(BUNDLE_KEY)
            }
            // A null bundle or a missing key gives a default instance rather than null; isEmpty()
            // then returns true because both ids are "".
            return param ?: CreationOpenParam()
        }

        fun parseIntent(intent: Intent): CreationOpenParam {
            return parseBundle(intent.extras)
        }

        override fun createFromParcel(parcel: Parcel): CreationOpenParam {
            return CreationOpenParam(parcel)
        }

        override fun newArray(size: Int): Array<CreationOpenParam?> {
            return arrayOfNulls(size)
        }

        fun newBuilder(): Builder {
            return Builder()
        }
    }

    class Builder {
        var categoryId: Int = 0
            private set
        var creationId: String = ""
            private set
        var themeId: String = ""
            private set
        var source: String = "未知"
            private set

        fun build(): CreationOpenParam {
            return CreationOpenParam(this)
        }

        fun withCategoryId(categoryId: Int): Builder {
            this.categoryId = categoryId
            return this
        }

        fun withCreationId(creationId: String): Builder {
            this.creationId = creationId
            return this
        }

        fun withSource(source: String): Builder {
            this.source = source
            return this
        }

        fun withThemeId(themeId: String): Builder {
            this.themeId = themeId
            return this
        }
    }

    /**
     * True when either id is blank, for example when creationId is set but themeId is left at "".
     */
    fun isEmpty(): Boolean {
        return creationId.isEmpty() || themeId.isEmpty()
    }

    /**
     * The source must equal this literal exactly; any other source, including the default "未知",
     * gives false.
     */
    fun isFromMain(): Boolean {
        return source == "首页-社区页"
    }

    fun isFromCreation(): Boolean {
        return source == "首页-作品页"
    }

    fun setupBundle(bundle: Bundle) {
        bundle.putParcelable(BUNDLE_KEY, this)
    }

    fun setupIntent(intent: Intent) {
        intent.putExtra(BUNDLE_KEY, this)
    }

    /**
     * This write order must match the Parcel constructor, because changing only one of the two
     * makes the fields read back wrong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(creationId)
        parcel.writeString(themeId)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

}
