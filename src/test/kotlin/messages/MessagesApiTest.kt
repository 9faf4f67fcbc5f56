/*
 * Exercises the mailbox, concierge status and vendor manager APIs against the test server's
 * VendorRoutes, reading each result synchronously with blockingGet or blockingFirst. The first
 * test is one session whose steps depend on each other: the sent message must become the
 * conversation's last one, marks change the unread count, and archiving and deleting change what
 * later listings return. The payment step depends on StandIns.stripeToken, and the @After hook
 * sets it back to null so the next test starts with no accepted token.
 */
package messages

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.StandIns
import stubs.server.routes.VendorRoutes
import testing.AppTest
import testing.tabPage
import org.robolectric.Robolectric
import net.wellavik.launcher.presentation.screens.main.MainActivity

class MessagesApiTest : AppTest() {

    /**
     * A getter, so each use reads the routes of the current server rather than a value captured
     * once.
     */
    private val routes get() = server.routes<VendorRoutes>()

    @After
    fun noCardPayments() {
        StandIns.stripeToken = null
    }

    @Test
    fun `the mailbox lists, reads, sends, marks, archives, deletes, uploads and pays`() {
        val mailbox = get<MailboxApi>()
        // With nulls for the last two arguments, the listing holds both seeded conversations, ids
        // 1 and 2, in that order.
        assertEquals(listOf(1, 2), mailbox.getConversations(1, null, null).blockingGet().body()!!.response.conversations!!.map { it.id })
        assertEquals("Your date is free", mailbox.getConversation(1).blockingGet().body()!!.response.messages!![0].body)
        assertEquals("Alex", mailbox.getFriends().blockingGet().body()!!.response[0].name)

        // The 5 passed to sendMessage comes back as the sent message's paymentId, and that same
        // message must equal the last one of conversation 1.
        val sent = mailbox.sendMessage(1, 5, "Booked!", listOf("a1"), null).blockingGet().body()!!.response
        assertEquals(5, sent.paymentId)
        assertEquals(sent, mailbox.getConversation(1).blockingGet().body()!!.response.messages!!.last())

        // Reading conversation 1 leaves an unread count of 0, and marking both 1 and 2 unread then
        // gives 2.
        assertEquals(0, mailbox.markAsRead(listOf("1")).blockingGet().body()!!.response.unread)
        assertEquals(2, mailbox.markAsUnread(listOf("1", "2")).blockingGet().body()!!.response.unread)
        assertTrue(mailbox.archiveConversations(listOf("2")).blockingGet().isSuccessful)
        // With 1 as the third argument, only the just-archived conversation 2 is listed.
        assertEquals(listOf(2), mailbox.getConversations(1, null, 1).blockingGet().body()!!.response.conversations!!.map { it.id })
        mailbox.unarchiveConversations(listOf("2")).blockingGet()
        mailbox.deleteConversations(listOf("1")).blockingGet()
        // Conversation 2 was unarchived and 1 deleted, so "studio" with 0 lists only conversation
        // 2.
        assertEquals(listOf(2), mailbox.getConversations(1, "studio", 0).blockingGet().body()!!.response.conversations!!.map { it.id })

        val file = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "menu.pdf", "pdf".toRequestBody("application/pdf".toMediaType())).build()
        // The upload is a stream read with blockingFirst, and the server echoes back the form
        // part's file name.
        assertEquals("menu.pdf", mailbox.uploadAttachment(2, file).blockingFirst().body()!!.response.name)
        // Only the token the Stripe stand-in gave pays; as shipped it gives none.
        assertEquals(402, mailbox.updatePayment(2, "not-a-token").blockingGet().code())
        // A refused 402 must record no payment at all.
        assertTrue(routes.payments.isEmpty())
        StandIns.stripeToken = "tok_1"
        assertTrue(mailbox.updatePayment(2, "tok_1").blockingGet().isSuccessful)
        assertEquals(mapOf(2 to "tok_1"), routes.payments)
        // Paying on conversation 1, deleted above, answers 404 rather than the 402 a refused token
        // gets.
        assertEquals(404, mailbox.updatePayment(1, "tok_2").blockingGet().code())
    }

    @Test
    fun `concierge status of a vendor, and a vendor the page marks booked`() {
        // Vendor 101 with a path maps to conversation 1, while the unknown id 999 gives an error
        // body instead of a response.
        val status = get<ConciergeStatusApi>().fetchStatus("vendor", "101", "/vendors/101").blockingGet().body()!!
        assertEquals(1, status.response!!.conversationId)
        assertEquals("unknown item", get<ConciergeStatusApi>().fetchStatus("vendor", "999", null).blockingGet().body()!!.error!!.message)
        // The booking comes through the activity's tab page and reaches the server only after the
        // main looper is idled, as vendor 301 with value 1.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().tabPage.vendorBooked("301", true)
        idleMain()
        assertEquals(mapOf("301" to 1), routes.booked)
        // The unknown vendor 999 cannot be marked booked.
        assertFalse(get<VendorManagerApi>().setVendorBooked(999, 1).blockingGet().isSuccessful)
    }
}
