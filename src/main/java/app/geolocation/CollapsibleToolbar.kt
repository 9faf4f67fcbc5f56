package app.geolocation

import com.bravatec.android.lib.android.extensions.toPx

/**
 * Interface representing a toolbar that can be collapsed or expanded.
 * Classes implementing this interface must provide methods and properties
 * to support the collapsing and expanding of the toolbar.
 *
 */
interface CollapsibleToolbar {

    /**
     * Tab index this toolbar belongs to.
     */
    val tabPosition: Int
    /**
     * The height of the toolbar.
     */
    fun getToolbarHeight(): Float

    /**
     * Collapses the toolbar.
     */
    fun collapseToolbar()

    /**
     * Updates the offset of the content.
     *
     * @param position The new offset position.
     */
    fun setContentOffset(position: Float)

    /**
     * Handles scrolling by adjusting the translation of the toolbar.
     *
     * @param position The new scroll position.
     */
    fun setTranslation(position: Float)

    /**
     * Handles scrolling and updates the toolbar offset and last scroll position.
     *
     * @param newScrollY The new scroll position.
     */
    fun onScrolled(newScrollY: Int)

    /**
     * The offset of the toolbar.
     */
    fun getToolbarOffset(): Float

    /**
     * Sets the offset of the toolbar.
     *
     * @param offset The new offset position.
     */
    fun setToolbarOffset(offset: Float)

    /**
     * Checks if the toolbar is scrollable.
     *
     * @return True if the toolbar is scrollable, false otherwise.
     */
    fun isScrollable(): Boolean

    /**
     * Checks if the toolbar is currently collapsed.
     *
     * @return True if the toolbar is collapsed, false otherwise.
     */
    fun isCollapsed(): Boolean

    /**
     * The last scroll position.
     */
    fun getLastScrollY(): Float

    /**
     * Sets the last scroll position.
     *
     * @param lastScrollY The new last scroll position.
     */
    fun setLastScrollY(lastScrollY: Float)
    fun matchesUrl(currentUrl: String): Boolean

    /**
     * Shared logic that works only through the interface, so each implementation keeps its own
     * offset and scroll state.
     */
    object CollapsibleToolbarHelper {

        /**
         * Expands the toolbar to its maximum height.
         *
         * @param toolbar The collapsible toolbar to expand.
         */
        fun expandToolbar(toolbar: CollapsibleToolbar) {
            val newOffset = toolbar.getToolbarHeight()
            // Toolbar and content get the same offset so they move together.
            toolbar.setToolbarOffset(newOffset)
            toolbar.setContentOffset(newOffset)
        }

        /**
         * Resets the toolbar to its initial state.
         *
         * @param toolbar The collapsible toolbar to reset.
         */
        fun resetToolbar(toolbar: CollapsibleToolbar) {
            // Both offsets go back to zero together, so content never sits out of step with the
            // toolbar.
            toolbar.setToolbarOffset(0.0f)
            toolbar.setContentOffset(0.0f)
        }

        /**
         * Collapses the toolbar unless it is scrollable and already collapsed.
         *
         * @param toolbar The collapsible toolbar to collapse.
         */
        fun collapseIfNeeded(toolbar: CollapsibleToolbar) {
            // A non-scrollable toolbar is always collapsed; a scrollable one only when it is not
            // already collapsed.
            if (toolbar.isScrollable()) {
                if (!toolbar.isCollapsed()) {
                    toolbar.collapseToolbar()
                }
            } else {
                toolbar.collapseToolbar()
            }
        }

        /**
         * Updates the offset of the toolbar and content.
         *
         * @param toolbar The collapsible toolbar to update.
         * @param position The new offset position.
         */
        fun updateOffsets(toolbar: CollapsibleToolbar, position: Float) {
            toolbar.setToolbarOffset(position)

            // Content follows the toolbar only when it is collapsed or not scrollable; an expanded
            // scrollable toolbar moves alone.
            if (toolbar.isScrollable()) {
                if (toolbar.isCollapsed()) {
                    toolbar.setContentOffset(position)
                }
            } else {
                toolbar.setContentOffset(position)
            }
        }

        /**
         * Handles the scroll event and updates the toolbar offset accordingly.
         *
         * @param toolbar The collapsible toolbar to handle the scroll event for.
         * @param newScrollY The new scroll position.
         */
        fun handleScroll(toolbar: CollapsibleToolbar, newScrollY: Int) {
            // Scroll is tracked only in this state. Otherwise lastScrollY is left as is, so the
            // next tracked delta covers everything scrolled since then.
            if (toolbar.isCollapsed() || !toolbar.isScrollable()) {
                val scrollY = newScrollY.toFloat()
                // With a last scroll of 100 and a new scroll of 130, the delta is 30 and the
                // offset grows by 30.
                val delta = scrollY - toolbar.getLastScrollY()

                val updatedOffset = toolbar.getToolbarOffset() + delta
                toolbar.setToolbarOffset(updatedOffset)

                // The raw scroll value is stored before clamping, so the next delta is measured
                // from it.
                toolbar.setLastScrollY(scrollY)

                // The offset is clamped to the range 0 to 56.toPx(). Scrolling past either end
                // does not build up extra offset.
                val maxHeight = (56.0f).toPx()
                if (toolbar.getToolbarOffset() > maxHeight) {
                    toolbar.setToolbarOffset(maxHeight)
                }

                if (toolbar.getToolbarOffset() < 0.0f) {
                    toolbar.setToolbarOffset(0.0f)
                }

                // Content is set from the clamped value, so it never goes past the toolbar's
                // range.
                toolbar.setContentOffset(toolbar.getToolbarOffset())
            }
        }
    }
}
