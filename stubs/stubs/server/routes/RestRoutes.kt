package stubs.server.routes

import java.net.ServerSocket
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import stubs.server.Routes

/**
 * The rest area's routes: Flipper's A/B experiments and the planner tools' figures.
 *
 * | method | path | answer |
 * | POST | /api/flipper/experiments/{experimentId}/session/{bucketingId} | the experiment as it is, no envelope: the variant drawn for the bucketing id (the same one each time); 404 for an experiment not in [experiments] |
 * | GET | /api/tools/stats | the tools' figures in [toolsStats] |
 *
 * [flipperFailure] makes the experiment route time out (no answer) or refuse the connection (a
 * redirect to a closed port); `fail(path, 4xx)` gives an HTTP error.
 */
class RestRoutes : Routes() {

    enum class Failure { TIMEOUT, REFUSED }

    /** Each experiment's variants, by experiment id. */
    val experiments: MutableMap<String, List<String>> = ConcurrentHashMap()

    private val drawn = ConcurrentHashMap<Pair<String, String>, Map<String, String>>()

    @Volatile
    var flipperFailure: Failure? = null

    val toolsStats: MutableMap<String, Int> = ConcurrentHashMap(START_STATS)

    override fun answer(request: RecordedRequest, path: String): MockResponse? {
        val experiment = EXPERIMENT.matchEntire(path)
        return when {
            experiment != null && request.method == "POST" -> when (flipperFailure) {
                Failure.TIMEOUT -> MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                Failure.REFUSED -> MockResponse().setResponseCode(302).setHeader("Location", "http://127.0.0.1:${closedPort()}/")
                null -> experiment(experiment.groupValues[1], experiment.groupValues[2])
            }
            path == "/api/tools/stats" && request.method == "GET" -> json(toolsStats)
            else -> null
        }
    }

    private fun experiment(id: String, bucketingId: String): MockResponse {
        val variants = experiments[id] ?: return raw(mapOf("error" to "no experiment $id"), 404)
        return raw(drawn.getOrPut(id to bucketingId) {
            val now = Instant.now().toString()
            val variant = Math.floorMod(bucketingId.hashCode(), variants.size)
            mapOf(
                "bucketingId" to bucketingId, "bucketingIdType" to "session", "createdAt" to now,
                "experimentId" to id, "updatedAt" to now,
                "variantId" to variant.toString(), "variantName" to variants[variant],
            )
        })
    }

    private fun closedPort(): Int = ServerSocket(0).use { it.localPort }

    override fun reset() {
        experiments.clear()
        drawn.clear()
        flipperFailure = null
        toolsStats.clear()
        toolsStats.putAll(START_STATS)
    }

    private companion object {
        val EXPERIMENT = Regex("/api/flipper/experiments/([^/]+)/session/([^/]+)")
        val START_STATS = mapOf(
            "tasks" to 40, "tasksDone" to 12, "guests" to 120, "guestsConfirmed" to 45, "vendors" to 8, "vendorsHired" to 3,
        )
    }
}
