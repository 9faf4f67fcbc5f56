package drawable

import android.graphics.drawable.Drawable

/** Something that shows a drawable. */
interface DrawableHolder {
    fun getDrawable(): Drawable?
}
