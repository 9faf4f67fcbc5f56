/*
 * Drives MyFirebaseMessagingService directly through onNewToken and onMessageReceived. Results are
 * read from the shadow NotificationManager, the app's broadcasts, the preferences and the test
 * server's routes. Each test starts with the process lifecycle stopped, so the app counts as in
 * the background and pushes may show notifications; the foreground case moves to ON_START itself.
 * Work that completes asynchronously, such as token registration and avatar loading, is awaited
 * with waitFor. It polls for up to five seconds and idles the main looper between checks.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import badge.BadgeCounter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.RemoteMessage
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.StartRoutes
import stubs.server.routes.WebRoutes
import testing.AppTest

class MyFirebaseMessagingServiceTest : AppTest() {

    /**
     * Lazy, so the service is created only when a test first touches it.
     */
    private val service by lazy { Robolectric.setupService(MyFirebaseMessagingService::class.java) }
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The app comes to the foreground or leaves it: the process lifecycle the service observes. */
    private fun process(event: Lifecycle.Event) = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)

    /**
     * Stopping the process before each test makes the background the starting state.
     */
    @Before
    fun inBackground() = process(Lifecycle.Event.ON_STOP)

    /**
     * The data map is built from the pairs, so a later duplicate key replaces an earlier one.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMain()
        }
    }

    @Test
    fun `a new token is kept and registered with the backend`() {
        service.onNewToken("token-1")
        // Registration with the backend completes asynchronously, so the test waits for the
        // server's token list before checking it and the stored preference.
        waitFor { server.routes<WebRoutes>().tokens.isNotEmpty() }
        assertEquals(listOf("token-1"), server.routes<WebRoutes>().tokens)
        assertEquals("token-1", get<PreferencesProvider>().getString(key = "sharedPreferencesToken"))
    }

    @Test
    fun `a push in the background is shown on the users channel and its tap opens MainActivity with the URL`() {
        // U carries the path that the tap intent hands to MainActivity as its URL extra.
        push("title" to "New message", "message" to "Anna wrote", "U" to "/inbox.php")
        val notification = notifications.allNotifications.single()
        assertEquals(getChannelId(), notification.channelId)
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE))
        // The content intent is a PendingIntent, and its saved intent shows where a tap leads.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("/inbox.php", tap.getStringExtra("URL"))
    }

    @Test
    fun `an avatar is loaded as the large icon`() {
        // A points at an image on the test server, and the notification appears asynchronously, so
        // the test waits for it.
        push("title" to "Anna", "message" to "Hi", "A" to "${server.baseUrl}/images/anna.png")
        waitFor { notifications.allNotifications.isNotEmpty() }
        assertNotNull(notifications.allNotifications.single().getLargeIcon())
    }

    @Test
    fun `nothing shows in the foreground, for uninstall tracking or with notifications off`() {
        // Touching service creates it before the lifecycle changes, so it is already observing
        // when ON_START arrives.
        service
        process(Lifecycle.Event.ON_START)
        push("title" to "t", "message" to "m")
        process(Lifecycle.Event.ON_STOP)
        // A push flagged for uninstall tracking shows nothing even in the background.
        push("af-uinstall-tracking" to "true", "message" to "m")
        // With notifications disabled, an otherwise showable push is dropped, so all three pushes
        // must leave the list empty.
        notifications.setNotificationsEnabled(false)
        push("title" to "t", "message" to "m")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun `an SP push sends the heartbeat with the kept token`() {
        get<PreferencesProvider>().putString(key = "sharedPreferencesToken", value = "token-1")
        // The heartbeat carries the token read from preferences together with the app version, and
        // no notification is shown.
        push("SP" to "true")
        server.await("/api/device/heartbeat")
        assertEquals(mapOf("token" to "token-1", "appVersion" to "8.25.3"), server.routes<StartRoutes>().heartbeats.single())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun `a lead push sets the badge, hands the lead on and shows the notification`() {
        // Badge 3 goes out as the badge_count extra of a badge update broadcast, and the U path is
        // requested from the server before the notification shows.
        push("I" to "7", "Badge" to "3", "U" to "/lead.php?id=7", "title" to "New lead", "message" to "Ana")
        server.await("/lead.php")
        val badge = shadowOf(app).broadcastIntents.single { it.action == BadgeCounter.ACTION_BADGE_COUNT_UPDATE }
        assertEquals(3, badge.getIntExtra("badge_count", -1))
        assertEquals("New lead", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))

        // A second lead with Badge 0 broadcasts a count of 0, so a zero count is sent, not
        // skipped.
        push("I" to "8", "Badge" to "0")
        assertEquals(0, shadowOf(app).broadcastIntents.last().getIntExtra("badge_count", -1))
    }

    @Test
    fun `channel names, notification ids and the state screens' images`() {
        assertEquals("Users Channel ID cA" to "Users Channel cA", getChannelId() to getChannelName())
        // All 500 draws must fall between 1000 and 9998 inclusive.
        assertTrue((1..500).map { randomNotificationId() }.all { it in 1000..9998 })
        with(StateScreenImages) {
            // Each state screen image must resolve to a drawable.
            listOf(emptyStateImage, errorStateImage, offlineStateImage, loadingStateImage, placeholderImage, fallbackImage)
        }.forEach { assertNotNull(app.getDrawable(it)) }
    }
}
