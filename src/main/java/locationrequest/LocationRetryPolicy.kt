package locationrequest

/** How many more times a timed-out location request is made; null for none. */
data class LocationRetryPolicy(val retries: Int?)
