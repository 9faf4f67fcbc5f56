package net.wellavik.planner.multi.checklist.presentation.commons.models

/** What a task row offers beside the task: a tip, the wedding website, or accommodation. */
sealed class Banner {
    abstract val title: String?
    abstract val url: String?

    data class Generic(override val title: String?, override val url: String?) : Banner()
    data class Website(override val title: String?, override val url: String?) : Banner()
    data class Accommodation(override val title: String?, override val url: String?) : Banner()
}

/** A task's banner as it is sent; [value] is the typed banner, null when the task has none. */
data class TaskBanner(val type: String? = null, val title: String? = null, val url: String? = null) {
    val value: Banner?
        get() = when (type) {
            "generic" -> Banner.Generic(title, url)
            "website" -> Banner.Website(title, url)
            "accommodation" -> Banner.Accommodation(title, url)
            else -> null
        }
}
