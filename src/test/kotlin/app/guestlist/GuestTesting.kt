package app.guestlist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.guestlist.host.openGuestScreen
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import testing.AppTest
import testing.tabPage
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener

/**
 * The guest screens as the user meets them, opened in MainActivity's container. Results
 * come back through the main looper (as on a device, after the view models' posted states).
 */
abstract class GuestScreenTest : AppTest() {

    lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun mainLooper() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    fun launch(screen: Fragment): Fragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        activity.openGuestScreen(screen)
        idleMain()
        return screen
    }

    /** Starts the app and has the current tab's page [ask] for a screen. */
    fun openFromPage(ask: GpPlannerMainTabSymeTecListener.() -> Unit) {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        activity.tabPage.ask()
        idleMain()
    }

    /** A rotation: the activity is made again, its screens restored from their saved state. */
    fun rotate() {
        activity = controller.recreate().get()
        idleMain()
    }

    private fun views(root: View = activity.findViewById<View>(R.id.main_container)!!): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    fun texts(): List<String> = views().filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }

    fun view(text: String): TextView = views().filterIsInstance<TextView>().first { it.text.toString() == text }

    fun click(text: String) {
        view(text).performClick()
        idleMain()
    }

    fun field(hint: String): EditText = views().filterIsInstance<EditText>().first { it.hint == hint }

    fun type(hint: String, value: String) {
        field(hint).setText(value)
    }
}
