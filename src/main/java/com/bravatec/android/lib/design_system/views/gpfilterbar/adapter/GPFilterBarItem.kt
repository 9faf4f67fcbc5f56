package com.bravatec.android.lib.design_system.views.gpfilterbar.adapter

/** One filter of a filter bar, shown as a chip with its title. */
data class GPFilterBarItem(val title: String)
