package api

import app.experiment.Experiment
import model.ExperimentRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Flipper, the A/B experiment service: the variant of an experiment drawn for a bucketing id. */
interface FlipperApi {

    @POST("experiments/{experimentId}/session/{bucketingId}")
    suspend fun getExperimentFromSession(
        @Path("experimentId") experimentId: String,
        @Path("bucketingId") bucketingId: String,
        @Body request: ExperimentRequest,
    ): Experiment?
}
