package domain

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.vendors.ProvidersVendor
import vendor.remote.VendorRepository

/** The directory's vendors whose name holds a text, in a sector or all; a failed search fails the stream. */
class GetFiltersVendorsUseCase(private val vendorRepository: VendorRepository) : Converter {

    /** The sector (null for all) and the text. */
    fun buildVendorParams(sectorId: String?, searchText: String): Pair<String?, String> = Pair(sectorId, searchText)

    fun getVendors(params: Pair<String?, String>): Single<List<ProvidersVendor>> =
        vendorRepository.searchVendors(params.first, params.second).map { result ->
            when (result) {
                is Success -> result.value.response.orEmpty().map { convert(it, ProvidersVendor::class) }
                is Failure -> throw result.error
            }
        }
}
