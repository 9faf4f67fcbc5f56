/*
 * Sealed status type in which Sent is a singleton object case.
 */
package app.review.send

sealed class SendStatus {

    object Sent : SendStatus()
}
