package observable

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** A list that tells its observers each time it changes. */
class ObservableMutableList<T> : AbstractMutableList<T>() {

    private val items = ArrayList<T>()
    private val changes = MutableLiveData<Unit>()

    override val size: Int
        get() = items.size

    override fun get(index: Int): T = items[index]

    override fun add(index: Int, element: T) = items.add(index, element).also { changed() }

    override fun removeAt(index: Int): T = items.removeAt(index).also { changed() }

    override fun set(index: Int, element: T): T = items.set(index, element).also { changed() }

    /** Runs [onChanged] on the main thread after changes, while [owner] is active. */
    fun observeQueue(owner: LifecycleOwner, onChanged: () -> Unit) = changes.observe(owner) { onChanged() }

    private fun changed() {
        if (Looper.myLooper() == Looper.getMainLooper()) changes.value = Unit else changes.postValue(Unit)
    }
}
