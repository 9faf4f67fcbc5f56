/*
 * The checklist as the view model holds it. Tracking info defaults to an empty value instead of
 * null, while the header, groups and postponement banner may be missing.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

/** The loaded checklist. */
data class TaskResponse(
    val header: Header? = null,
    val taskGroups: List<TaskGroup>? = null,
    val trackingInfo: TrackingInfo = TrackingInfo(),
    val postponementBanner: PostponementBanner? = null
) {
    data class TrackingInfo(val url: String? = null, val javascript: String? = null)

    data class PostponementBanner(val title: String = "", val buttonTitle: String = "")
}
