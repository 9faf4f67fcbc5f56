/*
 * Searches vendors by text within a category and maps the reply into a VendorSearchEntity holding
 * the results link and the found items.
 */
package vendorusecase

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import vendor.remote.VendorRepository

/** The home screen's vendor search by name; a failed search fails the stream with its error. */
class GetVendorsSearchUseCase(private val vendorRepository: VendorRepository) {

    /**
     * A Failure is thrown inside map, so subscribers receive it through the Single's error path
     * rather than as a value. A null items list stays null instead of becoming empty.
     */
    fun execute(searchText: String, categoryId: String): Single<VendorSearchEntity> =
        vendorRepository.searchVendorResults(searchText, categoryId).map { result ->
            when (result) {
                is Success -> VendorSearchEntity(
                    result.value.link?.url,
                    result.value.items?.map { VendorSearchItemEntity(it.companyId, it.name, it.location) }
                )
                is Failure -> throw result.error
            }
        }
}
