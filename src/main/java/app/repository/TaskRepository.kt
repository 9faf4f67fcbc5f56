package app.repository

import app.checklist.remote.TaskApi
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Adds the postponed tasks to the checklist (the postponement banner's action). */
class TaskRepository(private val taskApi: TaskApi) {
    fun fetchResult(): Single<Result<Boolean, CustomError>> = taskApi.addPostponedTasks()
}
