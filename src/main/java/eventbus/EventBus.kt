package eventbus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** An in-process bus: each posted event goes to the subscribers of its type at that moment. */
class EventBus {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    fun <T : Any> events(type: Class<T>): Observable<T> = events.ofType(type)
}

/** The bus behind a lazy holder such as Core.bus. */
fun Lazy<EventBus>.get(): EventBus = value
