/*
 * Searches the vendor repository for cities matching a text, passing null first and the current
 * user's id, and converts each found city to ProvidersCity.
 */
package domain

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.vendors.ProvidersCity
import user.UserProvider
import vendor.remote.VendorRepository

/** The directory's cities whose name holds a text, for the user; a failed search fails the stream. */
class GetFiltersCitiesUseCase(private val vendorRepository: VendorRepository, private val userProvider: UserProvider) : Converter {

    /**
     * A Failure is rethrown inside map, so subscribers get it as the Single's error; a null
     * response list gives CitiesResponse(null).
     */
    fun getCities(searchText: String): Single<CitiesResponse> =
        vendorRepository.getCities(null, searchText, userProvider.getUser().userId).map { result ->
            when (result) {
                is Success -> CitiesResponse(result.value.response?.map { convert(it, ProvidersCity::class) })
                is Failure -> throw result.error
            }
        }
}
