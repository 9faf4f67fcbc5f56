/*
 * Aliases of the flexible-adapter view holder classes for this package.
 */
package com.bravatec.android.lib.flexible_adapter.viewholders

typealias FlexibleViewHolder = eu.davidea.viewholders.FlexibleViewHolder

typealias ExpandableViewHolder = eu.davidea.viewholders.ExpandableViewHolder
