package fu

import android.app.Application
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer as StartupInitializer

/**
 * Runs before dependency injection: starts the process lifecycle (ProcessLifecycleOwner), which the
 * push service reads to know whether the app is in the foreground. The libraries' own startup
 * provider is not in the app's manifest, so it is started here.
 */
class AppInitializer {

    fun attach(application: Application) {
        StartupInitializer.getInstance(application).initializeComponent(ProcessLifecycleInitializer::class.java)
    }
}
