package groups

/** A row of an expandable list whose [items] show under it while it [isExpanded]. */
interface ExpandableItem<T> {
    val items: List<T>
    var isExpanded: Boolean
}
