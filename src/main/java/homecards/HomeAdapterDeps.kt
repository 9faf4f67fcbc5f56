package homecards

import androidx.lifecycle.MutableLiveData
import app.guestlist.card.GuestListCardViewModel
import app.pelranix.PelraNixCardViewModel
import app.shop.card.ShopCardViewModel
import articles.ArticlesCardViewModel
import budget.BudgetCardViewModel
import checklist.card.CheckListCardViewModel
import community.CommunityCardViewModel
import countdown.CountdownCardViewModel
import deals.DealsCardViewModel
import dorvivia.viewmodel.GuestsAppCardViewModel
import favorites.FavoritesCardViewModel
import hiredvendors.HiredVendorsCardViewModel
import homescreen2.HomeScreenUiState
import inspiration.InspirationCardViewModel
import launcher.dresses.card.DressesCardViewModel
import launcher.homescreen.viewmodel.HomeScreenViewModel as ScreenViewModel
import photos.PhotosCardViewModel
import registry.RegistryCardViewModel
import tasks.TasksCardViewModel
import website.WebsiteCardViewModel

/** What the home cards read: the toolbar's refresh, the home screen's state, its screen, and each card's view model. */
internal class HomeAdapterDeps(
    val toolbarRefresh: MutableLiveData<Boolean>,
    val uiState: HomeScreenUiState,
    val screenViewModel: ScreenViewModel,
    val checkList: CheckListCardViewModel,
    val pelraNix: PelraNixCardViewModel,
    val dresses: DressesCardViewModel,
    val deals: DealsCardViewModel,
    val guestList: GuestListCardViewModel,
    val shop: ShopCardViewModel,
    val guestsApp: GuestsAppCardViewModel,
    val budget: BudgetCardViewModel,
    val countdown: CountdownCardViewModel,
    val website: WebsiteCardViewModel,
    val inspiration: InspirationCardViewModel,
    val community: CommunityCardViewModel,
    val registry: RegistryCardViewModel,
    val tasks: TasksCardViewModel,
    val articles: ArticlesCardViewModel,
    val photos: PhotosCardViewModel,
    val favorites: FavoritesCardViewModel,
    val hiredVendors: HiredVendorsCardViewModel,
)
