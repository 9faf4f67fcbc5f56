package model

/** What went wrong asking Flipper for an experiment, tracked under [key]. */
sealed class FlipperError {

    abstract val key: String

    data class MissingBucketingId(override val key: String) : FlipperError()

    data class Details(
        override val key: String,
        val message: String?,
        val type: String,
        val code: Int? = null,
        val errorBody: String? = null,
        val bucketingId: String?,
    ) : FlipperError()
}
