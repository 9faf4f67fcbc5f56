package com.bravatec.android.lib.android.extensions

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// ViewPager2 hosts its pages in an inner RecyclerView child.
fun ViewPager2.findViewHolder(
    position: Int
): RecyclerView.ViewHolder? =
    children.filterIsInstance<RecyclerView>().firstOrNull()?.findViewHolderForAdapterPosition(position)
