/*
 * Retrofit endpoint fetching a concierge status as a chat entity in PojoResponseAndError; Retrofit
 * leaves type, item id or url out of the query when null.
 */
package messages

import com.bravatec.android.lib.base.classes.PojoResponseAndError
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import retrofit2.http.Query
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface ConciergeStatusApi {

    @GET("concierge/status")
    fun fetchStatus(
        @Query("type") type: String?,
        @Query("idItem") itemId: String?,
        @Query("url") url: String?
    ): Single<Response<PojoResponseAndError<RemoteChatEntity>>>

}
