package testing

import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.Shadows.shadowOf

/** The JavaScript bridge of the page the current tab shows: what the page calls on the app. */
val MainActivity.tabPage: GpPlannerMainTabSymeTecListener
    get() = shadowOf(currentWebScreen.webView!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener
