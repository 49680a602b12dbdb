/*
 * Plain holder for a talk or tips entry: display flag, audio path or id, and duration string.
 */
package com.jalnoren.plugin.rest.bean

/**
 * Tips、背景音乐、对话框数据实体类
 */
class RestQiqiBean {
    var isShowSvga: Boolean = false
    var audio: String = ""
    var audioId: Int = 0
    var audioTime: String = "0"

}
