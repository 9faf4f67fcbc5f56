/*
 * Checks InstagramImageSharer from two sides: a page's shareInstagram call, whose result arrives
 * asynchronously, and a direct shareImage call on a file that does not exist. The first test polls
 * the activity's started activities for up to five seconds, idling the main looper between checks.
 * It then unwraps the chooser to inspect the inner ACTION_SEND intent aimed at the Instagram
 * package.
 */
package net.wellavik.launcher.utils

import android.content.Intent
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import testing.AppTest
import testing.tabPage
import java.io.File

class InstagramImageSharerTest : AppTest() {

    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Test
    fun `a page's image is downloaded and offered to Instagram through the chooser`() {
        activity.tabPage.shareInstagram("/images/wedding.png", "image")
        var started: ShadowActivity.IntentForResult? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMain()
            started = shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(InstagramImageSharer.SHARE_IMAGE_REQUEST_CODE, started!!.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        val share = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/png", "com.instagram.android"), listOf(share.action, share.type, share.`package`))
        // Only the presence of the stream extra is checked, not which file it refers to.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("Share to Instagram", started.intent.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun `a missing file shares nothing`() {
        // The file in cacheDir is never written, so the sharer must start no activity.
        InstagramImageSharer().shareImage(activity, File(activity.cacheDir, "none.png"))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
