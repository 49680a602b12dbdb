/*
 * A RecyclerView adapter lists sub-packages between a fixed header row and a fixed footer row, so
 * adapter positions are shifted by one from the backing list. The header shows the used/available
 * space text and a select-all toggle, and each package row flips its bean's isChecked flag when
 * tapped. Selection lives in the SonPackageBean objects themselves. After each change the adapter
 * calls dmif.updateAkeyToDelete() and resyncs the header's select-all icon through the header
 * holder cached when it was created.
 */
package com.jalnoren.plugin.worldparentcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.jalnoren.gamecore.WorldGameManager
import com.jalnoren.gamecore.manager.WorldDataManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.bean.SonPackageBean
import com.jalnoren.plugin.worldparentcenter.databinding.PcItemGameSonPackageBinding
import com.jalnoren.plugin.worldparentcenter.databinding.PcItemGameSonPackageHeadBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

/**
 * 子包空间管理列表的 Adapter
 */
class DownloadAdapter(
    /** 上下文对象[Context] */
    var context: Context,
    /** 子包列表[SonPackageBean] */
    var list: List<SonPackageBean>,
    var dmif: DownloadManagerInterface
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * 已使用空间
     */
    var hasBeenUsedSize: String = "0M"

    /**
     * 可使用空间
     */
    var availableSize: String = "0M"

    /**
     * LayoutInfate
     */
    private val factory: LayoutInflater = LayoutInflater.from(context)

    /**
     * 头部
     */
    private var headViewHolder: HeadViewHolder? = null

    /**
     * These view types split the rows by position: position 0 is the header, the last position is
     * the footer, and every position between them is a package row.
     */
    companion object {
        // Item View 类型
        /**
         * 头部
         */
        private const val VIEWTYPE_HEAD = 0

        /**
         * 正常
         */
        private const val VIEWTYPE_NORMAL = 1

        /**
         * 底部
         */
        private const val VIEWTYPE_BOTTOM = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == VIEWTYPE_HEAD) {
            // 子包管理头部
            holder = HeadViewHolder(
                factory.inflate(R.layout.pc_item_game_son_package_head, parent, false)
            )
            // The header holder is cached so that row clicks can update the select-all icon
            // directly without rebinding the header; if another header holder is created, this
            // field points at the newest one.
            headViewHolder = holder
        } else if (viewType == VIEWTYPE_BOTTOM) {
            holder = BottomViewHolder(
                factory.inflate(R.layout.pc_item_game_son_package_bottom, parent, false)
            )
        } else {
            holder = SonPackageViewHolder(
                factory.inflate(R.layout.pc_item_game_son_package, parent, false)
            )
        }
        return holder
    }

    /**
     * Package rows are offset by the header, so position 1 maps to list[0]. The footer holder has
     * nothing to bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            // 头部
            holder.bindData()
        } else if (holder is SonPackageViewHolder) {
            // 子包
            holder.bindItem(list[position - 1])
        }
    }

    /**
     * The two extra rows are the header and the footer, so an empty list still gives a count of 2
     * and shows only those two rows.
     */
    override fun getItemCount(): Int = list.size + 2

    /**
     * With 3 packages, position 0 is the header, positions 1 to 3 are package rows, and position 4
     * is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // 头部
            return VIEWTYPE_HEAD
        }
        if (position == list.size + 1) {
            // 底部
            return VIEWTYPE_BOTTOM
        }
        // 子包
        return VIEWTYPE_NORMAL
    }

    /**
     * ViewHolder Head
     * <p>
     * pc_item_game_son_package_head
     */
    inner class HeadViewHolder(itemView: View) : ViewHolder(itemView) {

        /** 头部 Binding [PcItemGameSonPackageHeadBinding] */
        private val headBinding by lazy {
            PcItemGameSonPackageHeadBinding.bind(itemView)
        }

        /**
         * 获取头部 Binding [PcItemGameSonPackageHeadBinding]
         */
        fun getBinding(): PcItemGameSonPackageHeadBinding {
            return headBinding
        }

        fun bindData() {
            // The text is rebuilt from the adapter's size strings on each bind, so new values of
            // hasBeenUsedSize or availableSize appear only after the header is rebound, for
            // example by notifyDataSetChanged.
            headBinding.tvSdSize.text = "$hasBeenUsedSize/$availableSize"

            // The listener flips the icon's selected state first and then passes that state to
            // selectedAll, which copies it into every bean and rebinds all rows.
            getBinding().llCheckAll.setOnClickListener {
                headBinding.ivCheckAll.isSelected = !headBinding.ivCheckAll.isSelected

                if (headBinding.ivCheckAll.isSelected) {
                    headBinding.ivCheckAll.setImageResource(R.mipmap.pc_ic_package_selected)
                } else {
                    headBinding.ivCheckAll.setImageResource(R.mipmap.pc_ic_package_normal)
                }

                selectedAll(headBinding.ivCheckAll.isSelected)
            }
        }
    }

    /**
     * ViewHolder BottomViewHolder
     * <p>
     * pc_item_game_son_package_bottom
     */
    private inner class BottomViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * ViewHolder SonPackageViewHolder
     * <p>
     * pc_item_game_son_package
     */
    inner class SonPackageViewHolder(itemView: View) :
        ViewHolder(itemView) {
        /**
         * 子包数据[SonPackageBean]
         */
        var bean: SonPackageBean? = null

        /** 子包 Binding [PcItemGameSonPackageBinding] */
        private val itemBinding by lazy {
            // The binding is created on first use and reused each time the holder is rebound.
            PcItemGameSonPackageBinding.bind(itemView)
        }

        /**
         * 获取子包 Binding [PcItemGameSonPackageBinding]
         *
         * @return Binding [PcItemGameSonPackageBinding]
         */
        @JvmName("itemBindingOf")
        private fun getItemBinding(): PcItemGameSonPackageBinding {
            return itemBinding
        }

        /**
         * 更新样式
         *
         * @param isChecked 是否选中状态
         */
        @Suppress("DEPRECATION")
        fun updateStyle(isChecked: Boolean, isHidden: Boolean) {
            // The checked style takes precedence over the hidden style, and only the unchecked
            // branch sets tvHidden's visibility.
            if (isChecked) {
                getItemBinding().cbSonPackage.setBackgroundResource(R.mipmap.pc_ic_package_selected)
                getItemBinding().imgBg.setBackgroundResource(R.color.selected_son_package_color)
            } else {
                getItemBinding().cbSonPackage.setBackgroundResource(R.mipmap.pc_ic_package_normal)
                if (isHidden) {
                    getItemBinding().imgBg.setBackgroundResource(R.color.hidden_son_package_color)
                    getItemBinding().tvHidden.visibility = View.VISIBLE
                } else {
                    getItemBinding().imgBg.setBackgroundResource(R.color.normal_son_package_color)
                    getItemBinding().tvHidden.visibility = View.GONE
                }

            }
        }

        /**
         * bindItem
         *
         * @param data item 数据
         */
        fun bindItem(data: SonPackageBean) {
            // The bean is stored in the holder so that the click listener acts on the data
            // currently bound to this row.
            bean = data

            getItemBinding().tvName.text = data.name
            getItemBinding().tvDescribe.text = data.describe
            // The default icon is set first so that a recycled view never keeps the previous
            // package's image while a new one loads or when there is no icon path.
            getItemBinding().imgApp.setImageResource(R.mipmap.pc_ic_package_default)

            // 是否安装
            val isInstall = WorldGameManager.getInstance().isInstall(data.gameInfo.ident)
            // 状态显示（是否未启动），如果已安装但是openTim==0，说明未启动
            getItemBinding().ivUnopen.visibility = if (data.gameInfo.openTime > 0 || !isInstall) View.GONE else View.VISIBLE

            // A package that is not installed always gets the uninstall icon; an installed package
            // loads its iconPath, if it has one.
            if (!isInstall) {
                // 未安装，设置为未安装状态
                getItemBinding().imgApp.setImageResource(R.mipmap.pc_ic_download_uninstall)
            } else {
                // image
                var imagePath = data.iconPath
                if (!TextUtils.isEmpty(imagePath)) {
                    if (!imagePath!!.startsWith("http")) {
                        if (!imagePath!!.startsWith("file:///android_asset")) {
                            imagePath = "file://$imagePath";
                        }
                    }
                    ImageLoaderManager.getInstance().loadImage(
                        getItemBinding().imgApp, imagePath, ImageLoadConfig.Builder()
                            .setPlaceHolderResId(R.mipmap.pc_ic_package_default)
                            .setErrorResId(R.mipmap.pc_ic_package_default).build()
                    )
                }
            }

            // A tap changes the bean's flag directly and restyles only this row, without notifying
            // the adapter.
            getItemBinding().imgBg.setOnClickListener {
                // 修改选中状态
                bean?.let {
                    it.isChecked = !it.isChecked
                    val isChecked = it.isChecked
                    // The hidden state is looked up in WorldDataManager on each toggle rather than
                    // stored in the bean.
                    updateStyle(isChecked, WorldDataManager.getInstance().isPackageHidden(it.gameInfo?.ident))

                    // 如果选中的子包已安装但未打开
                    if (isChecked && data.gameInfo.openTime == 0L && isInstall) {
                        // The warning uses the isInstall value captured when the row was bound, so
                        // it reflects the install state at bind time.
                        ToastUtil.toastShort(R.string.space_manage_choose_unopen_tip)
                    }

                    // 更新一键清理按钮的状态和大小
                    dmif.updateAkeyToDelete()

                    // 判断是否全选了
                    var isChooseAll = true
                    // return@forEach only moves on to the next element, so the whole list is
                    // always scanned; isChooseAll ends false if any bean is unchecked.
                    list.forEach {
                        if (!it.isChecked) {
                            isChooseAll = false
                            return@forEach
                        }
                    }
                    if (isChooseAll) {
                        // If no header holder has been created yet, these safe calls do nothing.
                        headViewHolder?.getBinding()?.ivCheckAll?.isSelected = true
                        headViewHolder?.getBinding()?.ivCheckAll?.setImageResource(R.mipmap.pc_ic_package_selected)
                    } else {
                        headViewHolder?.getBinding()?.ivCheckAll?.isSelected = false
                        headViewHolder?.getBinding()?.ivCheckAll?.setImageResource(R.mipmap.pc_ic_package_normal)
                    }
                }
            }

            // 更新状态
            bean?.let {
                // Applying the stored state on every bind keeps recycled rows in line with the
                // current selection.
                updateStyle(
                    it.isChecked,
                    WorldDataManager.getInstance().isPackageHidden(it.gameInfo?.ident)
                )
            }
        }
    }

    /**
     * 是否包含未打开子包
     */
    fun containUnopenGame(): Boolean {
        // Returns true at the first bean that is checked, installed and never opened; an empty
        // list returns false.
        list.forEach {
            // 如果未打开子包已安装
            if (it.isChecked && it.gameInfo.openTime == 0L && WorldGameManager.getInstance().isInstall(it.gameInfo.ident))
                return true
        }

        return false
    }

    /**
     * 全选和全不选
     *
     * @param isSelect 是否选择
     */
    fun selectedAll(isSelect: Boolean) {
        // 修改状态
        list.forEach {
            // Every bean is changed before notifyDataSetChanged, so each rebound row picks up the
            // new state through updateStyle.
            it.isChecked = isSelect
        }

        // 刷新列表
        notifyDataSetChanged()

        // 更新一键清理按钮的状态和大小
        dmif.updateAkeyToDelete()

        // 如果选中了未打开的子包
        if (isSelect && containUnopenGame()) {
            // The warning is shown only when selecting all, never when clearing the selection.
            ToastUtil.toastShort(R.string.space_manage_choose_unopen_tip)
        }
    }

    /**
     * 设置数据
     *
     * @param newList
     */
    fun setData(newList: MutableList<SonPackageBean>) {
        // Only the list reference is replaced; selection state comes from the new beans, and the
        // cached header holder is kept.
        this.list = newList

        notifyDataSetChanged()
    }
}
