package app.toolbar

import app.geolocation.BottomBarInterface
import app.geolocation.CollapsibleToolbar
import app.geolocation.CollapsibleToolbar.CollapsibleToolbarHelper
import app.geolocation.WebViewHelper
import app.settings.AppSettings
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.utils.DeviceUtils

/**
 * A tab's toolbar: where it sits ("top" or "bottom"), which bars show ("both", "toolbar" or
 * "none"), and how far it has collapsed (the offset, in pixels, 0 when fully shown) as the page
 * scrolls. The page and the bottom bar move with it.
 */
class ToolbarScrollManager(
    private val appBarLayout: AppBarLayout,
    private val density: Float,
    private val screenSize: Int,
    override val tabPosition: Int,
    private val statusBarHeight: Int,
    private val deviceUtils: DeviceUtils,
    private val newToolbar: Boolean,
    private val bottomBar: BottomBarInterface,
    private val appSettings: AppSettings,
    private val webViewHelper: () -> WebViewHelper,
    private val webView: () -> TkwwWebView?,
    private val onNavigationIconUpdate: () -> Unit
) : CollapsibleToolbar {

    private var toolbarPosition = if (newToolbar) "bottom" else "top"
    private var visibleBars = "both"
    private var toolbarOffset = 0f
    private var contentOffset = 0f
    private var lastScrollY = 0f

    /** The app bar was moved by [verticalOffset] (0 or less) by its layout. */
    fun onOffsetChanged(verticalOffset: Int) {
        toolbarOffset = -verticalOffset.toFloat()
        if (toolbarPosition == "bottom") bottomBar.translateBottomBar(toolbarOffset)
    }

    fun getToolbarPosition(): String = toolbarPosition

    /** How much of a bar of [barHeight] pixels stays on screen with the toolbar's offset. */
    fun calculateOffset(barHeight: Float): Float = (barHeight - toolbarOffset).coerceAtLeast(0f)

    fun updateBars(position: String, bars: String) {
        if (position == toolbarPosition && bars == visibleBars) return
        toolbarPosition = position
        visibleBars = bars
        appBarLayout.visibility = if (bars == "none") android.view.View.GONE else android.view.View.VISIBLE
        bottomBar.setBottomBarVisible(bars == "both")
        CollapsibleToolbarHelper.resetToolbar(this)
        onNavigationIconUpdate()
    }

    /** A page inside the tab: the toolbar on top, without the bottom bar. */
    fun updateForUrl(url: String) {
        updateBars(if (matchesUrl(url)) toolbarPosition else "top", if (matchesUrl(url)) visibleBars else "toolbar")
    }

    fun scrollToTop() {
        webView()?.scrollTo(0, 0)
        lastScrollY = 0f
        CollapsibleToolbarHelper.resetToolbar(this)
        appBarLayout.setExpanded(true)
    }

    fun isToolbarHidden(): Boolean = visibleBars == "none" || isCollapsed()

    fun isBottomBarHidden(): Boolean = bottomBar.isBottomBarHidden()

    /** @throws IllegalAccessException before the toolbar has been laid out. */
    override fun getToolbarHeight(): Float {
        val height = appBarLayout.height
        if (height == 0) throw IllegalAccessException("The toolbar has not been laid out")
        return height.toFloat()
    }

    override fun collapseToolbar() = CollapsibleToolbarHelper.updateOffsets(this, getToolbarHeight())

    override fun setContentOffset(position: Float) {
        contentOffset = position
        webViewHelper().setContentOffset(webView(), position)
    }

    /** The app bar moves by its layout's offset, which its offset listeners hear once laid out. */
    override fun setTranslation(position: Float) {
        ((appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior)?.let { behavior ->
            behavior.topAndBottomOffset = -position.toInt()
            appBarLayout.requestLayout()
        }
        if (toolbarPosition == "bottom") bottomBar.translateBottomBar(position)
    }

    /** Phones collapse the toolbar while the user lets them; tablets keep it. */
    override fun onScrolled(newScrollY: Int) {
        if (appSettings.isToolbarScrollEnabled && !deviceUtils.isTablet()) CollapsibleToolbarHelper.handleScroll(this, newScrollY)
    }

    override fun getToolbarOffset(): Float = toolbarOffset

    override fun setToolbarOffset(offset: Float) {
        toolbarOffset = offset
        setTranslation(offset)
    }

    /** The toolbar has a fixed height and only this manager moves it, not the page's nested scroll. */
    override fun isScrollable(): Boolean = false

    override fun isCollapsed(): Boolean = toolbarOffset > 0f

    override fun getLastScrollY(): Float = lastScrollY

    override fun setLastScrollY(lastScrollY: Float) {
        this.lastScrollY = lastScrollY
    }

    /** Whether [currentUrl] is the tab's own page. */
    override fun matchesUrl(currentUrl: String): Boolean =
        webView()?.rootUrl?.substringBefore('?')?.let { currentUrl.substringBefore('?') == it } == true
}
