package f90

/** The app's sections (its tabs), from the flag system's three parallel lists. */
object SectionResolver {

    /** A section tracks under its [key]. */
    data class Section(val key: String, val id: String?, val title: String?) {
        override fun toString(): String = key
    }

    fun getSections(keys: List<String>, ids: List<String>, titles: List<String>): List<Section> =
        keys.mapIndexed { index, key -> Section(key, ids.getOrNull(index), titles.getOrNull(index)) }
}
