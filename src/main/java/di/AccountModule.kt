/*
 * Koin definitions for sign-in, registration and the in-app review flow. Repositories and services
 * are singles shared by the whole container, while the e-mail checks and review use cases are
 * factories rebuilt on every injection. The two registration view models also receive role and
 * country lists built from resources and the device locale. Every get() resolves the type its
 * constructor parameter asks for, so each such type must be declared in some loaded module or
 * creation fails when the definition is first used.
 */
package di

import accountdata.AccountRepository
import accountdata.AccountRepositoryImpl
import account.AccountEmailCheck
import account.AccountEmailCheckImpl
import app.auth.AuthService
import app.auth.RemoteAuthDataSource
import app.auth.RegistrationViewModel
import app.register.form.RegisterViewModel
import appsessions.IncreaseNumAppSessionsUseCase
import appupdate.ReviewUpdateGate
import auth.EmailCheck
import auth.EmailCheckImpl
import authdata.AuthRepository
import authdata.AuthRepositoryImpl
import avoidshow.AvoidShowOnCurrentVersionUseCase
import com.bravatec.android.lib.android.network.NetworkManager
import config.EndpointsConfig
import dontreviewselected.WasDontReviewSelectedUseCase
import hasinteraction.HasUserInteractedOnCurrentVersionUseCase
import installedorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import internalreviewsent.SetInternalReviewSentUseCase
import java.util.Locale
import markinteraction.MarkUserInteractedOnCurrentVersionUseCase
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import openreviewlayer.HasToOpenReviewLayerUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import preventshowing.PreventShowingInThisSessionUseCase
import remindmelater.SetRemindMeLaterDateUseCase
import resetreviewsdata.ResetReviewsLogicDataUseCase
import review.ReviewGate
import review.ReviewGateImpl
import reviewdata.ReviewRepository
import reviewdone.SetReviewDoneUseCase
import reviews.viewmodel.ReviewsViewModel
import sendreview.SendReviewUseCase
import sendreview.SendReviewUseCaseImpl

/** The user's roles in the wedding, from the user_roles array (ids from 1). */
private fun Scope.userRoles() = resolveAndroidContext().resources.getStringArray(R.array.user_roles)
    .mapIndexed { index, name -> UserRoleEntity(index + 1, name) }

/** Every country the device knows, by name. */
private fun countries() = Locale.getISOCountries().map { Country(it, Locale("", it).displayCountry) }.sortedBy { it.name }

val accountModule = module {
    // Auth and account
    single<AuthService> { RemoteAuthDataSource(get(), get<EndpointsConfig>().getAuthApiUrl()) { get<NetworkManager>().isInternetAvailable() } }
    single<AuthRepository> { AuthRepositoryImpl(get()) }
    // get<NetworkManager>() sits inside the lambda, so both the lookup and the connectivity check
    // run on each call rather than once when the repository is made.
    single<AccountRepository> { AccountRepositoryImpl(get(), get<EndpointsConfig>().getCoreApiUrl()) { get<NetworkManager>().isInternetAvailable() } }
    factory<EmailCheck> { EmailCheckImpl(get()) }
    factory<AccountEmailCheck> { AccountEmailCheckImpl(get()) }
    // userRoles() and countries() run again for every view model created, so the country names
    // follow whatever default locale the device has at that moment.
    viewModel { RegistrationViewModel(get(), get(), get(), get(), userRoles(), countries()) }
    viewModel { RegisterViewModel(get(), get(), userRoles(), countries()) }

    // Reviews
    single { ReviewRepository(get()) }
    single<ReviewGate> { ReviewGateImpl(get()) }
    single<SendReviewUseCase> { SendReviewUseCaseImpl(get(), get<EndpointsConfig>().getCoreApiUrl()) }
    // These are factories, so every consumer gets a new use case object rather than a shared one.
    factory { ReviewUpdateGate(get()) }
    factory { HasToOpenReviewLayerUseCase(get()) }
    factory { WasDontReviewSelectedUseCase(get()) }
    factory { SetInternalReviewSentUseCase(get()) }
    factory { ResetReviewsLogicDataUseCase(get()) }
    factory { SetAppInstalledOrUpdatedDateUseCase(get()) }
    factory { IncreaseNumAppSessionsUseCase(get()) }
    factory { SetRemindMeLaterDateUseCase(get()) }
    factory { SetReviewDoneUseCase(get()) }
    factory { AvoidShowOnCurrentVersionUseCase(get()) }
    factory { MarkUserInteractedOnCurrentVersionUseCase(get()) }
    factory { HasUserInteractedOnCurrentVersionUseCase(get()) }
    factory { PreventShowingInThisSessionUseCase(get()) }
    // Fifteen injected arguments, each resolved by its parameter type; homeModule also asks for
    // this view model by type when it builds HomeScreenViewModel.
    viewModel {
        ReviewsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
