package filtermodel

/** One group of the expanded filters; its first item is the group's header. */
class FilterGroup(val type: Type, val items: MutableList<FilterItem> = mutableListOf()) {

    enum class Type { CATEGORY, LOCATION, CALENDAR, FAQS, PRICE, CAPACITY, DIVERSITY }
}
