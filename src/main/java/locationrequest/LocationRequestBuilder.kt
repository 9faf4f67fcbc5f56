package locationrequest

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

/**
 * A device location from the first step that gives one, in the order added: a provider's last
 * known fix no older than a limit, or a fresh fix within a timeout; else the default location.
 * The caller must hold the location permission.
 */
@SuppressLint("MissingPermission")
class LocationRequestBuilder(private val context: Context) {

    private val steps = mutableListOf<(LocationManager) -> Maybe<Location>>()
    private var defaultLocation: Location? = null

    fun addLastKnownLocation(provider: String, maxAge: TimeoutDuration, retryPolicy: LocationRetryPolicy) = apply {
        steps += { manager ->
            Maybe.fromCallable<Location> {
                manager.getLastKnownLocation(provider)?.takeIf { System.currentTimeMillis() - it.time <= maxAge.toMillis() }
            }.retry((retryPolicy.retries ?: 0).toLong())
        }
    }

    fun addLocationRequest(provider: String, timeout: TimeoutDuration, retryPolicy: LocationRetryPolicy) = apply {
        steps += { manager ->
            Maybe.create<Location> { emitter ->
                val listener = LocationListener { emitter.onSuccess(it) }
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                emitter.setCancellable { manager.removeUpdates(listener) }
            }.timeout(timeout.value, timeout.unit).retry((retryPolicy.retries ?: 0).toLong()).onErrorComplete()
        }
    }

    fun setDefaultLocation(location: Location) = apply { defaultLocation = location }

    /** Fails with NoSuchElementException when no step gives a fix and there is no default. */
    fun build(): Single<Location> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val first = Maybe.concat(steps.map { it(manager) }).firstElement()
        val default = defaultLocation
        return (if (default != null) first.defaultIfEmpty(default) else first.toSingle())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
