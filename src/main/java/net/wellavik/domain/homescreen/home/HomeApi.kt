package net.wellavik.domain.homescreen.home

import cards.CardItem
import cards.GuestLayer
import category.CategoryData
import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import messages.InboxCard
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The second home screen's data (core API). */
interface HomeApi {

    @GET("home")
    fun getHome(): Single<PojoResponse<RemoteHomeEntity>>

    /** Tells that the user rated the app, so it is not asked again. */
    @POST("home/rating")
    fun rate(): Single<PojoResponse<Boolean>>

    /** Renews the user's subscription. */
    @POST("home/subscription")
    fun subscribe(): Single<PojoResponse<Boolean>>

    /** Saves how the home header looks (the user menu's visual layer option). */
    @FormUrlEncoded
    @POST("home/menuOption")
    fun saveMenuOption(@Field("option") option: String): Single<PojoResponse<Boolean>>
}

/**
 * The cards to show by key and their data, the user menu, the alert, the counters (unread
 * messages, notifications), whether to ask for a rating, the confetti colours ("#RRGGBB") to
 * celebrate with, a special offer and the chat's alert text; for the first home screen also the
 * pages its header opens, the subscription's state, the header's look (menuOption), the vendor
 * layer to show, whether to show the notice, and the inbox card.
 */
data class RemoteHomeEntity(
    val cards: List<String>?,
    val guestLayer: GuestLayer?,
    val categories: List<CategoryData>?,
    val items: List<CardItem>?,
    val menu: List<MenuGroup>?,
    val alert: Alert?,
    val unreadMessages: Int?,
    val notifications: Int?,
    val showRating: Boolean?,
    val confetti: List<String>?,
    val specialOffer: SpecialOffer?,
    val chatAlert: String?,
    val profileUrl: String?,
    val messagesUrl: String?,
    val countdownUrl: String?,
    val chatUrl: String?,
    val plannerUrl: String?,
    val subscriptionOnHold: Boolean?,
    val subscriptionExpired: Boolean?,
    val menuOption: String?,
    val vendorLayer: VendorLayer?,
    val notice: Boolean?,
    val inbox: InboxCard?
)
