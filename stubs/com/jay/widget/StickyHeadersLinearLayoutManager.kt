// STAND-IN for the sticky-headers library (com.jay.widget, JitPack only, not served): a plain
// LinearLayoutManager for an adapter that names its header rows; the headers scroll with the list.
package com.jay.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersLinearLayoutManager<T>(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) where T : RecyclerView.Adapter<*>, T : StickyHeaders
