package filtermodel

/** One row of a filter group: its header, a filter to check, or a found city. */
class FilterItem(
    val group: FilterGroup,
    val name: String?,
    val id: String?,
    val kind: Kind,
    val target: Target,
    val data: Any? = null
) {
    var checked: Boolean? = null

    enum class Kind { HEADER, CATEGORY, LOCATION, CALENDAR, FAQS, PRICE, CAPACITY, DIVERSITY, CITIES_RESULT }

    /** What choosing the item does: check it as a filter, or go to the page in its data. */
    enum class Target { FILTER, URL }
}
