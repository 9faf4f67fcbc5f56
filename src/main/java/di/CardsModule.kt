package di

import app.guestlist.card.GuestListCardViewModel
import app.guestlist.card.GuestListCardViewModelImpl
import app.pelranix.PelraNixCardViewModel
import app.pelranix.PelraNixCardViewModelImpl
import app.shop.card.ShopCardViewModel
import app.shop.card.ShopCardViewModelImpl
import cardsapi.CardsApi
import checklist.card.CheckListCardViewModel
import checklist.card.CheckListCardViewModelImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import dorvivia.usecase.AppInstalledUseCase
import dorvivia.viewmodel.GuestsAppCardViewModel
import dorvivia.viewmodel.GuestsAppCardViewModelImpl
import fetch.GetCheckListCardUseCase
import guestlistusecase.GuestListUseCase
import launcher.dresses.card.DressesCardViewModel
import launcher.dresses.card.DressesCardViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import rewardcard.RewardCardViewModel
import rewardcard.RewardCardViewModelImpl
import shopusecase.ShopUseCase
import update.UpdateCheckListItemUseCase
import usecase.ContestUseCase
import usecases.DressDetailsUseCase
import usecases.GetRecommendedVendorsUseCase

/**
 * The home cards' view models and use cases. Each view model is also bound to its interface, the
 * type HomeFragment asks for.
 */
val cardsModule = module {
    single { get<HttpClient>().create(CardsApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    factory { GetCheckListCardUseCase(get()) }
    factory { UpdateCheckListItemUseCase(get()) }
    factory { DressDetailsUseCase(get()) }
    factory { GuestListUseCase(get()) }
    factory { GetRecommendedVendorsUseCase(get()) }
    factory { ShopUseCase(get()) }
    factory { AppInstalledUseCase(get()) }
    factory { ContestUseCase(get()) }
    viewModel { CheckListCardViewModelImpl(get(), get(), get()) } bind CheckListCardViewModel::class
    viewModel { DressesCardViewModelImpl(get(), get()) } bind DressesCardViewModel::class
    viewModel { GuestListCardViewModelImpl(get(), get()) } bind GuestListCardViewModel::class
    viewModel { PelraNixCardViewModelImpl(get(), get()) } bind PelraNixCardViewModel::class
    viewModel { ShopCardViewModelImpl(get(), get()) } bind ShopCardViewModel::class
    viewModel { GuestsAppCardViewModelImpl(get(), get()) } bind GuestsAppCardViewModel::class
    viewModel { RewardCardViewModelImpl(get(), get()) } bind RewardCardViewModel::class
}
