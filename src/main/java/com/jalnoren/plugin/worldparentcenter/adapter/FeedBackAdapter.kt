/*
 * Shows a list of strings as single-choice radio buttons in a RecyclerView and reports which row
 * was picked. The adapter keeps one selected index. A click in a ViewHolder stores that row's
 * position and redraws every row, so only the matching button stays checked. It then passes the
 * position to the registered listener.
 */
package com.jalnoren.plugin.worldparentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.widget.BBRadioButton
import com.jalnoren.utils.LayoutUtil

/**
 * 描述：用户反馈适配器
 */
class FeedBackAdapter constructor(val context: Context, private val dataList: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * -1 means no row is selected, so on the first bind every button is unchecked.
     */
    private var selectedPosition = -1
    private var itemSelectedListener: OnItemSelectedListener? = null

    fun setItemSelectedListener(mItemSelectedListener: OnItemSelectedListener?) {
        itemSelectedListener = mItemSelectedListener
    }

    override fun getItemCount(): Int {//获取Item条数
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.radioButton.isChecked = selectedPosition == position//点击item选中或者不选中
            holder.radioButton.text = dataList[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View = inflater.inflate(R.layout.item_radiobutton, parent, false)//Item根布局
        return ViewHolder(inflate)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) , View.OnClickListener{
        var radioButton = itemView.findViewById<BBRadioButton>(R.id.rb_type)

        init {
            LayoutUtil.initPadding(radioButton,90f,15f,30f,15f)
            radioButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            selectedPosition = adapterPosition
            // All rows are redrawn because the previously checked row is not tracked separately,
            // and it must be unchecked too.
            notifyDataSetChanged()
            itemSelectedListener?.item(selectedPosition)//接口回调
        }
    }

    /**
     * 自定义回调接口
     */
    interface OnItemSelectedListener {
        /**
         * Receives the adapter position of the clicked row.
         */
        fun item(position:Int)
    }

}
