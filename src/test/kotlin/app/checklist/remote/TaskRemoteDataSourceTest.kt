/*
 * Tests the checklist's remote data source through TaskApi against the server's checklist routes.
 * Each call returns a Single of a Result: a Success holds the unwrapped payload and a Failure the
 * mapped error. An endpoint table checks that every call sends exactly one request with the
 * expected method and path. A separate test covers status mapping, NoInternet before sending and
 * NotFound for an empty answer. BooleanUseCase adds postponed tasks and has an error of its own,
 * NotAdded.
 */
package app.checklist.remote

import app.tasks.BooleanUseCase
import app.tasks.UseCaseError
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.routes.ChecklistRoutes
import testing.AppTest

class TaskRemoteDataSourceTest : AppTest() {

    private val api get() = get<TaskApi>()

    @Test
    fun `adding the postponed tasks succeeds once, then is not added`() {
        val useCase = get<BooleanUseCase>()
        // Invoking the use case adds the postponed tasks and reports true.
        assertEquals(Success(true), useCase().blockingGet())
        assertTrue(server.routes<ChecklistRoutes>().tasks.any { it.title == "Plan the honeymoon" })
        // A second call finds nothing left to add and fails with NotAdded.
        assertTrue((useCase().blockingGet() as Failure).error is UseCaseError.NotAdded)
        setOnline(false)
        // Offline, the use case fails with ErrorResponse.NoInternet.
        assertTrue((useCase().blockingGet() as Failure).error is ErrorResponse.NoInternet)
    }

    @Test
    fun `every task call reaches its endpoint and unwraps the envelope`() {
        val list = (api.getTaskList().blockingGet() as Success).value
        // The list header counts the five tasks the server starts with.
        assertEquals(5, list.header!!.totalTasks)
        // The created task's id is then used to read the task back.
        val created = (api.createTask("Hire a florist", null, "2027-05-01", null, 4).blockingGet() as Success).value.task
        assertEquals("Hire a florist", (api.getTaskDetail(created.taskId!!).blockingGet() as Success).value.title)
        // The calls run in list order and change the server's state, which the checks after the
        // loop read: task 1 ends completed and task 2 is deleted last.
        val calls = listOf(
            "GET /api/tools/checklist/task/form" to { api.getTaskForm(null) },
            "GET /api/tools/checklist/task/1/form" to { api.getTaskForm(1) },
            "PUT /api/tools/checklist/task/1" to { api.updateTask(1, "Book the hall", null, null, 1, 1) },
            "PUT /api/checklist/task/1/completion" to { api.completeTask(1) },
            "PUT /api/checklist/task/3/completion" to { api.reopenTask(3) },
            "POST /api/tools/checklist/task/1/note" to { api.addComment("call them", 1) },
            "POST /api/tools/checklist/task/1/budget/link" to { api.linkBudget(2, 1) },
            "POST /api/tools/checklist/task/1/vendor/category/link" to { api.linkVendorCategory(3, 1) },
            "DELETE /api/tools/checklist/task/1/vendor/category/link" to { api.unlinkVendorCategory(1) },
            "DELETE /api/tools/checklist/task/1/budget/link" to { api.unlinkBudget(1) },
            "GET /api/tools/checklist/task/budget/categories" to { api.getExpenses() },
            "GET /api/tools/checklist/task/budget/categories/form" to { api.getExpenseList() },
            "POST /api/tools/checklist/task/budget" to { api.createBudget("Flowers", 1, 1500f) },
            "GET /api/tools/checklist/postponedModal" to { api.getPostponementInfo() },
            "POST /api/tools/checklist/addPostponedTasks" to { api.addPostponedTasks() },
            "DELETE /api/tools/checklist/task/2" to { api.deleteTask(2) },
        )
        calls.forEach { (call, run) ->
            server.requests.clear()
            assertTrue(call, run().blockingGet() is Success)
            // encodedPath leaves out any query, so only the method and the path are compared.
            assertEquals(call, server.requests.single().let { "${it.method} ${it.requestUrl!!.encodedPath}" })
        }
        val routes = server.routes<ChecklistRoutes>()
        // The budget's cost reaches the server as a float under estimatedCost.
        assertEquals(1500f, routes.expenses.single()["estimatedCost"])
        assertTrue(routes.tasks.none { it.id == 2 } && routes.tasks.first { it.id == 1 }.completed)
    }

    @Test
    fun `errors map by status, offline sends nothing and an empty body is not found`() {
        listOf(400 to BadRequest::class, 401 to Unauthorized::class, 404 to NotFound::class, 500 to Unexpected::class).forEach { (code, type) ->
            server.reset()
            server.fail("/api/tools/checklist/home", code)
            assertEquals(type, ((api.getTaskList().blockingGet() as Failure).error)::class)
        }
        val empty = MockWebServer().apply { enqueue(MockResponse().setResponseCode(204)); start() }
        val url = empty.url("/").toString()
        // The source takes the empty server's url for both of its base urls and an always-online
        // check, and the empty answer maps to NotFound.
        assertTrue((TaskRemoteDataSource(get(), url, url) { true }.getTaskList().blockingGet() as Failure).error is NotFound)
        empty.shutdown()
        // The reset clears the request log, so the empty check below covers only the offline
        // calls.
        server.reset()
        setOnline(false)
        assertTrue((api.getTaskList().blockingGet() as Failure).error is NoInternet)
        assertTrue((api.deleteTask(1).blockingGet() as Failure).error is NoInternet)
        // Neither offline call reached the server.
        assertTrue(server.requests.isEmpty())
    }
}
