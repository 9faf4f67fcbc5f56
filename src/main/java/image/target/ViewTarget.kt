/*
 * Drawable callback tied to the view it draws into.
 */
package image.target

import android.view.View

interface ViewTarget<T : View> : DrawableCallback {

    val view: T
}
