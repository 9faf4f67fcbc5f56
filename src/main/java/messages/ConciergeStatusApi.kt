package messages

import com.bravatec.android.lib.base.classes.PojoResponseAndError
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import ov0.f_2
import wo.t_2

interface ConciergeStatusApi {

    /**
     * All three values are nullable. PojoResponseAndError carries both the chat entity and an
     * error.
     */
    @f_2("concierge/status")
    fun fetchStatus(
        @ov0.t_2("type") type: String?,
        @ov0.t_2("idItem") itemId: String?,
        @ov0.t_2("url") url: String?
    ): t_2<kv0.t_2<PojoResponseAndError<RemoteChatEntity>>>

}
