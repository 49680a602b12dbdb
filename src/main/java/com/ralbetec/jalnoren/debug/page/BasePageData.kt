/*
 * Base for debug console pages; holds only a mutable display title.
 */
package com.ralbetec.jalnoren.debug.page

open class BasePageData(var title: String)
