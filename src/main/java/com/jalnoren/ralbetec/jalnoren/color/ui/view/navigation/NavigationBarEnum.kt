/*
 * Lists the main screen's tabs. Each entry pairs a normal and a selected icon, a title, and the
 * fragment class the pager instantiates for that page.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainCommunityFragment
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainFragment
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment

/**
 * The pager builds fragmentClass by reflection, so every class listed here needs a public
 * no-argument constructor.
 */
enum class NavigationBarEnum(
    @DrawableRes val iconRes: Int,
    @DrawableRes val iconResSelected: Int,
    val title: String,
    val fragmentClass: Class<out Fragment>,
    val reverseBackground: Boolean = false
) {
    Main(
        R.drawable.color_ic_nav_home,
        R.drawable.color_ic_nav_home_s,
        "首页",
        ColorMainFragment::class.java
    ),
    Community(
        R.drawable.color_ic_nav_community,
        R.drawable.color_ic_nav_community_s,
        "社区",
        ColorMainCommunityFragment::class.java,
        true
    ),
    Setting(
        R.drawable.color_ic_nav_setting,
        R.drawable.color_ic_nav_setting_s,
        "设置",
        ColorMainSettingFragment::class.java,
        true
    )
}
