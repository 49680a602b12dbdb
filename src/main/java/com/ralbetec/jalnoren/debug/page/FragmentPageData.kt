/*
 * Debug page pairing a title with the Fragment it shows.
 */
package com.ralbetec.jalnoren.debug.page

import androidx.fragment.app.Fragment

class FragmentPageData(title: String, var fragment: Fragment):BasePageData(title)
