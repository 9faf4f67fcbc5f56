package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The checklist area's routes: the tasks, grouped by period, their form, notes and links, the budget's
 * expenses and the postponed tasks (tools API), and ticking a task (core API; the path is chosen here).
 * Unknown task ids answer 404; a task or an expense without its title or category answers 400.
 *
 * | method | path | answer |
 * | GET | /api/tools/checklist/home | header counts, task groups, tracking, the banner while tasks are postponed |
 * | GET | /api/tools/checklist/task/form, /task/{id}/form | categories and periods (and the task) |
 * | POST | /api/tools/checklist/task (form title, description, date, period, category) | the new task |
 * | PUT | /api/tools/checklist/task/{id} (same form) | the changed task |
 * | GET, DELETE | /api/tools/checklist/task/{id} | the task; deletes it ({}) |
 * | POST | /api/tools/checklist/task/{id}/note (form text) | stores the note ({}) |
 * | POST, DELETE | /api/tools/checklist/task/{id}/budget/link (form idBudget) | links or unlinks an expense category: the task |
 * | POST, DELETE | /api/tools/checklist/task/{id}/vendor/category/link (form idCategory) | the same for a vendor category |
 * | POST | /api/tools/checklist/task/budget (form title, categoryId, estimatedCost) | the new expense |
 * | GET | /api/tools/checklist/task/budget/categories, /categories/form | the expense categories; {budgets} |
 * | GET | /api/tools/checklist/postponedModal | what the postponed-tasks dialog says |
 * | POST | /api/tools/checklist/addPostponedTasks | moves the postponed tasks into the list ({}); 404 when none |
 * | PUT | /api/checklist/task/{id}/completion (form completed 1 or 0) | ticks or unticks the task ({}) |
 */
class ChecklistRoutes : Routes() {

    data class Task(
        val id: Int, var title: String, var description: String?, var date: String?, var period: Int?,
        var category: Int, var completed: Boolean = false, val banner: Map<String, String>? = null,
        var budgetId: Int? = null, var vendorCategoryId: Int? = null, val notes: MutableList<String> = mutableListOf(),
    )

    val categories = listOf(category(1, "Venue"), category(2, "Music"), category(3, "Dress"), category(4, "Other"))
    val periods = listOf(mapOf("id" to 1, "text" to "12 months before"), mapOf("id" to 2, "text" to "This month"))
    val budgets = listOf(mapOf("budgetId" to 1, "title" to "Ceremony"), mapOf("budgetId" to 2, "title" to "Banquet"))

    val tasks: MutableList<Task> = CopyOnWriteArrayList()
    val postponed: MutableList<Task> = CopyOnWriteArrayList()
    val expenses: MutableList<Map<String, Any>> = CopyOnWriteArrayList()

    init {
        reset()
    }

