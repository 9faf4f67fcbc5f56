package app.geolocation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.webview.host.WebViewViewModel

class ViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ru0.a_2?,
    private val storeOwnerProvider: () -> Any?,
    private val extrasProvider: (() -> Any?)?,
    private val parametersProvider: (() -> Any?)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // Throws ClassCastException if the provider returns null or a non-ViewModelStoreOwner.
        val storeOwner = storeOwnerProvider.invoke() as ViewModelStoreOwner
        val viewModelStore = storeOwner.viewModelStore
        val extras = extrasProvider?.invoke() as x5.a_2?
        val creationExtras = (extras ?: fragment.getDefaultViewModelCreationExtras())
        val koin = au0.a_2.a(fragment)
        // Always builds WebViewViewModel, whatever the caller expects; the third argument is null.
        return eu0.a_2.b(
            WebViewViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koin,
            parametersProvider
        )
    }
}
