package messages

/** The home inbox card: its title, the latest conversations and the reminder shown on its button. */
data class InboxCard(
    val title: String?,
    val items: List<InboxItem>?,
    val reminder: Reminder?,
) {
    data class Reminder(val text: String?)
}
