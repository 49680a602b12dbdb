/*
 * Holds one region entry: a name, an image and a code, each empty by default.
 */
package com.jalnoren.plugin.worldparentcenter.bean

/**
 * 描述：地区列表
 */
class ContactBean {
    var name = ""
    var image = ""
    var code = ""
}
