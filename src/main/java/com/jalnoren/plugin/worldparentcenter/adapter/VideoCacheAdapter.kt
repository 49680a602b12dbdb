/*
 * Shows cached videos in a RecyclerView as one header row, one row per video and one footer row,
 * so the adapter position of a video is its list index plus one. The header shows the storage text
 * and a check-all box. Each video row toggles the isChecked flag on its bean. The beans' flags
 * hold the selection, and every change to them is followed by dmif.updateAkeyToDelete(). The
 * headViewHolder field lets a row click update the header's check-all box without rebinding it.
 */
package com.jalnoren.plugin.worldparentcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.databinding.ItemVideoCacheBinding
import com.jalnoren.plugin.worldparentcenter.databinding.ItemVideoCacheHeadBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface
import com.jalnoren.service.api.video.bean.VideoCacheBean
import com.jalnoren.utils.UrlUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import java.io.File

/**
 * Every bind and click reads list directly, so a list swapped in by setData takes effect on the
 * next bind.
 */
class VideoCacheAdapter(
    var context: Context,
    var list: List<VideoCacheBean>,
    var dmif: DownloadManagerInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val factory: LayoutInflater = LayoutInflater.from(context)

    /**
     * Stays null until the header row has been created, which is why the item click path checks it
     * before use.
     */
    private var headViewHolder: HeadViewHolder? = null

    /**
     * The header shows this joined with availableSize as "used/available", for example "0M/0M". A
     * new value only appears once the header is bound again.
     */
    var hasBeenUsedSize: String = "0M"

    var availableSize: String = "0M"
    /**
     * With 3 videos, position 0 is the head, positions 1 to 3 are normal rows and position 4 is
     * the bottom row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEWTYPE_HEAD
        } else if (position == list.size + 1) {
            return VIEWTYPE_BOTTOM
        } else {
            return VIEWTYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            val headViewHolder: HeadViewHolder = holder
            headViewHolder.binding.tvSdSize.text = hasBeenUsedSize + "/" + availableSize
            // The click flips the box's selected state first. The icon and selectedAll then both
            // read the new state, so the box and every bean end up agreeing.
            headViewHolder.binding.llCheckAll.setOnClickListener {
                headViewHolder.binding.ivCheckAll
                    .setSelected(!headViewHolder.binding.ivCheckAll.isSelected())
                if (headViewHolder.binding.ivCheckAll.isSelected()) {
                    headViewHolder.binding.ivCheckAll
                        .setImageResource(R.mipmap.pc_ic_package_selected)
                } else {
                    headViewHolder.binding.ivCheckAll
                        .setImageResource(R.mipmap.pc_ic_package_normal)
                }
                selectedAll(headViewHolder.binding.ivCheckAll.isSelected())
            }
        } else if (holder is ItemViewHolder) {
            // Subtracts one for the header row, so position 1 shows list[0].
            holder.bindData(list.get(position - 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEWTYPE_HEAD) {
            val view =
                factory.inflate(R.layout.item_video_cache_head, parent, false)
            val headViewHolder = HeadViewHolder(view)
            // Keeps this holder so item clicks can later redraw its check-all box.
            this.headViewHolder = headViewHolder
            return headViewHolder
        } else if (viewType == VIEWTYPE_BOTTOM) {
            val bottomView =
                factory.inflate(R.layout.item_video_cache_bottom, parent, false)
            return BottomViewHolder(bottomView)
        } else {
            val itemView = factory.inflate(R.layout.item_video_cache, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    /**
     * Sets every bean to the same flag, then rebinds all rows so their boxes redraw, then notifies
     * dmif. With an empty list only the refresh and the notification happen.
     */
    fun selectedAll(isSelected: Boolean) {
        for (videoCacheBean in list) {
            videoCacheBean.isChecked = isSelected
        }
        notifyDataSetChanged()
        dmif.updateAkeyToDelete()
    }

    /**
     * Only the list changes here: the header's check-all box keeps whatever state it had before.
     */
    fun setData(list: MutableList<VideoCacheBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    // One head row and one bottom row around the cached videos
    override fun getItemCount(): Int {
        return list.size + 2
    }


    inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemVideoCacheHeadBinding by lazy {
            ItemVideoCacheHeadBinding.bind(itemView)
        }
    }

    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemVideoCacheBinding by lazy {
            ItemVideoCacheBinding.bind(itemView)
        }

        var item: VideoCacheBean? = null

        /**
         * Only redraws the box and background. The bean's flag is set by the caller.
         */
        fun updateCheckState(checked: Boolean) {
            if (checked) {
                binding.cbSonPackage.setBackgroundResource(R.mipmap.pc_ic_package_selected)
                binding.imgBg.setBackgroundResource(R.color.selected_son_package_color)
            } else {
                binding.cbSonPackage.setBackgroundResource(R.mipmap.pc_ic_package_normal)
                binding.imgBg.setBackgroundResource(R.color.normal_son_package_color)
            }
        }

        fun bindData(data: VideoCacheBean) {
            this.item = data
                binding.run {
                    tvName.text = item!!.title
                    tvDescribe.text = item!!.describe

                    var imgPath: String
                    if (!TextUtils.isEmpty(item!!.imgPath) && File(item!!.imgPath).exists())
                        imgPath = "file://" + item!!.imgPath
                    else {
                        val imgUrl = item!!.imgUrl
                        if (!TextUtils.isEmpty(item!!.imgUrl) && imgUrl.startsWith("http"))
                            imgPath = item!!.imgUrl
                        else
                            imgPath = UrlUtil.getUrl4ResourceUrl() + item!!.imgUrl
                    }

                    // The same drawable serves as both placeholder and error image.
                    ImageLoaderManager.getInstance().loadImage(
                        imgApp,
                        imgPath,
                        ImageLoadConfig.Builder().setPlaceHolderResId(R.drawable.video_default_icon_bg)
                            .setErrorResId(R.drawable.video_default_icon_bg).build()
                    )
                }

            // The listener reads item when clicked, so a recycled holder toggles the bean it
            // currently shows, not the one it was first bound to.
            binding.imgBg.setOnClickListener {

                item?.run{
                    this.isChecked = !this.isChecked
                    updateCheckState(this.isChecked)
                    dmif.updateAkeyToDelete()

                    // Keep the head's "check all" box in sync with the items
                    var allChecked = true
                    // Stops at the first unchecked bean. For example, with three beans where two
                    // are already checked, checking the third leaves allChecked true.
                    for (bean in list) {
                        if (!bean.isChecked) {
                            allChecked = false
                            break
                        }
                    }
                    // Only the header's look changes here. selectedAll is not called, so the other
                    // beans are left as they are.
                    if (allChecked) {
                        if (headViewHolder != null && headViewHolder!!.binding != null) {
                            headViewHolder!!.binding.ivCheckAll!!.setSelected(true)
                        }
                        if (headViewHolder != null && headViewHolder!!.binding != null && headViewHolder!!.binding.ivCheckAll != null) {
                            headViewHolder!!.binding.ivCheckAll
                                .setImageResource(R.mipmap.pc_ic_package_selected)
                        }
                    } else {
                        if (headViewHolder != null && headViewHolder!!.binding != null) {
                            headViewHolder!!.binding.ivCheckAll!!.setSelected(false)
                        }
                        if (headViewHolder != null && headViewHolder!!.binding != null && headViewHolder!!.binding.ivCheckAll != null) {
                            headViewHolder!!.binding.ivCheckAll
                                .setImageResource(R.mipmap.pc_ic_package_normal)
                        }
                    }

                }

            }

            // Runs on every bind so a recycled holder drops the previous video's check state.
            item?.let { updateCheckState(it.isChecked) }
        }
    }

    companion object {
        /**
         * These values only need to differ from one another. getItemViewType returns them and
         * onCreateViewHolder matches on them.
         */
        private const val VIEWTYPE_HEAD = 0
        private const val VIEWTYPE_NORMAL = 1
        private const val VIEWTYPE_BOTTOM = 2
    }
}
