package testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import di.BASE_URL_PROPERTY
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StandInServer
import timber.log.Timber

/**
 * Base of the tests that run the app as it starts: Robolectric creates MainApplication (Koin and
 * all) for each test, the stand-in server runs, and Rx work runs on the calling thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val server: StandInServer get() = SharedServer.instance

    val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun setUpApp() {
        server.reset()
        // A test in a sandbox of its own (another graphics mode) has its own stand-in: the app uses this one.
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        setOnline(true)
    }

    @After
    fun tearDownApp() {
        stopKoin()
        Timber.uprootAll()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The emulated device is on wifi with internet, or (false) has no connection. */
    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi.takeIf { online })
    }

    /** Runs what is queued on the main looper. */
    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    object SharedServer {
        val instance: StandInServer by lazy { StandInServer().start() }
    }
}
