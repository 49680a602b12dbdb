/*
 * Callback that receives a string key and four integer coordinates.
 */
package com.jalnoren.opensource.svgaplayer

interface IClickAreaListener {
    fun onResponseArea(key: String, x0: Int, y0: Int, x1: Int, y1: Int)
}
