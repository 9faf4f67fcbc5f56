/*
 * Opens the payment screen from the current tab's page with a conversation id and payment id 12,
 * then drives card payment and message sending through the views and the screen's
 * PaymentViewModel. Results are read from the view model's states, which an observer collects
 * because value keeps only the latest one, and from what VendorRoutes recorded on the test server.
 */
package app.payment

import android.widget.EditText
import android.widget.TextView
import checklist.screen.ChecklistScreens
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import paymentui.StateUI
import sendmessage.SendMessageError
import stubs.StandIns
import stubs.server.routes.VendorRoutes
import testing.AppTest
import testing.tabPage

class PaymentTest : AppTest() {

    /**
     * The conversation the tests pay into is the first one VendorRoutes holds.
     */
    private val conversationId get() = server.routes<VendorRoutes>().conversations.first().id

    @After
    fun noCardPayments() {
        // Clears the card token after each test, so the next test starts with card payments
        // failing.
        StandIns.stripeToken = null
    }

    @Test
    fun `a card pays the conversation's payment, and without a token nothing is paid`() {
        val activity = open()
        fun pay() {
            activity.findViewById<EditText>(R.id.payment_card_number)!!.setText("4242424242424242")
            activity.findViewById<TextView>(R.id.payment_pay)!!.performClick()
            idleMain()
        }
        val states = mutableListOf<ViewState>()
        // Collects every state, since a Content state can be replaced before the assertions read
        // value.
        vm(activity).viewState.observeForever { states += it }
        pay()
        // With no token the payment ends in a StripeError, and nothing is recorded for the
        // conversation.
        assertTrue((vm(activity).viewState.value as ViewState.Error).error is PaymentError.StripeError)
        assertNull(server.routes<VendorRoutes>().payments[conversationId])
        StandIns.stripeToken = "tok_1"
        pay()
        assertTrue(states.any { (it as? ViewState.Content<*>)?.value == StateUI.PaymentUpdated })
        assertEquals("tok_1", server.routes<VendorRoutes>().payments[conversationId])
        assertEquals("Payment sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a message goes to the conversation with the payment, an empty one is refused`() {
        val activity = open()
        val message = activity.findViewById<EditText>(R.id.payment_message)!!
        message.setText("Paid, thanks")
        val states = mutableListOf<ViewState>()
        vm(activity).viewState.observeForever { states += it }
        activity.findViewById<TextView>(R.id.payment_send)!!.performClick()
        idleMain()
        // Exactly one MessageSent state is expected; its payment id 12 comes from the arguments
        // that open passes.
        val sent = states.mapNotNull { (it as? ViewState.Content<*>)?.value as? StateUI.MessageSent }.single().message
        assertEquals(listOf("Paid, thanks", 12), listOf(sent.body, sent.paymentId))
        assertEquals("", message.text.toString())
        // The send cleared the field, so this second press sends an empty message, which is
        // refused with a toast.
        activity.findViewById<TextView>(R.id.payment_send)!!.performClick()
        idleMain()
        assertTrue((vm(activity).viewState.value as ViewState.Error).error is PaymentError.ValidationError)
        assertEquals("Write a message", ShadowToast.getTextOfLatestToast())
        server.fail("/api/mailbox")
        // Called on the view model directly, so the failing mailbox route, not the empty-field
        // check, decides the result.
        vm(activity).sendMessage("Again", null)
        idleMain()
        assertTrue(states.filterIsInstance<ViewState.Error>().last().error is SendMessageError.Unexpected)
    }

    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }
        activity.tabPage.openNativeScreen(ChecklistScreens.PAYMENT, """{"conversationId":$conversationId,"paymentId":12}""")
        return activity.also { idleMain() }
    }

    private fun vm(activity: MainActivity): PaymentViewModel =
        activity.supportFragmentManager.findFragmentById(R.id.main_container)!!.getViewModel { parametersOf(conversationId, 12) }
}
