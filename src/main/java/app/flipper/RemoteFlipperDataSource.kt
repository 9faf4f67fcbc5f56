/*
 * Suspending contract for looking up one experiment by id for the current session, returning null
 * when none is obtained, with optional tracking templates and keys.
 */
package app.flipper

import app.experiment.Experiment

interface RemoteFlipperDataSource {

    suspend fun getExperimentFromSession(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): Experiment?
}
