package checklist.filter

/** Which tasks the checklist shows: the ones to do, the done ones, or all. */
enum class TaskStatusFilter { TODO, DONE, ALL }
