package updateapp

/** Whether this run of the app is the first one after an update. */
interface UpdateGate {
    fun isEligible(currentVersion: String): Boolean
}
