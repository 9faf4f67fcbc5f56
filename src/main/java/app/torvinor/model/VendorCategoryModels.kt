package app.torvinor.model

import android.graphics.drawable.Drawable

/** The vendor categories as the category picker shows them. */
class VendorCategoryModels {

    /** A category's name and its icon (null while it has none). */
    data class VendorCategoryModel(val title: String, val icon: Drawable?)
}
