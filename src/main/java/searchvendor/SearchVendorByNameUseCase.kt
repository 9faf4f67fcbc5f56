/*
 * Searches the vendor repository by text within one category, converts a successful result to the
 * caller's model class, and passes a failure through unchanged.
 */
package searchvendor

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor.remote.VendorRepository

/** Finds a category's vendors by name, as the caller's model [type]. */
class SearchVendorByNameUseCase(private val vendorRepository: VendorRepository) : Converter {

    /**
     * Errors keep the repository's CustomError type; only Success values are converted, and the
     * when expression needs Success and Failure to be Result's only cases.
     */
    fun <T : Any> execute(searchText: String, categoryId: String, type: KClass<T>): Single<Result<T, CustomError>> =
        vendorRepository.searchVendorResults(searchText, categoryId).map { result ->
            when (result) {
                is Success -> Success(convert(result.value, type))
                is Failure -> result
            }
        }
}
