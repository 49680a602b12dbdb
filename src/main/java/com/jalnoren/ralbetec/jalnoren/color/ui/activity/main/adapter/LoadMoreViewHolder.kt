/*
 * Holds the inflated load-more binding so CustomLoadMoreAdapter can switch its views.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.color.databinding.ColorViewLoadMoreBinding

class LoadMoreViewHolder(val binding: ColorViewLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root)
