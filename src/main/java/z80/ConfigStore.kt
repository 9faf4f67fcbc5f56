package z80

import com.bravatec.android.lib.http_client.client.HttpCallSummary
import timber.log.Timber

/** Keeps the failed HTTP calls reported with the user they happened to, newest last. */
class ConfigStore {

    val errors = mutableListOf<Pair<HttpCallSummary, String>>()

    fun logError(summary: HttpCallSummary, userId: String) {
        errors.add(summary to userId)
        Timber.tag("HttpError").w("%s %s (user %s)", summary.resultCode, summary.url, userId)
    }
}
