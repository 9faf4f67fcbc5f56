package di

import app.checklist.managetask.ManageTaskViewModel
import app.checklist.remote.TaskApi
import app.checklist.remote.TaskRemoteDataSource
import app.repository.TaskRepository
import app.tasks.BooleanUseCase
import app.tasks.TaskUseCase
import categories.GetCategoriesUseCase
import checklist.viewmodel.TaskChecklistViewModel
import com.bravatec.android.lib.android.network.NetworkManager
import completetask.CompleteTaskUseCase
import config.EndpointsConfig
import createtask.CreateNewTaskUseCase
import deletetask.DeleteTaskUseCase
import edittask.EditTaskUseCase
import expense.addform.AddExpenseViewModel
import expenses.SaveExpenseUseCase
import gettasks.GetAllTasksUseCase
import incompletetask.IncompleteTaskUseCase
import newtaskform.GetNewTaskFormUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val checklistModule = module {
    single {
        val networkManager = get<NetworkManager>()
        TaskRemoteDataSource(
            httpClient = get(),
            coreApiUrl = get<EndpointsConfig>().getCoreApiUrl(),
            toolsApiUrl = get<EndpointsConfig>().getToolsApiUrl(),
            isInternetAvailable = { networkManager.isInternetAvailable() },
        )
    } bind TaskApi::class
    single { TaskRepository(get()) }
    factory { TaskUseCase(get()) } bind BooleanUseCase::class
    factory { GetAllTasksUseCase(get()) }
    factory { CompleteTaskUseCase(get()) }
    factory { IncompleteTaskUseCase(get()) }
    factory { DeleteTaskUseCase(get()) }
    factory { GetNewTaskFormUseCase(get()) }
    factory { CreateNewTaskUseCase(get()) }
    factory { EditTaskUseCase(get()) }
    factory { GetCategoriesUseCase(get()) }
    factory { SaveExpenseUseCase(get()) }
    viewModel { TaskChecklistViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ManageTaskViewModel(get(), get(), get()) }
    viewModel { AddExpenseViewModel(get(), get()) }
}
