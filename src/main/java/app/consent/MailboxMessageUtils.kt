package app.consent

/** Whether this string refers to showing a mailbox message. **/
fun String.isMailboxShowMessage() = contains("users-mailbox-show-message", false)
