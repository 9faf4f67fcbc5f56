package sorting

/** The orders a vendor search can be sorted in. */
object SortOptions {

    data class SortOption(val id: String, val title: String)
}
