/*
 * Loads directory vendors through one shared query path, either unfiltered or narrowed to a
 * category and thumbnail, and maps each page into RecommendedVendors.
 */
package usecases

import cardsapi.valueOrError
import vendor.remote.VendorRepository
import vendors.RecommendedVendor
import vendors.RecommendedVendors

/** The directory's vendors, all of them or those of the chosen thumbnail's category. */
class GetRecommendedVendorsUseCase(private val repository: VendorRepository) {

    fun getVendors() = get(emptyMap())

    fun getVendorsByThumb(thumbId: String, categoryId: String) = get(mapOf("id_sector" to categoryId, "thumbId" to thumbId))

    /**
     * A null response or vendor list gives an empty vendor list, while the page's tracking is
     * passed along as it is.
     */
    private fun get(query: Map<String, Any?>) = repository.getVendorMetadata(query).valueOrError().map { page ->
        RecommendedVendors(
            page.response?.vendors.orEmpty().map { RecommendedVendor(it.id, it.name, it.sectorId, it.url, it.image) },
            page.tracking
        )
    }
}
