package fu

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.InitializationProvider

/**
 * Runs before dependency injection: attaches the libraries' startup provider declared in the
 * manifest, which starts the process lifecycle (ProcessLifecycleOwner) that the push service reads
 * to know whether the app is in the foreground. Components it already started are not started again.
 */
class AppInitializer {

    fun attach(application: Application) {
        val component = ComponentName(application, InitializationProvider::class.java)
        val info = application.packageManager.getProviderInfo(component, PackageManager.GET_META_DATA)
        InitializationProvider().attachInfo(application, info)
    }
}
