package appupdate

import updateapp.UpdateGate

/** Whether this launch is the first of a new version, as the app's update gate tells. */
class ReviewUpdateGate(private val updateGate: UpdateGate) {
    fun isNewUpdate(version: String): Boolean = updateGate.isEligible(version)
}
