/*
 * Wires the home screen's cards. One CardsApi client, made lazily on first use, serves the card
 * use cases, which are factories and so rebuilt for each consumer. The card view models are
 * declared through viewModel, so each Android owner keeps its own instance. Because of bind,
 * asking for the interface type finds the same definition as asking for the Impl class, so callers
 * need not know the concrete type.
 */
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
import articles.ArticlesCardViewModel
import articles.ArticlesCardViewModelImpl
import budget.BudgetCardViewModel
import budget.BudgetCardViewModelImpl
import community.CommunityCardViewModel
import community.CommunityCardViewModelImpl
import inspiration.InspirationCardViewModel
import inspiration.InspirationCardViewModelImpl
import photos.PhotosCardViewModel
import photos.PhotosCardViewModelImpl
import registry.RegistryCardViewModel
import registry.RegistryCardViewModelImpl
import tasks.TasksCardViewModel
import tasks.TasksCardViewModelImpl
import website.WebsiteCardViewModel
import website.WebsiteCardViewModelImpl
import favorites.FavoritesCardViewModel
import favorites.FavoritesCardViewModelImpl
import hiredvendors.HiredVendorsCardViewModel
import hiredvendors.HiredVendorsCardViewModelImpl
import deals.DealsCardViewModel
import deals.DealsCardViewModelImpl
import countdown.CountdownCardViewModel
import countdown.CountdownCardViewModelImpl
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
    // The client is made once from HttpClient.create for the core API URL, so every consumer of
    // CardsApi shares it.
    single { get<HttpClient>().create(CardsApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    // Each card use case takes one injected dependency, picked by the type its constructor
    // declares.
    factory { GetCheckListCardUseCase(get()) }
    factory { UpdateCheckListItemUseCase(get()) }
    factory { DressDetailsUseCase(get()) }
    // GuestListUseCase is made per request, so the guest list card and any other caller never
    // share one instance.
    factory { GuestListUseCase(get()) }
    factory { GetRecommendedVendorsUseCase(get()) }
    factory { ShopUseCase(get()) }
    factory { AppInstalledUseCase(get()) }
    factory { ContestUseCase(get()) }
    // The checklist card is the only one here with three dependencies; every card view model below
    // takes two.
    viewModel { CheckListCardViewModelImpl(get(), get(), get()) } bind CheckListCardViewModel::class
    viewModel { DressesCardViewModelImpl(get(), get()) } bind DressesCardViewModel::class
    viewModel { GuestListCardViewModelImpl(get(), get()) } bind GuestListCardViewModel::class
    viewModel { PelraNixCardViewModelImpl(get(), get()) } bind PelraNixCardViewModel::class
    viewModel { ShopCardViewModelImpl(get(), get()) } bind ShopCardViewModel::class
    viewModel { GuestsAppCardViewModelImpl(get(), get()) } bind GuestsAppCardViewModel::class
    // Resolving RewardCardViewModel by its interface builds a RewardCardViewModelImpl here; no
    // separate definition is keyed on the interface.
    viewModel { RewardCardViewModelImpl(get(), get()) } bind RewardCardViewModel::class
    viewModel { ArticlesCardViewModelImpl(get(), get()) } bind ArticlesCardViewModel::class
    viewModel { BudgetCardViewModelImpl(get(), get()) } bind BudgetCardViewModel::class
    viewModel { CommunityCardViewModelImpl(get(), get()) } bind CommunityCardViewModel::class
    viewModel { InspirationCardViewModelImpl(get(), get()) } bind InspirationCardViewModel::class
    viewModel { PhotosCardViewModelImpl(get(), get()) } bind PhotosCardViewModel::class
    viewModel { RegistryCardViewModelImpl(get(), get()) } bind RegistryCardViewModel::class
    viewModel { TasksCardViewModelImpl(get(), get()) } bind TasksCardViewModel::class
    viewModel { WebsiteCardViewModelImpl(get(), get()) } bind WebsiteCardViewModel::class
    viewModel { FavoritesCardViewModelImpl(get(), get()) } bind FavoritesCardViewModel::class
    viewModel { HiredVendorsCardViewModelImpl(get(), get()) } bind HiredVendorsCardViewModel::class
    viewModel { DealsCardViewModelImpl(get(), get()) } bind DealsCardViewModel::class
    // A new card follows the same shape: its Impl built from injected arguments and bound to the
    // interface the home screen requests.
    viewModel { CountdownCardViewModelImpl(get(), get()) } bind CountdownCardViewModel::class
}
