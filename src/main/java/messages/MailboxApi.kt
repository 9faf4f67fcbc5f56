/*
 * Retrofit description of the mailbox endpoints: listing and opening conversations, friends,
 * sending messages and attachments, and bulk read, unread, archive and delete changes. Every call
 * returns the Retrofit Response, so with the RxJava adapter a non-2xx status arrives as a value
 * and only transport failures reach onError.
 */
package messages

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.Query
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.MultipartBody
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface MailboxApi {

    /**
     * Retrofit omits a null query value, so a null search or folder sends no filter, while page is
     * always sent.
     */
    @GET("mailbox/conversations")
    fun getConversations(
        @Query("page") page: Int,
        @Query("search") search: String?,
        @Query("folder") folderId: Int?
    ): Single<Response<PojoResponse<RemoteInboxEntity>>>

    @GET("mailbox/conversations/{id}")
    fun getConversation(
        @Path("id") conversationId: Int
    ): Single<Response<PojoResponse<RemoteConversationEntity>>>

    @GET("mailbox/friends")
    fun getFriends(): Single<Response<PojoResponse<List<RemoteFriendEntity>>>>

    /**
     * Form-encoded: body is always sent, while null attachment ids or traffic data drop those
     * fields; each id in the list becomes its own attachmentIds[] field. The payment id goes in
     * the query string, not the form.
     */
    @FormUrlEncoded
    @POST("mailbox/conversations/{id}/messages")
    fun sendMessage(
        @Path("id") conversationId: Int,
        @Query("weddingVendorPaymentId") paymentId: Int?,
        @Field("body") body: String,
        @Field("attachmentIds[]") attachmentIds: List<String>?,
        @Field("trafficProviderData") trafficProviderData: String?
    ): Single<Response<PojoResponse<RemoteConversationEntity.Message>>>

    /**
     * Each id in the list is sent as a repeated ids[] query value; this call and markAsRead return
     * the resulting inbox state.
     */
    @PATCH("mailbox/conversations/unread")
    fun markAsUnread(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    /**
     * Response<Void> carries no body, so success can only be judged from the HTTP status.
     */
    @DELETE("mailbox/conversations")
    fun deleteConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    @PATCH("mailbox/conversations/archive")
    fun archiveConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    @PATCH("mailbox/conversations/read")
    fun markAsRead(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    @PATCH("mailbox/conversations/unarchive")
    fun unarchiveConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    /**
     * Unlike the other calls, this one returns an Observable rather than a Single.
     */
    @POST("mailbox/conversations/{id}/attachments")
    fun uploadAttachment(
        @Path("id") conversationId: Int,
        @Body file: MultipartBody
    ): Observable<Response<PojoResponse<RemoteAttachmentEntity>>>

    /**
     * The payment token travels as a query parameter on a POST with no body.
     */
    @POST("mailbox/conversations/{id}/updatePayment")
    fun updatePayment(
        @Path("id") conversationId: Int,
        @Query("token") paymentToken: String
    ): Single<Response<Void>>

}
