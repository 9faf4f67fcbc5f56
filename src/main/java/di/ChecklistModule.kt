/*
 * Wires the checklist, expenses and payments. One TaskRemoteDataSource, reached through TaskApi,
 * backs the task use cases, which are factories. The view models and a single Stripe client
 * complete the module, with PaymentViewModel taking its ids from the caller.
 */
package di

import app.checklist.managetask.ManageTaskViewModel
import app.checklist.remote.TaskApi
import app.checklist.remote.TaskRemoteDataSource
import app.payment.PaymentViewModel
import app.repository.TaskRepository
import app.tasks.BooleanUseCase
import app.tasks.TaskUseCase
import categories.GetCategoriesUseCase
import checklist.viewmodel.TaskChecklistViewModel
import com.bravatec.android.lib.android.network.NetworkManager
import com.stripe.android.Stripe
import completetask.CompleteTaskUseCase
import config.EndpointsConfig
import createtask.CreateNewTaskUseCase
import deletetask.DeleteTaskUseCase
import edittask.EditTaskUseCase
import expense.addform.AddExpenseViewModel
import expenses.SaveExpenseUseCase
import gettasks.GetAllTasksUseCase
import incompletetask.IncompleteTaskUseCase
import net.wellavik.launcher.R
import newtaskform.GetNewTaskFormUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import sendmessage.SendMessageUseCase
import updatepayment.UpdatePaymentUseCase

/** The checklist: the task API and its use cases, and the checklist, task, expense and payment view models. */
val checklistModule = module {
    single {
        // NetworkManager is looked up once here and captured, so the connectivity lambda calls
        // that same instance each time.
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
    // DeleteTaskUseCase asks for a TaskApi, which the bind above maps to the TaskRemoteDataSource
    // single.
    factory { DeleteTaskUseCase(get()) }
    factory { GetNewTaskFormUseCase(get()) }
    factory { CreateNewTaskUseCase(get()) }
    factory { EditTaskUseCase(get()) }
    factory { GetCategoriesUseCase(get()) }
    factory { SaveExpenseUseCase(get()) }
    viewModel { TaskChecklistViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ManageTaskViewModel(get(), get(), get()) }
    viewModel { AddExpenseViewModel(get(), get()) }
    // androidContext() only works when Koin was started with an Android context; the publishable
    // key is read from string resources once, since Stripe is a single.
    single { Stripe(androidContext(), androidContext().getString(R.string.stripe_publishable_key)) }
    factory { UpdatePaymentUseCase(get()) }
    factory { SendMessageUseCase(get()) }
    // Callers pass conversationId then paymentId through parametersOf; the destructuring is
    // positional, so swapping them silently swaps the ids.
    viewModel { (conversationId: Int, paymentId: Int) -> PaymentViewModel(conversationId, paymentId, get(), get(), get()) }
}
