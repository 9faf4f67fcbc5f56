package model

/** The body of an experiment request: who the variant is drawn for. */
data class ExperimentRequest(val bucketingId: String)
