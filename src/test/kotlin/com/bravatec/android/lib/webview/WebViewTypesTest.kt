/*
 * Checks each product type (GpPlanner, GpBusiness, GpGuest, TheBump, TkPlanner) for its app name,
 * the name its JavaScript bridge is registered under, the headers it builds for a user, and the
 * SymeTec listener it returns for each page kind. Header maps are compared whole, so adding or
 * renaming a header breaks the first test. connection is a var read through a lambda, so changing
 * it shows that the headers are built on each call and not fixed at construction.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpBusinessSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpGuestSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TheBumpSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkPlannerFragmentSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkPlannerTrackingSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwUnifiedSymeTecListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

class WebViewTypesTest : AppTest() {

    /**
     * The Android version header carries the device's release string.
     */
    private val os = Build.VERSION.RELEASE
    /**
     * A sink that drops every event, since only the class of the listener is under test.
     */
    private val noEvents: (SymeTecEvent) -> Unit = {}

    private var connection = "wifi"
    private val planner = GpPlannerType("8.25.3", 2, { connection }, { "exp=1" }, { "42" })

    @Test
    fun `app name, bridge name and headers of each product`() {
        assertEquals(listOf("gp-planner", "androidAppUsersProxy"), listOf(planner.appName, planner.legacySymeTecName))
        // For GpPlanner, the user id passed to customHeaders becomes the customer-user-id header.
        // Version, geo IP, connection and experiment values come from the constructor and its
        // lambdas.
        assertEquals(
            mapOf(
                "x-app-users-android" to "8.25.3", "x-app-users-android-version" to os,
                "x-app-users-android-customer-user-id" to "u1", "x-app-pref-geo-ip-id" to "42",
                "x-app-connection-type" to "wifi", "x-app-exp" to "exp=1"
            ),
            planner.customHeaders("u1")
        )
        // Changing the var changes the next map, because the lambda is read on each call.
        connection = "4g"
        assertEquals("4g", planner.customHeaders("u1")["x-app-connection-type"])
        val business = GpBusinessType("1.0")
        assertEquals("androidAppVendorsProxy", business.legacySymeTecName)
        // GpBusiness sends only its three version and user headers, under the x-app-vendors
        // prefix.
        assertEquals(setOf("x-app-vendors-android", "x-app-vendors-android-version", "x-app-vendors-android-customer-user-id"), business.customHeaders("u").keys)
        assertEquals("androidAppWedshootsProxy", GpGuestType("1.0").legacySymeTecName)
        // TheBump sends no headers at all.
        assertEquals(emptyMap<String, String>(), TheBumpType("1.0").customHeaders("u"))
        // With sendCustomHeaders = false, customHeaders still returns TkPlanner's map; the
        // argument only sets the flag checked at the end.
        val tk = TkPlannerType("3.0", sendCustomHeaders = false)
        assertEquals(listOf("tk-planner", "androidAppTKPlannerProxy"), listOf(tk.appName, tk.legacySymeTecName))
        // TkPlanner's headers use the x-tk prefix and carry no user id, even when one is given.
        assertEquals(mapOf("x-tk-app-users-android" to "3.0", "x-tk-app-users-android-version" to os), tk.customHeaders("u"))
        assertTrue(planner.sendCustomHeaders && !tk.sendCustomHeaders)
    }

    @Test
    fun `the listener each product gives for each kind of page`() {
        assertTrue(planner.getSymeTecListener(SymeTecEvent.GpPlanner.CHAT_BOT, noEvents) is GpPlannerChatbotSymeTecListener)
        assertTrue(planner.getSymeTecListener(SymeTecEvent.GpPlanner.LOGIN, noEvents) is GpPlannerLoginSymeTecListener)
        assertTrue(planner.getSymeTecListener(SymeTecEvent.GpPlanner.MODAL, noEvents) is GpPlannerModalSymeTecListener)
        val mainTab = planner.getSymeTecListener(SymeTecEvent.GpPlanner.MAIN_TAB, noEvents)
        // The main tab listener carries the position given to GpPlannerType, 2 here.
        assertEquals(2, (mainTab as GpPlannerMainTabSymeTecListener).tabPosition)
        // GpPlanner returns null for another product's page kind and for no kind at all.
        assertNull(planner.getSymeTecListener(SymeTecEvent.TkPlanner.FRAGMENT, noEvents))
        assertNull(planner.getSymeTecListener(null, noEvents))
        // GpBusiness and TheBump return their listener even for a null kind.
        assertTrue(GpBusinessType("1").getSymeTecListener(null, noEvents) is GpBusinessSymeTecListener)
        assertTrue(GpGuestType("1").getSymeTecListener(SymeTecEvent.Unified, noEvents) is GpGuestSymeTecListener)
        assertTrue(TheBumpType("1").getSymeTecListener(null, noEvents) is TheBumpSymeTecListener)
        val tk = TkPlannerType("1", sendCustomHeaders = true)
        assertTrue(tk.getSymeTecListener(SymeTecEvent.TkPlanner.FRAGMENT, noEvents) is TkPlannerFragmentSymeTecListener)
        assertTrue(tk.getSymeTecListener(SymeTecEvent.TkPlanner.TRACKING, noEvents) is TkPlannerTrackingSymeTecListener)
        // TkPlanner has listeners for its own two kinds and for Unified.
        assertTrue(tk.getSymeTecListener(SymeTecEvent.Unified, noEvents) is TkwwUnifiedSymeTecListener)
        // TkPlanner returns null for a GpPlanner kind.
        assertNull(tk.getSymeTecListener(SymeTecEvent.GpPlanner.MAIN_TAB, noEvents))
    }
}
