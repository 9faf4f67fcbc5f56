/*
 * Parses the string passed under EXTRA_IMAGES into gallery items and shows them in a pager that
 * opens at the parsed position. Before that, a WebView that is never added to the layout gets the
 * session's user agent and the configurator's settings. The mode, the current position and the
 * view-updating methods are public, so the page change listener, which receives this activity, can
 * read and drive them.
 */
package net.wellavik.planner.features.gallery.activities

import adapters.GalleryPagerAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import net.wellavik.launcher.R

/**
 * The gallery a tab's page opens: its images, embedded videos and web pages in a pager. The
 * advanced mode shows the page's position.
 */
class GalleryActivity : BaseActivity() {

    enum class GalleryMode { ADVANCED, DEFAULT }

    private val analyticsUtils by lazy(AnalyticsUtilsResolver(this, null, null))
    private val userProvider by lazy(UserProviderResolver(this, null, null))
    private val webUtils by lazy(CommonWebUtilsResolver(this, null, null))
    private val galleryInteractor by lazy(GalleryInteractorResolver(this, null, null))
    val networkManager by lazy(NetworkManagerResolver(this, null, null))

    /**
     * Starts at -1. updateAdvancedView passes it plus one, so position 0 of 5 items formats the
     * label with 1 and 5.
     */
    var currentPosition = -1
    var galleryMode = GalleryMode.DEFAULT

    /** Carries the user agent the gallery's web pages load with. */
    lateinit var webViewHolder: WebView

    private lateinit var pager: ViewPager2
    private lateinit var adapter: GalleryPagerAdapter

    fun getCommonWebUtils() = webUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        // Created before the configurator is handed it; reading this lateinit field any earlier
        // would throw.
        webViewHolder = WebView(this)
        // A session without a user agent falls back to the system's default WebView user agent.
        GalleryUserAgentSetter(this)(
            userProvider.getSession().userAgent ?: WebSettings.getDefaultUserAgent(this)
        )
        GalleryWebViewConfigurator(this)(webViewHolder)
        val gallery = galleryInteractor.parse(intent.getStringExtra(EXTRA_IMAGES))
        galleryMode = if (gallery.advanced) GalleryMode.ADVANCED else GalleryMode.DEFAULT
        pager = findViewById(R.id.galleryPager)!!
        adapter = GalleryPagerAdapter(this, gallery.items)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(GalleryPageChangeListener(pager, this, adapter))
        // Runs after the adapter is set, because ViewPager2 ignores it without one; false skips
        // the scroll animation.
        pager.setCurrentItem(gallery.position, false)
    }

    fun updateAdvancedView() {
        findViewById<TextView>(R.id.galleryPosition)?.apply {
            visibility = View.VISIBLE
            text = getString(R.string.gallery_position, currentPosition + 1, adapter.itemCount)
        }
    }

    fun updateDefaultView() {
        findViewById<TextView>(R.id.galleryPosition)?.visibility = View.GONE
    }

    /** The screen follows the device's rotation, or stays in portrait. */
    fun setAutoRotate(enabled: Boolean) {
        requestedOrientation = if (enabled) ActivityInfo.SCREEN_ORIENTATION_SENSOR else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun onPageChanged(position: Int) = analyticsUtils.track("gallery_page", mapOf("position" to position))

    companion object {
        // The dollar sign is escaped so that the key holds it literally.
        const val EXTRA_IMAGES = "GalleryActivity\$Images"

        fun intent(context: Context, images: String?): Intent =
            Intent(context, GalleryActivity::class.java).putExtra(EXTRA_IMAGES, images)
    }
}
