package branchtracking

import android.content.Context
import io.branch.referral.Branch

/**
 * Branch attribution; tracking is on or off with the user's targeting consent. Without a Branch key
 * (the `branch_key` string) Branch is not started and nothing is tracked.
 */
class BranchTracker private constructor(private val context: Context) {

    private val hasKey: Boolean
        get() = context.resources.getIdentifier("branch_key", "string", context.packageName) != 0

    fun setEnabled(enabled: Boolean) = disableTracking(!enabled)

    fun disableTracking(disable: Boolean) {
        if (!hasKey) return
        Branch.getAutoInstance(context)?.disableTracking(disable)
    }

    companion object {
        fun getInstance(context: Context) = BranchTracker(context.applicationContext)
    }
}
