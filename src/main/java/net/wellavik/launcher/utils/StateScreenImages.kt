/*
 * Holds drawable resource IDs for the empty, error, offline, loading, placeholder and fallback
 * screen states in one shared object.
 */
package net.wellavik.launcher.utils

import resources.R

object StateScreenImages {

    val emptyStateImage = R.drawable.img_empty_state
    val errorStateImage = R.drawable.img_error_state
    val offlineStateImage = R.drawable.img_offline_state
    val loadingStateImage = R.drawable.img_loading_state
    val placeholderImage = R.drawable.img_placeholder
    val fallbackImage = R.drawable.img_fallback
}
