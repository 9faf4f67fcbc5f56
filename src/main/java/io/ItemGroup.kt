package io

/** A titled list of items, such as the filters of one group. */
open class ItemGroup<T>(val title: String, val items: List<T>)
