/*
 * Tests how consent decisions reach the app's tracking libraries and the consent banner.
 * libraries() reads four switches: whether AppsFlyer runs, comScore's consent label, Facebook's
 * automatic event logging, and whether the stored targeting opt-out equals one set value.
 * initConsents with askForConsent true follows the consent SDK's saved choice and any later
 * ConsentManager change. These changes land asynchronously, so the checks poll with waitFor. The
 * banner tests build view models over given banner data and check its texts and fallbacks.
 */
package app.consent

import android.preference.PreferenceManager
import android.widget.Button
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.comscore.Analytics
import com.facebook.FacebookSdk
import com.onetrust.otpublishers.headless.Public.OTConsentInteractionType
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import consentcategory.ConsentCategory
import consentmanager.ConsentManager
import flags.FlagSystemManager
import model.ConsentUiModel
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import privacy.TargetingOptOut
import stubs.StandIns
import testing.AppTest
import testing.tabPage

class ConsentTest : AppTest() {

    /**
     * The opt-out string sits in the default shared preferences under TargetingOptOut.KEY and
     * stays null until it is written.
     */
    private fun optOut() = PreferenceManager.getDefaultSharedPreferences(app).getString(TargetingOptOut.KEY, null)

    /**
     * Each entry is true when that library is on; the last one is true only for the exact opt-out
     * value "1YNN".
     */
    private fun libraries() = listOf(
        !AppsFlyerLib.getInstance().isStopped, Analytics.getConfiguration().persistentLabels["cs_ucfr"] == "1",
        FacebookSdk.getAutoLogAppEventsEnabled(), optOut() == "1YNN",
    )

    /** The libraries' switches are the SDKs' own, kept across tests: each test starts with them off. */
    @After
    fun librariesOff() {
        AppsFlyerLib.getInstance().stop(true, app)
        Analytics.getConfiguration().setPersistentLabel("cs_ucfr", "0")
        FacebookSdk.setAutoLogAppEventsEnabled(false)
    }

    /**
     * Polls for up to five seconds without running the main looper; the final assert fails the
     * test if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }

    private fun askConsent(consentManager: ConsentManager) =
        app.initConsents(consentManager, get(), get(), get(), get(), get(), askForConsent = true)

    @Test
    fun `with the consent flag off, the start's consent step asks nothing, every library is on and targeting is not opted out`() {
        // The flag is set in the manager's map before initConsents reads it through
        // isConsentEnabled.
        get<FlagSystemManager>().flags["isConsentEnabled"] = false
        app.initConsents(get(), get(), get(), get(), get(), get(), get<FlagSystemManager>().isConsentEnabled())
        assertEquals(listOf(true, true, true, true), libraries())
    }

    @Test
    fun `asked consent follows the consent SDK and each later change`() {
        // A saved reject-all makes the start find every category off.
        OTPublishersHeadlessSDK(app).saveConsent(OTConsentInteractionType.BANNER_REJECT_ALL)
        val consentManager = get<ConsentManager>()
        askConsent(consentManager)
        // The opt-out is the collector's last write, after the libraries' switches.
        waitFor { libraries() == listOf(false, false, false, false) && optOut() != null }
        // After a reject-all the stored opt-out is a different string from the one libraries()
        // counts as on.
        assertEquals("1YYN", optOut())

        // Functional and performance consent together turn on the first two switches, and social
        // media and targeting then turn on the last two.
        consentManager.setEnabled(ConsentCategory.FUNCTIONAL, true)
        consentManager.setEnabled(ConsentCategory.PERFORMANCE, true)
        waitFor { libraries() == listOf(true, true, false, false) }
        consentManager.setEnabled(ConsentCategory.SOCIAL_MEDIA, true)
        consentManager.setEnabled(ConsentCategory.TARGETING, true)
        waitFor { libraries() == listOf(true, true, true, true) }
    }

    @Test
    fun `a mailbox message url is told apart`() {
        // Only the show-message page matches; the plain mailbox page does not.
        assertTrue("https://x/users-mailbox-show-message.php?id=1".isMailboxShowMessage())
        assertFalse("https://x/users-mailbox.php".isMailboxShowMessage())
    }

    @Test
    fun `the page opens the banner, which shows the SDK's texts and its button gives every consent`() {
        OTPublishersHeadlessSDK(app).saveConsent(OTConsentInteractionType.BANNER_REJECT_ALL)
        // initialize loads the saved reject-all, so targeting starts off.
        val consentManager = get<ConsentManager>().apply { initialize() }
        assertFalse(consentManager.isEnabled(ConsentCategory.TARGETING))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The banner is shown as a fragment tagged ConsentBanner.TAG.
        activity.tabPage.openConsent(null)
        idleMain()
        val banner = activity.supportFragmentManager.findFragmentByTag(ConsentBanner.TAG)!!.requireView()
        assertEquals("We value your privacy", banner.findViewById<TextView>(R.id.consent_title)!!.text.toString())
        assertEquals("https://privacy.example/policy", banner.findViewById<TextView>(R.id.consent_policy_link)!!.text.toString())
        // "Accept all" enables every category and removes the banner fragment.
        banner.findViewById<Button>(R.id.consent_button)!!.apply { assertEquals("Accept all", text.toString()) }.performClick()
        idleMain()

        assertEquals(ConsentCategory.values().associateWith { true }, consentManager.consents.value)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(ConsentBanner.TAG))
    }

    /** A view model over the banner data [banner] (the SDK's own data again after). */
    private fun viewModel(banner: ConsentUiModel): ConsentViewModel {
        StandIns.consentBanner = banner
        return ConsentViewModel.ViewModelFactory(app).create(ConsentViewModel::class.java).also { StandIns.consentBanner = null }
    }

    @Test
    fun `banner texts fall back when not configured and policy links are resolved`() {
        // The empty configured title falls back to "Privacy", the configured button text "Agree"
        // wins over "OK", and the markdown policy link is resolved to its URL.
        val configured = viewModel(ConsentUiModel(
            ConsentUiModel.BannerConfig(ConsentUiModel.Text(""), ConsentUiModel.Text("Agree")), "Privacy", "[Policy](https://a/p)", "OK"
        ))
        assertEquals(listOf("Privacy", "Agree", "https://a/p"), listOf(configured.getBannerTitle(), configured.getButtonText(), configured.getPolicyLink()))
        // Without a banner config the button falls back to "OK", and the escaped slashes in the
        // link markup are unescaped while the anchor tag stays.
        val markup = viewModel(ConsentUiModel(null, "Privacy", """<a href="https:\/\/a\/p">Policy</a>""", "OK"))
        assertEquals(listOf("OK", """<a href="https://a/p">Policy</a>"""), listOf(markup.getButtonText(), markup.getPolicyLink()))
        // With nothing configured, getPolicyLink returns an empty string rather than null.
        assertEquals("", viewModel(ConsentUiModel(null, null, null, null)).getPolicyLink())
    }
}
