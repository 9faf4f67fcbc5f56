package messages

/** One conversation row of the inbox card; [timestamp] is in seconds. */
data class InboxItem(
    val id: String,
    val sender: Sender?,
    val timestamp: Long?,
    val message: String?,
    val reminder: String?,
    val messageCount: Int?,
    val unreadMessageCount: Int?,
) {
    data class Sender(val name: String?, val avatar: Avatar?, val online: Boolean?)

    /** The sender's photo, or else [letter] on [color] (e.g. "#3F51B5"). */
    data class Avatar(val letter: String?, val color: String?, val imageUrl: String?)
}
