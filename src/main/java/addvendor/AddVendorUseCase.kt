/*
 * Marks a vendor as hired or not in a category through VendorRepository. One overload converts the
 * repository's entity into a requested type and passes failures on unchanged. The other takes the
 * flag as a string, where any value other than "1" means not hired, and returns the entity as it
 * is.
 */
package addvendor

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import vendor.remote.VendorRepository

/** Adds a vendor to the user's vendors of a category, hired or not. */
class AddVendorUseCase(private val vendorRepository: VendorRepository) : Converter {

    /**
     * A Success value is converted to type, while a Failure is passed on as it is, keeping its
     * CustomError.
     */
    fun <T : Any> execute(companyId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, CustomError>> =
        vendorRepository.setVendorHired(companyId, categoryId, hired).map { result ->
            when (result) {
                is Success -> Success(convert(result.value, type))
                is Failure -> result
            }
        }

    /** [reserved] is "1" for a hired vendor, "0" otherwise. */
    fun execute(companyId: String, categoryId: String, reserved: String): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> =
        vendorRepository.setVendorHired(companyId, categoryId, reserved == "1")
}
