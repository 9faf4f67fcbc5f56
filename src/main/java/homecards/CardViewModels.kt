package homecards

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoin

/**
 * The fragment's view model of the home card [T], an interface: the implementation Koin binds to
 * it, made once per fragment and kept like any of its view models (Koin's viewModel() asks for a
 * ViewModel class).
 */
inline fun <reified T : Any> Fragment.cardViewModel(): Lazy<T> = lazy {
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>): V = getKoin().get<T>() as V
    }
    ViewModelProvider(this, factory)[T::class.java.name, ViewModel::class.java] as T
}
