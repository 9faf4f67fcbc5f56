package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.AppTest
import testing.tabPage

/**
 * The program's start (README): the stand-in server runs, MainApplication starts, MainActivity is
 * launched (with -Dsection=name, the tab's page then opens that native section); what the screen
 * shows is printed and drawn to target/screen.png. Not part of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp : AppTest() {

    @Test
    fun start() {
        println("Stand-in server at ${server.baseUrl}")
        // As on a device, results reach the screens through the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        System.getProperty("section")?.let { activity.tabPage.openNativeSection(it); idleMain() }
        val root = activity.window.decorView
        println("${activity.javaClass.simpleName} shows:")
        print(root, 1)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id ushr 24 in 1..0x7f) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
