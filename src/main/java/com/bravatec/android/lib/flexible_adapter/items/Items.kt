/*
 * Aliases of the flexible-adapter item types, so items can use these names while the library's
 * classes do the work.
 */
package com.bravatec.android.lib.flexible_adapter.items

typealias IFlexible<VH> = eu.davidea.flexibleadapter.items.IFlexible<VH>

typealias AbstractFlexibleItem<VH> = eu.davidea.flexibleadapter.items.AbstractFlexibleItem<VH>

typealias AbstractExpandableHeaderItem<VH, S> = eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem<VH, S>

typealias AbstractSectionableItem<VH, H> = eu.davidea.flexibleadapter.items.AbstractSectionableItem<VH, H>
