package messages

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import ov0.e_2
import ov0.f_2
import ov0.n_2
import ov0.o_2
import ov0.s_2
import uo0.y_2
import wo.t_2

interface MailboxApi {

    /**
     * page is required, while search and folderId are nullable.
     */
    @f_2("mailbox/conversations")
    fun getConversations(
        @ov0.t_2("page") page: Int,
        @ov0.t_2("search") search: String?,
        @ov0.t_2("folder") folderId: Int?
    ): t_2<kv0.t_2<PojoResponse<RemoteInboxEntity>>>

    @f_2("mailbox/conversations/{id}")
    fun getConversation(
        @s_2("id") conversationId: Int
    ): t_2<kv0.t_2<PojoResponse<RemoteConversationEntity>>>

    @f_2("mailbox/friends")
    fun getFriends(): t_2<kv0.t_2<PojoResponse<List<RemoteFriendEntity>>>>

    /**
     * Only body is required. Payment id, attachment ids and traffic provider data are all
     * nullable.
     */
    @e_2
    @o_2("mailbox/conversations/{id}/messages")
    fun sendMessage(
        @s_2("id") conversationId: Int,
        @ov0.t_2("weddingVendorPaymentId") paymentId: Int?,
        @ov0.c_2("body") body: String,
        @ov0.c_2("attachmentIds[]") attachmentIds: List<String>?,
        @ov0.c_2("trafficProviderData") trafficProviderData: String?
    ): t_2<kv0.t_2<PojoResponse<RemoteConversationEntity.Message>>>

    /**
     * The bulk calls take conversation ids as strings under the ids[] key, one entry for each id.
     */
    @n_2("mailbox/conversations/unread")
    fun markAsUnread(
        @ov0.t_2("ids[]") conversations: List<String>
    ): t_2<kv0.t_2<PojoResponse<RemoteInboxStateEntity>>>

    /**
     * The response type is Void, so no payload comes back for delete, archive or unarchive.
     */
    @ov0.b_2("mailbox/conversations")
    fun deleteConversations(
        @ov0.t_2("ids[]") conversations: List<String>
    ): t_2<kv0.t_2<Void>>

    @n_2("mailbox/conversations/archive")
    fun archiveConversations(
        @ov0.t_2("ids[]") conversations: List<String>
    ): t_2<kv0.t_2<Void>>

    @n_2("mailbox/conversations/read")
    fun markAsRead(
        @ov0.t_2("ids[]") conversations: List<String>
    ): t_2<kv0.t_2<PojoResponse<RemoteInboxStateEntity>>>

    @n_2("mailbox/conversations/unarchive")
    fun unarchiveConversations(
        @ov0.t_2("ids[]") conversations: List<String>
    ): t_2<kv0.t_2<Void>>

    /**
     * Unlike the other calls, this one returns wo.n_2 rather than t_2.
     */
    @o_2("mailbox/conversations/{id}/attachments")
    fun uploadAttachment(
        @s_2("id") conversationId: Int,
        @ov0.a_2 file: y_2
    ): wo.n_2<kv0.t_2<PojoResponse<RemoteAttachmentEntity>>>

    /**
     * The path id is the conversation, not the payment, and the token goes separately.
     */
    @o_2("mailbox/conversations/{id}/updatePayment")
    fun updatePayment(
        @s_2("id") conversationId: Int,
        @ov0.t_2("token") paymentToken: String
    ): t_2<kv0.t_2<Void>>

}
