/*
 * Holds one experiment assignment and decides by variant name alone whether it is the control arm,
 * logging every check under the "Flipper" tag.
 */
package app.experiment

import timber.log.Timber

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
        // The match ignores case, so "control" or "CONTROL" also count, and variantId plays no
        // part.
        val isControl = variantName.equals(other = "Control", ignoreCase = true)
        Timber.tag("Flipper").d("Experiment $experimentId: Is control variant? $variantName vs Control = $isControl")
        return isControl
    }

}
