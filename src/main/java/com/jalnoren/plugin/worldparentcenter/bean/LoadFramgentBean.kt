/*
 * Carries a fragment module type string and an optional extra object; the constructors set either,
 * both or neither.
 */
package com.jalnoren.plugin.worldparentcenter.bean

/**
 * 描述：闭环
 */
class LoadFramgentBean {

    var fragmentModule = "" //类型
    internal var obj1: Any? = null

    constructor()

    constructor(fragmentModule: String) {
        this.fragmentModule = fragmentModule
    }

    constructor(fragmentModule: String, obj1: Any) {
        this.fragmentModule = fragmentModule
        this.obj1 = obj1
    }

}
