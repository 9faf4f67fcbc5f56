package net.wellavik.launcher.models

/** The "More" menu. */
object MoreMenu {

    /** The user the menu's header shows. */
    data class User(val name: String?, val avatarUrl: String?, val numMessages: Int)
}
