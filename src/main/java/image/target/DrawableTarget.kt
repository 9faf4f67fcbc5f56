/*
 * Shows each loaded, placeholder or error drawable through the subclass's getter and setter.
 * Animatable drawables run only while the observed lifecycle is started: onStart and onStop flip a
 * flag and apply it again. showDrawable stops the outgoing animation, swaps the drawable, then
 * starts the new one only if started.
 */
package image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import drawable.DrawableHolder

abstract class DrawableTarget<T : View> : ViewTarget<T>, DrawableHolder, DefaultLifecycleObserver {

    /**
     * False until the first onStart, so a drawable set before then stays stopped.
     */
    private var isStarted = false

    abstract override fun getDrawable(): Drawable?
    abstract fun setDrawable(drawable: Drawable?)

    override fun onResourceReady(result: Drawable) = showDrawable(result)

    override fun onLoadStarted(placeholder: Drawable?) = showDrawable(placeholder)

    override fun onLoadFailed(error: Drawable?) = showDrawable(error)

    fun updateAnimation() {
        val animatable = getDrawable() as? Animatable ?: return
        if (isStarted) animatable.start() else animatable.stop()
    }

    fun showDrawable(drawable: Drawable?) {
        (getDrawable() as? Animatable)?.stop()
        setDrawable(drawable)
        updateAnimation()
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }
}
