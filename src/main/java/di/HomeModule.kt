/*
 * Wires the home screen, the profile and its edit form, plus the card adapters built from
 * parameters the fragment passes in.
 */
package di

import androidx.fragment.app.Fragment
import cardfactory.CardsFactory
import cards.CardsAdapter
import homecards.HomeAdapter
import homecards.HomeAdapterDeps
import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import editprofile.EditProfileViewModel
import feature.toggle.SimpleToggle
import feature.toggle.Toggle
import homescreen2.HomeScreenViewModel
import homescreen2.HomeViewModel
import messaging.ChatRepository
import net.wellavik.domain.homescreen.home.HomeApi
import net.wellavik.domain.homescreen.profile.ProfileApi
import net.wellavik.domain.homescreen.profile.ProfileRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import profileusecase.GetEditProfileUseCase
import profileusecase.UpdateProfileUseCase
import reviews.viewmodel.ReviewsViewModel
import state.StateManager

/** The home screens, the profile and its form. */
val homeModule = module {
    // The ProfileApi client is made inline and held by the repository; it is not registered as its
    // own definition here.
    single { ProfileRepository(get<HttpClient>().create(ProfileApi::class.java, get<EndpointsConfig>().getCoreApiUrl())) }
    single { get<HttpClient>().create(HomeApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    factory { GetEditProfileUseCase(get()) }
    factory { UpdateProfileUseCase(get()) }
    single<Toggle> { SimpleToggle() }
    single { StateManager() }
    single { ChatRepository(get(), get()) }

    viewModel { HomeViewModel() }
    // get<ReviewsViewModel>() uses the viewModel definition in accountModule, so each
    // HomeScreenViewModel made here gets a ReviewsViewModel built by that definition.
    viewModel { HomeScreenViewModel(get(), get(), get(), get(), get(), get<ReviewsViewModel>(), get()) }
    viewModel { EditProfileViewModel(androidApplication(), get(), get(), get()) }
    // Qualified as hscFactoryV1: callers must request it by that name and pass the fragment and
    // the HomeViewModel, in that order.
    factory(named("hscFactoryV1")) { (fragment: Fragment, homeViewModel: HomeViewModel) -> CardsFactory(fragment, homeViewModel) }
    factory { (cardsFactory: CardsFactory) -> CardsAdapter(cardsFactory) }
    factory { (deps: HomeAdapterDeps) -> HomeAdapter(deps) }
}
