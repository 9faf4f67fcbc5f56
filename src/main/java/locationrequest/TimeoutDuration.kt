package locationrequest

import java.util.concurrent.TimeUnit

/** A duration: how old a known fix may be, or how long a request may wait. */
data class TimeoutDuration(val value: Long, val unit: TimeUnit) {
    fun toMillis(): Long = unit.toMillis(value)
}
