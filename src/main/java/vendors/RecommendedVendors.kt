package vendors

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The recommended-vendors card: directory vendors and the directory's tracking. */
class RecommendedVendors(private val vendors: List<RecommendedVendor>, private val tracking: NativeDataTracking?) {

    fun vendors() = vendors

    fun analyticsEvent() = tracking
}

data class RecommendedVendor(val id: String?, val name: String?, val categoryId: String?, val url: String?, val image: String?)

/** The vendor whose thumbnail was chosen, to load others of its category. */
data class Vendor(val id: String, val categoryId: String)
