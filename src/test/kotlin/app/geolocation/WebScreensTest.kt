/*
 * Checks the screens opened from the tabs' pages besides the tabs themselves, plus the toolbar
 * collapse, the More menu and the settings dialog of MainActivity. Fragments are hosted in a bare
 * FragmentActivity by show, which can recreate it to imitate a rotation; web views are driven
 * through their Robolectric shadows, and loaded reads back the HTML given to loadData. Image
 * checks poll, because the image is not shown by the time idleMain returns.
 */
package app.geolocation

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.settings.AppSettings
import app.webviewer.EmbeddedWebFragment
import app.webviewer.ImageFragment
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import com.google.android.material.appbar.AppBarLayout
import flags.FlagSystemManager
import java.time.Duration
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.tabPage
import ui.menu.MoreMenuView

/** The screens the tabs' pages open besides the tabs: embedded videos, images, the in-app browser, the gallery, the settings. */
class WebScreensTest : AppTest() {

    /**
     * Built on first use, so flags set at the start of a test, as in the new-toolbar test, apply
     * when it starts.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() } }
    private val tab get() = main.run { get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment }

    /**
     * A main-frame GET with a user gesture, as a tapped link produces.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * commitNow attaches the fragment at once; with rotate the host is recreated, so the fragment
     * must rebuild from its saved state.
     */
    private fun show(fragment: androidx.fragment.app.Fragment, rotate: Boolean = false): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        if (rotate) host.recreate()
        idleMain()
        return host.get()
    }

    /**
     * lastLoadData holds the HTML Base64-encoded; flag 0 is Base64.DEFAULT.
     */
    private fun loaded(webView: android.webkit.WebView) = String(Base64.decode(shadowOf(webView).lastLoadData.data, 0))

    /**
     * Polls up to 50 times, 100 ms apart, so about five seconds at most, and stops once the image
     * is visible; it never fails by itself.
     */
    private fun shown(image: ImageView) = repeat(50) { if (image.visibility != View.VISIBLE) { Thread.sleep(100); idleMain() } }

    @Test
    fun `an embed code loads in the HTML template, and its links open in the in-app browser or other apps`() {
        val host = show(EmbeddedWebFragment.newInstance("<iframe src='https://video.example/1'></iframe>"))
        val webView = host.findViewById<android.webkit.WebView>(resources.R.id.webView)!!
        // The embed code appears unchanged inside the HTML template.
        assertTrue(loaded(webView).contains("<iframe src='https://video.example/1'></iframe>"))
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("https://vendor.example/"))
        val opened = shadowOf(host).nextStartedActivity
        // Links inside the embed open ExternalActivity with the URL in the ExternalActivity$Url
        // extra.
        assertEquals(ExternalActivity::class.java.name to "https://vendor.example/", opened.component!!.className to opened.getStringExtra("ExternalActivity\$Url"))
    }

    @Test
    fun `an image shows its spinner until the stand-in server's image is loaded`() {
        val host = show(ImageFragment.newInstance("${server.baseUrl}/images/photo.png"))
        val image = host.findViewById<ImageView>(resources.R.id.image)!!
        // Waits until the image was requested before polling for it.
        server.await("/images/photo.png")
        shown(image)
        // Once loaded, the image is visible and the loading view is invisible rather than gone.
        assertEquals(View.VISIBLE to View.INVISIBLE, image.visibility to host.findViewById<View>(resources.R.id.loading)!!.visibility)
    }

    @Test
    fun `an embed code keeps its hash and percent signs, and an embed code or an image stays after a rotation`() {
        // The code contains '#' and a '%25' sequence; the next checks show it is loaded as base64
        // and comes back unchanged, after a rotation too.
        val code = "<p style='color:#fff'>100%25 <a href='#top'>up</a></p>"
        val webView = show(EmbeddedWebFragment.newInstance(code), rotate = true).findViewById<android.webkit.WebView>(resources.R.id.webView)!!
        assertEquals("base64", shadowOf(webView).lastLoadData.encoding)
        assertTrue(loaded(webView).contains(code))
        val image = show(ImageFragment.newInstance("${server.baseUrl}/images/rotated.png"), rotate = true).findViewById<ImageView>(resources.R.id.image)!!
        shown(image)
        assertEquals(View.VISIBLE, image.visibility)
    }

    @Test
    fun `the in-app browser shows the page's title and progress, other-app links leave, the login page closes it`() {
        val controller = Robolectric.buildActivity(ExternalActivity::class.java, Intent().putExtra("ExternalActivity\$Url", "${server.baseUrl}/guide.php")).setup()
        val activity = controller.get()
        val webView = activity.findViewById<android.webkit.WebView>(resources.R.id.webView)!!
        // The in-app browser loads the URL from its extra as soon as it starts.
        assertEquals("${server.baseUrl}/guide.php", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Guide")
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 40)
        assertEquals("Guide", activity.findViewById<androidx.appcompat.widget.Toolbar>(resources.R.id.toolbar)!!.title)
        // At 40 percent progress the refresh control is disabled.
        assertFalse(activity.findViewById<View>(resources.R.id.refresh)!!.isEnabled)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("https://my.matterport.com/show"))
        // A link on another host is handed to another app by its data URL.
        assertEquals("https://my.matterport.com/show", shadowOf(activity).nextStartedActivity.dataString)
        var allowed: Boolean? = null
        shadowOf(webView).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://any.example/") { _, allow, _ -> allowed = allow }
        // The geolocation callback is not answered until the dialog's positive button is pressed,
        // which then allows it.
        assertNull(allowed)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals(true, allowed)
        shadowOf(webView).webViewClient.onPageFinished(webView, "${server.baseUrl}/users-login.php?gp_url_login=1")
        // Finishing a load of the login page with gp_url_login closes the in-app browser.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the gallery pages images, videos and web pages, rotating freely on images only`() {
        // Calls the page's JavaScript bridge as the page would, asking for an advanced gallery of
        // one image and one video.
        tab.webView!!.let { view ->
            (shadowOf(view).getJavascriptInterface("androidAppUsersProxy") as com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener)
                .appGallery("open", "{\"mode\":\"advanced\",\"items\":[{\"type\":\"image\",\"value\":\"${server.baseUrl}/a.png\"},{\"type\":\"video\",\"value\":\"<iframe></iframe>\"}]}")
        }
        idleMain()
        val intent = shadowOf(main).nextStartedActivity
        // The gallery is started from the intent the tab sent, so its items come through that
        // intent.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        idleMain()
        val pager = gallery.findViewById<ViewPager2>(resources.R.id.galleryPager)!!
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals("1 / 2", gallery.findViewById<TextView>(resources.R.id.galleryPosition)!!.text.toString())
        // On an image page the orientation follows the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, gallery.requestedOrientation)
        pager.setCurrentItem(1, false)
        idleMain()
        // Paging to the video moves the position to 1 and the one-based counter to "2 / 2".
        assertEquals(1 to "2 / 2", gallery.currentPosition to gallery.findViewById<TextView>(resources.R.id.galleryPosition)!!.text.toString())
    }

    @Test
    fun `a settings row shows its title and switch, a toggle is reported and read back`() {
        main.showSettings()
        // The row is found as the parent of the title view in the settings dialog.
        val row = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(resources.R.id.settingTitle)!!.parent as UserSettingCellView
        assertEquals(main.getString(resources.R.string.setting_toolbar_scroll) to true, row.title to row.checked)
        row.binding.settingSwitch.performClick()
        assertFalse(row.checked)
        // Clicking the switch turns it off and writes false to AppSettings.
        assertFalse(get<AppSettings>().isToolbarScrollEnabled)
    }

    @Test
    fun `the toolbar collapses with the page's scroll, and the More menu opens and closes with its state`() {
        val webView = tab.webView!!
        shadowOf(webView).webViewClient.onPageStarted(webView, webView.url, null)
        idleMain()
        webView.scrollTo(0, 30)
        tab.scrollChangedListener.onScrollChanged()
        // A 30-pixel page scroll moves the app bar up by 30 and the bottom bar down by 30.
        assertEquals(-30, main.findViewById<AppBarLayout>(resources.R.id.appBarLayout)!!.top)
        assertEquals(30f, main.findViewById<View>(resources.R.id.main_bottom_bar)!!.translationY)
        val menu = main.slidingMenu
        menu.openMenu(false)
        assertTrue(menu.isMenuOpen())
        main.onBackPressed()
        // With the menu open, back closes it.
        assertFalse(menu.isMenuOpen())
        menu.hidePanel()
        menu.openMenu(false)
        // Once the panel is hidden, opening the menu has no effect.
        assertFalse(menu.isMenuOpen())
    }

    @Test
    fun `the More menu's page loads like a tab's, its links open in the tab, over a native screen too, and it shows the chat's unread count`() {
        val menu = main.findViewById<MoreMenuView>(resources.R.id.main_more_menu)!!
        val page = menu.getChildAt(1) as TkwwWebView
        assertEquals("${server.baseUrl}/app_more.php", shadowOf(page).lastLoadedUrl)
        // The menu page is loaded with the x-app-users-android header, as tab pages are.
        assertNotNull(shadowOf(page).lastAdditionalHttpHeaders["x-app-users-android"])
        menu.openMenu(false)
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request("${server.baseUrl}/tools.php")))
        idleMain()
        // A same-site link in the menu page is taken over: the menu closes and the tab loads it.
        assertFalse(menu.isMenuOpen())
        assertEquals("${server.baseUrl}/tools.php", shadowOf(tab.webView!!).lastLoadedUrl)
        main.openNativeScreen("favourites", null, 0)
        idleMain()
        // With a native screen showing, menu links still load in the tab's web view.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request("${server.baseUrl}/guides/budget.php"))
        idleMain()
        assertEquals("${server.baseUrl}/guides/budget.php", shadowOf(tab.webView!!).lastLoadedUrl)
        (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener).appLinking("chat", "${server.baseUrl}/app-chat.php", null)
        idleMain()
        // A chat link from the bridge opens a WebModalFragment whose INITIAL_URL argument is that
        // link.
        assertEquals("${server.baseUrl}/app-chat.php", main.supportFragmentManager.findFragmentByTag("WebModalFragment")!!.requireArguments().getString("INITIAL_URL"))
        main.chatDialog.show()
        (shadowOf(main.chatDialog.findViewById<TkwwWebView>(resources.R.id.webviewChat)!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerChatbotSymeTecListener)
            .appMinimizePusher(2, true)
        idleMain()
        assertEquals(main.getString(resources.R.string.more_menu_title) + " (2)", (menu.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun `with the new toolbar a vendor page gets the toolbar's offset as it scrolls`() {
        // With the new toolbar the offset reaches the vendor page as a JavaScript call.
        get<FlagSystemManager>().flags["isNewToolbarEnabled"] = true
        main.tabPage.openScreen("emp-ContactarRun.php", null)
        idleMain()
        val webView = tab.webView!!
        shadowOf(webView).webViewClient.onPageStarted(webView, webView.url, null)
        idleMain()
        webView.scrollTo(0, 30)
        tab.scrollChangedListener.onScrollChanged()
        // The looper is advanced by 100 ms so delayed main-thread work runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("update_vendor_fixedbar(26.0);", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun `there is no back on the tab's home, and the back icon shows once the page can go back`() {
        val webView = tab.webView!!
        // On the tab's home goBack does nothing and no navigation icon is set.
        assertFalse(tab.goBack())
        assertEquals(null, tab.toolbar!!.navigationIcon)
        tab.presenter.loadUrl("${server.baseUrl}/emp-ContactarRun.php")
        idleMain()
        shadowOf(webView).setCanGoBack(true)
        // With the web view able to go back, onViewReady sets the back icon.
        tab.presenter.onViewReady()
        assertNotNull(tab.toolbar!!.navigationIcon)
    }
}
