/*
 * Answers synchronously whether the given current version string is eligible.
 */
package review

interface ReviewGate {
    fun isEligible(currentVersion: String): Boolean
}
