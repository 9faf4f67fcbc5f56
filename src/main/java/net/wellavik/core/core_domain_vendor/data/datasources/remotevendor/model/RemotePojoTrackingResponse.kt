package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.bravatec.android.lib.base.classes.PojoError
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The vendor directory's envelope: the response, an error the body may carry, and the page's tracking. */
data class RemotePojoTrackingResponse<out T>(
    val response: T?,
    val error: PojoError? = null,
    val tracking: NativeDataTracking? = null
)
