package checklist.flexible

import checklistconfig.HeaderConfig

/** Whether a task group's header folds and unfolds its tasks on a tap: while headers stay pinned on top. */
object SymeTecEventParser {
    fun toEnable(): Boolean = HeaderConfig.instance.isSticky()
}
