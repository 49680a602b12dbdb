/*
 * Holds fixed tables that map each graft type key to one package ident (GRAFT_MAP) and to an array
 * of package names (PACKAGE_MAP), plus a cache of GraftResource objects filled on first request.
 * getIdent and getGraftType translate between type and ident in both directions, getGraftList
 * lists the types, and updateAll refreshes the resources cached so far.
 */
package com.jalnoren.plugin.graft.core

import android.text.TextUtils
import com.jalnoren.plugin.graft.bean.GraftResource
import java.util.HashMap

/**
 * 嫁接资源管理器
 */
object GraftResourceManager {

    /**
     * For GRAFT_ABC, GRAFT_MATH and GRAFT_PRINCESS the array also contains the ident itself; the
     * GRAFT_HQY array holds only resource packages.
     */
    private val PACKAGE_MAP = mapOf(
        Pair(
            "GRAFT_HQY", arrayOf(
                "com.ailiyong.world.course.unity2d_resource",
                "com.ailiyong.world.course.cocos_resource"
            )
        ),
        Pair(
            "GRAFT_ABC",
            arrayOf(
                "com.ralbetec.jalnoren.abc.unity2d_resource",
                "com.ralbetec.jalnoren.abc.cocos_resource",
                "com.ralbetec.jalnoren.abc"
            )
        ),
        Pair(
            "GRAFT_MATH",
            arrayOf("com.ralbetec.jalnoren.mathIII.cocos_resource", "com.ralbetec.jalnoren.mathIII")
        ),
        Pair("GRAFT_PRINCESS", arrayOf("com.ralbetec.jalnoren.princess.coloring.fantasy.magic"))
    )
    private val GRAFT_MAP = mapOf(
        Pair("GRAFT_HQY", "com.ailiyong.world.course"),
        Pair("GRAFT_ABC", "com.ralbetec.jalnoren.abc"),
        Pair("GRAFT_MATH", "com.ralbetec.jalnoren.mathIII"),
        Pair("GRAFT_PRINCESS", "com.ralbetec.jalnoren.princess.coloring.fantasy.magic")
    )
    private val RESOURCE_MAP = HashMap<String, GraftResource>()

    /**
     * Reverse lookup by linear scan: "com.ralbetec.jalnoren.abc" returns "GRAFT_ABC", while null
     * or an unknown ident returns null.
     */
    fun getGraftType(support: String?): String? {
        GRAFT_MAP.forEach {
            if (TextUtils.equals(support, it.value)) {
                return it.key
            }
        }
        return null
    }

    /**
     * Creates and caches a resource on the first request for any string, so later calls with the
     * same type return the same instance.
     */
    fun getResource(graftType: String): GraftResource {
        var resource = RESOURCE_MAP[graftType]
        if (null == resource) {
            resource = GraftResource(graftType)
            RESOURCE_MAP[graftType] = resource
        }
        return resource
    }

    /**
     * Updates only resources already created through getResource.
     */
    fun updateAll() {
        RESOURCE_MAP.forEach {
            it.value.update()
        }
    }

    /**
     * Keeps mapOf insertion order: GRAFT_HQY, GRAFT_ABC, GRAFT_MATH, GRAFT_PRINCESS.
     */
    fun getGraftList(): List<String> {
        return mutableListOf<String>().apply {
            GRAFT_MAP.forEach {
                add(it.key)
            }
        }
    }

    fun getIdent(support: String?): String? {
        return GRAFT_MAP[support]
    }

    fun getPackageArray(support: String?): Array<String>? {
        return PACKAGE_MAP[support]
    }

}
