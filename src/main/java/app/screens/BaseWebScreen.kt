package app.screens

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.host.HostInterface
import app.main.viewmodel.MainView
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import flags.FlagSystemManager
import org.koin.android.ext.android.inject

/**
 * A screen that shows a web page in a tab of the main activity. Its loading state is the host's
 * loading indicator.
 */
abstract class BaseWebScreen : ScreenFragment(), DeepScreen {

    abstract val viewModel: ViewModel

    abstract val calledFromNativePart: Boolean

    abstract val hostInterface: HostInterface?

    abstract val currentActivity: FragmentActivity?

    abstract val rootUrl: String?

    protected val flagSystemManager: FlagSystemManager by inject()

    /** Shows a toolbar action named [iconName]; [onClickListener] runs on its click. */
    abstract fun showToolbarAction(iconName: String, onClickListener: View.OnClickListener)

    abstract fun setLoading(show: Boolean)

    /** Runs once the screen's view is inflated, before onViewCreated; nothing by default. */
    open fun onCreateViewHook(view: View) {}

    fun getHostActivity(): Activity? = screenActivity()

    fun showLoading() {
        (screenActivity() as? MainView)?.setLoadingVisible(true)
    }

    fun hideLoading() {
        (screenActivity() as? MainView)?.setLoadingVisible(false)
    }
}
