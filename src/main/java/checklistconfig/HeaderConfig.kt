package checklistconfig

/** How the checklist's group headers behave: whether they stay pinned on top while their tasks scroll. */
class HeaderConfig private constructor() {

    var sticky: Boolean = true

    fun isSticky(): Boolean = sticky

    companion object {
        val instance = HeaderConfig()
    }
}
