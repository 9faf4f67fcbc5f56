/*
 * Each test builds one object directly, with no screens. It records what that object delivers into
 * a local list or counter and compares it at the end. The bag test chains observe, release,
 * observeAndSubscribe and dispose on one subject, so each step's effect shows as which values got
 * through. The observable list is watched through a hand-made LifecycleOwner.
 */
package disposable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import event.Event
import io.reactivex.rxjava3.subjects.PublishSubject
import observable.NonNullObservableValue
import observable.ObservableMutableList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import viewmodel.BaseViewModel

/** The app's shared types: one-off events, subscriptions owned by view models (Rx work runs on the calling thread, see AppTest), observable values. */
class SharedTypesTest : AppTest() {

    @Test
    fun `an event is consumed once and can still be peeked`() {
        val event = Event("open")
        val seen = mutableListOf<String>()
        // consume takes the value, and handle on the same event then does nothing, so seen holds
        // "open" once.
        event.consume { seen += it }
        event.handle { seen += it }
        assertEquals(listOf("open"), seen)
        // peek still returns the value after it has been consumed.
        assertEquals("open", event.peek())
    }

    @Test
    fun `a bag observes until released, and nothing after it is disposed`() {
        val bag = DisposableBag()
        val subject = PublishSubject.create<Int>()
        val seen = mutableListOf<Int>()
        bag.observe(subject, bag.observeScheduler, null) { seen += it }
        subject.onNext(1)
        // release drops the current subscriptions but leaves the bag usable: 2 is lost, yet the
        // next subscription gets 3, recorded as 30.
        bag.release()
        subject.onNext(2)
        bag.observeAndSubscribe(subject, bag.mainScheduler, bag.ioScheduler) { seen += it * 10 }
        subject.onNext(3)
        // Once disposed, the bag's CompositeDisposable disposes anything added later, so 4 is
        // never seen.
        bag.dispose()
        bag.observe(subject, bag.uiScheduler, null) { seen += it }
        subject.onNext(4)
        assertEquals(listOf(1, 30), seen)
        assertTrue(bag.compositeDisposable.isDisposed)
    }

    @Test
    fun `a cleared view model disposes its subscriptions`() {
        val store = ViewModelStore()
        // NewInstanceFactory builds BaseViewModel through its no-argument constructor. Clearing
        // the store then calls its onCleared.
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[BaseViewModel::class.java]
        store.clear()
        assertTrue(viewModel.disposables.isDisposed)
    }

    @Test
    fun `an observable list tells its observers of each change`() {
        val owner = object : LifecycleOwner {
            // The owner is held at STARTED so its observer counts as active.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.STARTED }
            override fun getLifecycle() = registry
        }
        val list = ObservableMutableList<String>()
        var changes = 0
        list.observeQueue(owner) { changes++ }
        list.add("a")
        list[0] = "b"
        list.removeAt(0)
        // add, set and removeAt notify once each, which gives 3.
        assertEquals(3, changes)
        assertTrue(list.isEmpty())

        val expanded = NonNullObservableValue(false)
        // Flips the held value through requireValue, so false becomes true.
        expanded.value = !expanded.requireValue()
        assertTrue(expanded.requireValue())
    }
}