    override fun reset() {
        tasks.clear()
        tasks += Task(1, "Book the venue", null, null, 1, 1, banner = mapOf("type" to "website", "title" to "Create your website"))
        tasks += Task(2, "Choose the band", null, null, 1, 2, banner = mapOf("type" to "generic", "title" to "Listen to bands"))
        tasks += Task(3, "Try on dresses", null, null, 2, 3, completed = true)
        tasks += Task(4, "Send the invitations", null, null, 2, 4, banner = mapOf("type" to "accommodation", "title" to "Find rooms"))
        tasks += Task(5, "Visit venues", null, null, 2, 1)
        postponed.clear()
        postponed += Task(6, "Plan the honeymoon", null, null, 2, 4)
        expenses.clear()
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? {
        val method = request.method
        if (path.matches(Regex("/api/checklist/task/\\d+/completion")) && method == "PUT") {
            val task = task(path) ?: return notFound()
            task.completed = form(request)["completed"] == "1"
            return json(emptyMap<String, Any>())
        }
        if (!path.startsWith(TOOLS)) return null
        val rest = path.removePrefix(TOOLS)
        val taskPath = Regex("task/(\\d+)(/.*)?").matchEntire(rest)
        return when {
            rest == "home" && method == "GET" -> json(home())
            rest == "task/form" && method == "GET" -> json(taskForm(null))
            rest == "task" && method == "POST" -> save(Task(nextId(), "", null, null, null, 0), form(request))?.let { tasks += it; json(taskJson(it)) } ?: badRequest()
            rest == "task/budget" && method == "POST" -> saveExpense(form(request))
            rest == "task/budget/categories" && method == "GET" -> json(budgets)
            rest == "task/budget/categories/form" && method == "GET" -> json(mapOf("budgets" to budgets))
            rest == "postponedModal" && method == "GET" -> json(mapOf("title" to "Postponed tasks", "description" to "${postponed.size} tasks were postponed"))
            rest == "addPostponedTasks" && method == "POST" ->
                if (postponed.isEmpty()) notFound() else json(emptyMap<String, Any>()).also { tasks += postponed; postponed.clear() }
            taskPath != null -> taskRoute(request, tasks.firstOrNull { it.id == taskPath.groupValues[1].toInt() } ?: return notFound(), taskPath.groupValues[2])
            else -> null
        }
    }

    private fun taskRoute(request: RecordedRequest, task: Task, sub: String): MockResponse? = when (sub to request.method) {
        "" to "GET" -> json(detail(task))
        "" to "PUT" -> save(task.copy(), form(request))?.let { saved -> tasks.replaceAll { if (it.id == task.id) saved else it }; json(taskJson(saved)) } ?: badRequest()
        "" to "DELETE" -> json(emptyMap<String, Any>()).also { tasks.remove(task) }
        "/form" to "GET" -> json(taskForm(task))
        "/note" to "POST" -> json(emptyMap<String, Any>()).also { task.notes += form(request)["text"].orEmpty() }
        "/budget/link" to "POST" -> json(detail(task.apply { budgetId = form(request)["idBudget"]?.toInt() }))
        "/budget/link" to "DELETE" -> json(detail(task.apply { budgetId = null }))
        "/vendor/category/link" to "POST" -> json(detail(task.apply { vendorCategoryId = form(request)["idCategory"]?.toInt() }))
        "/vendor/category/link" to "DELETE" -> json(detail(task.apply { vendorCategoryId = null }))
        else -> null
    }

    /** The task with the form's fields, or null when the title or the category is missing. */
    private fun save(task: Task, fields: Map<String, String>): Task? {
        val category = fields["category"]?.toIntOrNull()?.takeIf { id -> categories.any { it["id"] == id } }
        if (fields["title"].isNullOrEmpty() || category == null) return null
        return task.apply {
            title = fields.getValue("title"); description = fields["description"]; date = fields["date"]
            period = fields["period"]?.toIntOrNull(); this.category = category
        }
    }

    private fun saveExpense(fields: Map<String, String>): MockResponse {
        val categoryId = fields["categoryId"]?.toIntOrNull()?.takeIf { id -> budgets.any { it["budgetId"] == id } }
        val cost = fields["estimatedCost"]?.toFloatOrNull()
        if (fields["title"].isNullOrEmpty() || categoryId == null || cost == null) return badRequest()
        val expense = mapOf("id" to expenses.size + 1, "title" to fields.getValue("title"), "categoryId" to categoryId, "estimatedCost" to cost)
        expenses += expense
        return json(expense)
    }

    private fun home(): Map<String, Any?> {
        val groups = tasks.groupBy { it.period }.entries.sortedBy { it.key ?: Int.MAX_VALUE }.map { (period, items) ->
            mapOf(
                "title" to (periods.firstOrNull { it["id"] == period }?.get("text") ?: "On a date"),
                "subtitle" to if (period == 1) "Jan 2027 - Mar 2027" else "",
                "toast" to if (period == 2) "These tasks are due soon" else "",
                "items" to items.map { itemJson(it) },
            )
        }
        return mapOf(
            "header" to mapOf("totalTasks" to tasks.size, "completedTasks" to tasks.count { it.completed }),
            "taskGroups" to groups,
            "trackingInfo" to mapOf("url" to "/checklist", "javascript" to "ga_trackPageview('/checklist');"),
            "postponementBanner" to if (postponed.isEmpty()) null else
                mapOf("title" to "${postponed.size} tasks were postponed", "buttonTitle" to "Add them to my checklist"),
        )
    }

    private fun itemJson(task: Task) = mapOf(
        "taskId" to task.id, "title" to task.title, "date" to task.date, "isCompleted" to task.completed,
        "showVendorSelector" to (task.category == 1), "category" to categories.first { it["id"] == task.category },
        "period" to periods.firstOrNull { it["id"] == task.period }, "banner" to task.banner,
    )

    private fun detail(task: Task) = mapOf(
        "taskId" to task.id, "title" to task.title, "description" to task.description, "date" to task.date,
        "category" to categories.first { it["id"] == task.category }, "period" to periods.firstOrNull { it["id"] == task.period },
    )

    private fun taskJson(task: Task) = mapOf("task" to detail(task))

    private fun taskForm(task: Task?) = mapOf("categories" to categories, "periods" to periods, "task" to task?.let { detail(it) })

    private fun task(path: String): Task? = Regex("/task/(\\d+)").find(path)?.groupValues?.get(1)?.toInt()?.let { id -> tasks.firstOrNull { it.id == id } }

    private fun nextId() = ((tasks + postponed).maxOfOrNull { it.id } ?: 0) + 1

    private fun notFound() = MockResponse().setResponseCode(404).setBody("""{"error":"not found"}""")

    private fun badRequest() = MockResponse().setResponseCode(400).setBody("""{"error":"title and category are required"}""")

    private companion object {
        const val TOOLS = "/api/tools/checklist/"

        fun category(id: Int, text: String) = mapOf("id" to id, "text" to text, "icon" to "ic_$id", "url" to "/vendors/category-$id")
    }
}
