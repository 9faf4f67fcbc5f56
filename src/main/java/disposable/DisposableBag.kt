package disposable

import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The [DisposableOwner] that view models delegate to. */
class DisposableBag : DisposableOwner {
    override val disposables = CompositeDisposable()
}
