package net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model

import com.bravatec.android.lib.base.classes.PojoError

/** A response body that can carry an error even when its HTTP status is a success. */
interface RemoteResponse {
    val error: PojoError?
}
