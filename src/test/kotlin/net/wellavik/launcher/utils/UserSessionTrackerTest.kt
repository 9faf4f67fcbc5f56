/*
 * Checks when the UserSessionTracker posts a session to the test server, driving MainActivity
 * instances through Robolectric's lifecycle. A session is expected only after the last open
 * activity stops and once the user has both ids set. reported waits up to five seconds for the
 * server to receive a session and fails unless exactly one arrived.
 */
package net.wellavik.launcher.utils

import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubs.server.routes.StartRoutes
import testing.AppTest
import user.UserProvider

class UserSessionTrackerTest : AppTest() {

    @Test
    fun `the app reports the session when its last activity stops, for a user with a custom id only`() {
        // This stop happens before the user has ids, and it must send nothing, since reported
        // later requires a single session.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        get<UserProvider>().getUser().apply { userId = "42"; idCustomUser = "fb42" }
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first stop leaves the second activity running, so only the second stop ends the
        // session.
        first.pause().stop()
        second.pause().stop()
        val session = reported()
        assertEquals(listOf("42", "fb42", "Android", "8.25.3"), listOf("idUser", "idFacebook", "platform", "appVersion").map { session[it] })
        // The start date must not come after the end date, compared as numbers.
        assertTrue(session.getValue("startDate").toLong() <= session.getValue("endDate").toLong())
    }

    @Test
    fun `an activity paused and resumed without a stop (a permission dialog) still ends the session at its stop`() {
        get<UserProvider>().getUser().apply { userId = "42"; idCustomUser = "fb42" }
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume().pause().stop()
        assertEquals("42", reported()["idUser"])
    }

    private fun reported(): Map<String, String> {
        val deadline = System.currentTimeMillis() + 5_000
        while (server.routes<StartRoutes>().sessions.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return server.routes<StartRoutes>().sessions.single()
    }
}
