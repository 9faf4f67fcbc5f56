package branchtracking

import android.content.Context
import io.branch.referral.Branch

/** Branch attribution; tracking is on or off with the user's targeting consent. */
class BranchTracker private constructor(private val context: Context) {

    fun setEnabled(enabled: Boolean) = disableTracking(!enabled)

    fun disableTracking(disable: Boolean) {
        Branch.getAutoInstance(context)?.disableTracking(disable)
    }

    companion object {
        fun getInstance(context: Context) = BranchTracker(context.applicationContext)
    }
}
