package di

import addvendor.AddVendorUseCase
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import filtermodel.FiltersExpandedMapper
import messages.ConciergeStatusApi
import messages.MailboxApi
import messages.VendorManagerApi
import org.koin.dsl.module
import searchvendor.SearchVendorByNameUseCase
import vendor.remote.RemoteVendorRepository
import vendor.remote.VendorRepository
import vendorusecase.GetVendorsSearchUseCase
import zalnolio.LocationsDataSource
import zalnolio.ZalnoLioDataSource

/** Vendors, the vendor directory, locations, and the mailbox, concierge and vendor-manager APIs. */
val vendorModule = module {
    single<VendorRepository> {
        val endpoints = get<EndpointsConfig>()
        val network = get<NetworkManager>()
        RemoteVendorRepository(
            httpClient = get(),
            coreApiUrl = endpoints.getCoreApiUrl(),
            toolsApiUrl = endpoints.getToolsApiUrl(),
            vendorsApiUrl = lazy { endpoints.getVendorsApiUrl() },
            isInternetAvailable = network::isInternetAvailable,
        )
    }
    single<LocationsDataSource> {
        ZalnoLioDataSource(get(), get<EndpointsConfig>().getLocationsApiUrl(), get<NetworkManager>()::isInternetAvailable)
    }
    single { get<HttpClient>().create(MailboxApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    single { get<HttpClient>().create(ConciergeStatusApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    single { get<HttpClient>().create(VendorManagerApi::class.java, get<EndpointsConfig>().getCoreApiUrl()) }
    factory { SearchVendorByNameUseCase(get()) }
    factory { AddVendorUseCase(get()) }
    factory { GetVendorsSearchUseCase(get()) }
    factory { FiltersExpandedMapper() }
}
