/*
 * Drives the guest-list and signup screens inside MainActivity, typing into fields found by hint
 * and clicking views found by text through the GuestScreenTest helpers. Each test feeds a screen
 * bad input, then good input, and checks both what the screen shows and what the test server's
 * GuestRoutes recorded. A screen that finishes is expected to leave the activity's fragments,
 * which is how saving or choosing is seen to close it.
 */
package app.guestlist

import app.guestlist.host.GuestEmailScreen
import app.guestlist.host.GuestLayerScreen
import app.guestlist.host.RequestMessageScreen
import app.guestlist.host.SignupScreen
import app.guestlist.host.WebsiteScreen
import app.signup.form.BudgetGuestFormFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R
import om0.SignupForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import stubs.server.routes.GuestRoutes

class RsvpScreensTest : GuestScreenTest() {

    /**
     * A getter, so each read fetches the routes as they stand after the requests made so far.
     */
    private val routes get() = server.routes<GuestRoutes>()

    @Test
    fun `an RSVP guest's email is checked and saved`() {
        launch(GuestEmailScreen.create(2))
        type("Email", "ben.example.com")
        click("Save")
        // An address without an at sign is refused on screen, and the screen stays open.
        assertTrue("Enter a valid email" in texts())
        type("Email", "ben@example.com")
        click("Save")
        assertEquals("ben@example.com", routes.guests.getValue(2).email)
        // A saved email closes the screen, so no GuestEmailScreen may remain among the activity's
        // fragments.
        assertTrue(activity.supportFragmentManager.fragments.none { it is GuestEmailScreen })
    }

    @Test
    fun `the request message checks phone and link, then texts the guests`() {
        launch(RequestMessageScreen.create(listOf(2, 3)))
        // For guests 2 and 3 only the public page is offered as a link, not the wedding website.
        assertTrue(texts().any { it.startsWith("Link the public page") })
        assertFalse(texts().any { it.startsWith("Link the wedding website") })
        click("Send")
        // With no phone and no link chosen, both errors are expected in a single text view, joined
        // by a newline.
        assertTrue("The phone number needs at least 10 characters\nChoose what to link" in texts())
        view(texts().first { it.startsWith("Link the public page") }).performClick()
        type("Your phone number", "555-123-4567")
        click("Send")
        // single fails if nothing was sent or the message went twice; the recorded body holds the
        // ids as doubles, hence 2.0 and 3.0 below.
        val sms = routes.messages.single()
        assertEquals(listOf("555-123-4567", listOf(2.0, 3.0), false, true), listOf(sms["phone"], sms["guestIds"], sms["website"], sms["publicUrl"]))
    }

    @Test
    fun `a wedding website is created, a 404 says the site can't have one`() {
        launch(WebsiteScreen())
        type("Website name", "Ana & Ben")
        type("Address", "anaben")
        click("Create")
        assertTrue(texts().any { it.startsWith("Your website: ") && it.endsWith("/web/anaben") })
        // The form sets no date, and the recorded body is expected to hold zero for it.
        assertEquals(0.0, routes.website!!["weddingDate"])
        // From here the server answers 404 on the website route, which the screen turns into its
        // own message rather than a general error.
        server.fail("/api/tools/guestlist/rsvp/weddingWebsite", 404)
        click("Create")
        assertTrue("Wedding websites aren't available" in texts())
    }

    @Test
    fun `signup asks for guests and budget once getting married is chosen`() {
        var done: SignupForm? = null
        launch(SignupScreen.create { done = it })
        click("I'm a guest")
        assertTrue(activity.supportFragmentManager.fragments.none { it is SignupScreen })

        launch(SignupScreen.create { done = it })
        click("I'm getting married")
        // The budget step is a child fragment of the last screen, not a screen of its own.
        val form = activity.supportFragmentManager.fragments.last().childFragmentManager.fragments.single() as BudgetGuestFormFragment
        val root = form.requireView()
        val button = root.findViewById<GPButton>(R.id.actionButton)!!
        assertEquals("Continue", button.text)
        // The button stays disabled until there is both a guest count and a budget choice; picking
        // "not decided" counts as a budget.
        assertFalse(button.componentEnabled)
        root.findViewById<GPEditText>(R.id.guestCount)!!.text = "120"
        root.findViewById<android.view.View>(R.id.budgetNotDecidedLabel)!!.performClick()
        idleMain()
        assertTrue(button.componentEnabled)
        // The press goes to the button's first child view, the one the test drives.
        button.getChildAt(0).performClick()
        idleMain()
        assertEquals(SignupForm.Amount.Value(120), done!!.guestCount().value)
        assertEquals(SignupForm.Amount.NotDecided, done!!.budget().value)
    }

    @Test
    fun `the budget step opens with a country-less locale and works after a rotation`() {
        launch(SignupScreen.create {})
        val locale = Locale.getDefault()
        // A language with no country is set only while the budget step opens, and the finally
        // restores the default so later tests keep their locale.
        Locale.setDefault(Locale("en"))
        try {
            click("I'm getting married")
        } finally {
            Locale.setDefault(locale)
        }
        // After the rotation the step is restored from saved state, and the same entry must still
        // enable the button and finish signup.
        rotate()
        val root = activity.supportFragmentManager.fragments.last().childFragmentManager.fragments.single().requireView()
        val button = root.findViewById<GPButton>(R.id.actionButton)!!
        root.findViewById<GPEditText>(R.id.guestCount)!!.text = "120"
        root.findViewById<GPEditText>(R.id.budget)!!.text = "9000"
        idleMain()
        assertEquals("Continue" to true, button.text to button.componentEnabled)
        button.getChildAt(0).performClick()
        idleMain()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SignupScreen })
    }

    @Test
    fun `the page opens the guest layer, which asks for the guest count, saves it or is put off`() {
        openFromPage { appShowGuestLayer(1, false) }
        assertTrue("How many guests will you invite?" in texts())
        // Text that is not a number saves nothing, so guestsNumber stays null on the server.
        type("Number of guests", "lots")
        click("Save")
        assertEquals(null, routes.guestLayer["guestsNumber"])
        type("Number of guests", "90")
        click("Save")
        assertEquals(90, routes.guestLayer["guestsNumber"])
        // A fresh launch opens the layer directly so the other button can be tried.
        launch(GuestLayerScreen())
        click("Later")
        // Putting the layer off is expected to call its own endpoint and then close the layer.
        assertEquals("/api/tools/showGuestLayerLater", server.requests.last().path)
        assertTrue(activity.supportFragmentManager.fragments.none { it is GuestLayerScreen })
    }
}
