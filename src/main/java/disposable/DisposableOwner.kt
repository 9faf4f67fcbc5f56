package disposable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Holds a view model's subscriptions and the schedulers its streams use: results are observed on
 * the main thread, work runs on io unless a stream says otherwise. Implement it with
 * `by DisposableBag()`.
 */
interface DisposableOwner {

    val disposables: CompositeDisposable

    val compositeDisposable: CompositeDisposable
        get() = disposables

    val observeScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val subscribeScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val uiScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val ioScheduler: Scheduler
        get() = Schedulers.io()

    /** Subscribes on [subscribeScheduler] (io when null), delivers each item to [action] on [observeScheduler]. */
    fun <T : Any> observe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        observable.subscribeOn(subscribeScheduler ?: ioScheduler)
            .observeOn(observeScheduler)
            .subscribe { action(it) }
            .addTo(disposables)
    }

    fun <T : Any> observeAndSubscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = observe(observable, observeScheduler, subscribeScheduler, action)

    fun <T : Any> subscribeObservable(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = observe(observable, observeScheduler, subscribeScheduler, action)

    /** Ends the current subscriptions; new ones can still be added. */
    fun release() = disposables.clear()

    fun clearSubscriptions() = release()

    /** Ends the current subscriptions and any added later. */
    fun dispose() = disposables.dispose()
}
