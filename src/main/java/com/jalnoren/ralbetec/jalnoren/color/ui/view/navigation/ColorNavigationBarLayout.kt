/*
 * Shows a horizontal bottom bar with one item per NavigationBarEnum entry and keeps it in step
 * with a ViewPager2 whose adapter gets the same list, so index i names the same entry in both.
 * Nothing is set up until bindViewPager runs: it installs both adapters, then listens for page
 * changes and for the message tip. barViews links each position to the bar view bound there, and
 * is how selection and the red dot reach an item.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.color.databinding.ColorViewBottomNavigationBarBinding
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel

/**
 * 首页底部导航：每个 [NavigationBarEnum] 一项，与首页 ViewPager2 的页面一一对应
 */
class ColorNavigationBarLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    private val binding = ColorViewBottomNavigationBarBinding.inflate(LayoutInflater.from(context), this)
    private val navigationBars = NavigationBarEnum.values().toList()
    /**
     * Position to bar view; holds only bars bound so far, so it is empty before the first layout.
     */
    private val barViews = HashMap<Int, ColorNavigationBar>()
    private var viewPager: ViewPager2? = null

    /**
     * 设置首页页面，点击导航切页，切页时更新选中项、背景与消息红点
     */
    fun bindViewPager(activity: FragmentActivity, viewPager: ViewPager2, viewModel: ColorMainViewModel) {
        this.viewPager = viewPager
        viewPager.adapter = ColorMainPagerAdapter(activity, navigationBars)
        binding.rvBottomBar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvBottomBar.adapter = BarAdapter()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectBar(position)
                // A position outside the list gives false.
                viewModel.backgroundReverse.value = navigationBars.getOrNull(position)?.reverseBackground ?: false
            }
        })
        // If the Community bar is not bound yet the tip is dropped, and a null value counts as
        // hidden.
        viewModel.messageNewDataTipLiveData.observe(activity) { show ->
            barViews[navigationBars.indexOf(NavigationBarEnum.Community)]?.setRedDotVisible(show == true)
        }
    }

    private fun selectBar(position: Int) {
        barViews.forEach { (index, bar) ->
            bar.setActive(index == position)
            bar.onScrollAnimEnd()
        }
    }

    private inner class BarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = navigationBars.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val bar = ColorNavigationBar(parent.context)
            // Equal shares of the parent, e.g. 1080 px over 4 items gives 270 px each; before the
            // parent is measured its width is 0 and the bar wraps its content.
            val width = if (parent.width > 0) parent.width / navigationBars.size else ViewGroup.LayoutParams.WRAP_CONTENT
            bar.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(bar) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bar = holder.itemView as ColorNavigationBar
            bar.setNavigationBar(navigationBars[position])
            // A recycled view may still be listed under its old position; removing it keeps one
            // view under one key.
            barViews.entries.removeAll { it.value === bar }
            barViews[position] = bar
            bar.setOnClickListener {
                // Reads the position at click time, not the one captured at bind, and jumps
                // without smooth scrolling.
                viewPager?.setCurrentItem(holder.bindingAdapterPosition, false)
            }
            bar.setActive(viewPager?.currentItem == position)
        }
    }
}
