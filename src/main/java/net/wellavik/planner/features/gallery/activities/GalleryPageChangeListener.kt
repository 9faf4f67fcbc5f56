package net.wellavik.planner.features.gallery.activities

import adapters.GalleryPagerAdapter
import android.content.res.Configuration
import androidx.viewpager2.widget.ViewPager2
import app.webviewer.ImageFragment
import fragments.WebPageScreen

/**
 * Gallery page change listener.
 */
internal class GalleryPageChangeListener(
    private val pager: ViewPager2,
    private val activity: GalleryActivity,
    private val pages: GalleryPagerAdapter
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Called when a new page is selected:
     * - Notifies the selected web page
     * - Checks if the current position is the same as the new one
     * - If it changed, updates the view for the current mode, advanced or default
     * - Sets auto rotate, always enabled for image pages
     */
    override fun onPageSelected(position: Int) {
        // This is the fragment at the newly selected position. It is null if the adapter is not a
        // GalleryPagerAdapter or the page is not a WebPageScreen.
        val selectedPage = ((pager.adapter) as? GalleryPagerAdapter)?.getFragment(position) as? WebPageScreen
        selectedPage?.onSelected()

        // Compare before storing the new position, or the refresh below would never run.
        val refreshItem = activity.currentPosition != position
        activity.currentPosition = position
        if (refreshItem) {
            when (activity.galleryMode) {
                GalleryActivity.GalleryMode.ADVANCED -> activity.updateAdvancedView()
                else -> activity.updateDefaultView()
            }
        }

        val fragment = pages.getFragment(position)
        // Uses the pager's current configuration at selection time.
        val isPortrait = Configuration.ORIENTATION_PORTRAIT == pager.resources.configuration.orientation

        // Image pages may always rotate. Other pages may rotate only while in portrait.
        activity.setAutoRotate(
            when (fragment) {
                is ImageFragment -> true
                else -> isPortrait
            }
        )

        // Runs last, after currentPosition and the view have been updated.
        activity.onPageChanged(position)
    }
}
