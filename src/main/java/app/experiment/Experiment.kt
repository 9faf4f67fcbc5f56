package app.experiment

import qv0.a_2

data class Experiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String
) {

    fun isControlVariant(): Boolean {
        // The comparison ignores case, so "control" or "CONTROL" also count as the control
        // variant.
        val isControl = variantName.equals(other = "Control", ignoreCase = true)
        a_2.g("Flipper").a("Experiment $experimentId: Is control variant? $variantName vs Control = $isControl")
        return isControl
    }

}
