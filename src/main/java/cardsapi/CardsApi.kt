package cardsapi

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import contest.ContestResult
import dorvivia.model.AppCardResult
import entities.DressDetails
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import shopmodel.ShopCardModel

/** The home cards that have no data source of their own (core API). */
interface CardsApi {

    @GET("cards/dresses")
    fun getDresses(): Single<PojoResponse<DressDetails>>

    @GET("cards/shop")
    fun getShop(): Single<PojoResponse<ShopCardModel>>

    @GET("cards/contest")
    fun getContest(): Single<PojoResponse<ContestResult>>

    /** The content of the card [key] (articles, budget, deals, favorites, ...). */
    @GET("cards/{key}")
    fun getCard(@Path("key") key: String): Single<PojoResponse<CardContent>>

    @GET("cards/guestsApp")
    fun getGuestsApp(@Query("installed") installed: Boolean): Single<PojoResponse<AppCardResult>>
}

/** A card's data source answers a Result; a card's load fails with the Failure's error. */
fun <T : Any> Single<out Result<T, CustomError>>.valueOrError(): Single<T> = map {
    when (it) {
        is Success -> it.value
        is Failure -> throw it.error
    }
}
