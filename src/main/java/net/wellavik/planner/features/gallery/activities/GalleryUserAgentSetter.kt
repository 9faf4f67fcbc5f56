package net.wellavik.planner.features.gallery.activities

/**
 * Gallery user agent setter.
 */
internal class GalleryUserAgentSetter(private val activity: GalleryActivity) : (String) -> Unit {
    /** Sets the given user agent */
    override fun invoke(userAgent: String) {
        // Applies to the activity's webViewHolder settings, so no WebView reference is needed
        // here.
        activity.webViewHolder.settings.userAgentString = userAgent
    }
}
