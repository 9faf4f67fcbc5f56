/*
 * Checks the image loader's mappers and its ImageView target. FileUriMapper turns file: Uris and
 * absolute paths with an extension into Files and gives null otherwise, HttpUrlMapper turns an
 * HttpUrl into text, and ResourceUriMapper rewrites a named android.resource Uri into its numeric
 * id form. The target test drives ImageViewTarget through a hand-made lifecycle and a drawable
 * that records whether it is animating.
 */
package image

import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import image.mapper.FileUriMapper
import image.mapper.HttpUrlMapper
import image.mapper.ResourceUriMapper
import image.request.Options
import image.target.ImageViewTarget
import java.io.File
import net.wellavik.launcher.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

class ImageTest : AppTest() {

    /**
     * A fresh Options built on the app for each use.
     */
    private val options get() = Options(app)

    @Test
    fun `local file URIs become files, URLs become text`() {
        val mapper = FileUriMapper()
        assertEquals(File("/x/a.jpg"), mapper.map(Uri.parse("file:///x/a.jpg"), options))
        // A scheme-less absolute path maps like a file: Uri; https, relative names and paths
        // without an extension give null.
        assertEquals(File("/x/a.jpg"), mapper.map(Uri.parse("/x/a.jpg"), options))
        assertNull(mapper.map(Uri.parse("https://x.org/a.jpg"), options))
        assertNull(mapper.map(Uri.parse("a.jpg"), options))
        assertNull(mapper.map(Uri.parse("/x/a"), options))
        assertEquals("https://x.org/a.jpg", HttpUrlMapper().map("https://x.org/a.jpg".toHttpUrl(), options))
    }

    @Test
    fun `a named resource URI becomes its numeric form, an unknown one throws`() {
        val mapper = ResourceUriMapper()
        val named = Uri.parse("android.resource://${app.packageName}/string/cta_next_button_text")
        // The name is looked up in the app's resources and replaced by the id from R.
        assertEquals(Uri.parse("android.resource://${app.packageName}/${R.string.cta_next_button_text}"), mapper.map(named, options))
        assertNull(mapper.map(Uri.parse("https://x.org/a.jpg"), options))
        // An unknown name in the app throws IllegalStateException; an unknown package fails with
        // any exception.
        assertTrue(runCatching { mapper.map(Uri.parse("android.resource://${app.packageName}/string/nothing"), options) }.exceptionOrNull() is IllegalStateException)
        assertTrue(runCatching { mapper.map(Uri.parse("android.resource://no.such.app/string/x"), options) }.isFailure)
    }

    /**
     * Animatable drawable that only records start and stop, so the test can see whether the target
     * animates it.
     */
    private class Spinner : ColorDrawable(), Animatable {
        var running = false
        override fun start() { running = true }
        override fun stop() { running = false }
        override fun isRunning() = running
    }

    @Test
    fun `a target shows placeholder, result and error, animating only while started`() {
        val target = ImageViewTarget(ImageView(app))
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the test moves the state by hand.
            val registry = LifecycleRegistry.createUnsafe(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.CREATED
        // The target observes the lifecycle from CREATED on.
        owner.lifecycle.addObserver(target)
        val placeholder = ColorDrawable()
        target.onLoadStarted(placeholder)
        assertSame(placeholder, target.view.drawable)

        val result = Spinner()
        target.onResourceReady(result)
        assertSame(result, target.view.drawable)
        // The result is set but not started while the owner is only CREATED; reaching STARTED
        // starts it and dropping back stops it.
        assertFalse(result.running)
        owner.registry.currentState = Lifecycle.State.STARTED
        assertTrue(result.running)
        owner.registry.currentState = Lifecycle.State.CREATED
        assertFalse(result.running)
        owner.registry.currentState = Lifecycle.State.STARTED

        val error = ColorDrawable()
        // A failure replaces the result with the error drawable and leaves the old result stopped.
        target.onLoadFailed(error)
        assertSame(error, target.view.drawable)
        assertFalse(result.running)
    }
}
