package services

import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The device and app-session endpoints of the core API. */
class ServiceUtils(private val httpClient: HttpClient, private val endpointsConfig: EndpointsConfig) {

    fun getService(): AppSessionApi = httpClient.create(AppSessionApi::class.java, endpointsConfig.getCoreApiUrl())

    fun deviceApi(): DeviceApi = httpClient.create(DeviceApi::class.java, endpointsConfig.getCoreApiUrl())
}

interface AppSessionApi {
    @FormUrlEncoded
    @POST("app/session")
    suspend fun trackAppSession(
        @Field("token") token: String?,
        @Field("appVersion") appVersion: String,
        @Field("idFacebook") idFacebook: String?,
        @Field("isAutoClosed") isAutoClosed: Int,
        @Field("platform") platform: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceBrand") deviceBrand: String,
        @Field("deviceModel") deviceModel: String,
        @Field("idUser") idUser: Int,
        @Field("startDate") startDate: Long,
        @Field("endDate") endDate: Long,
    )
}

interface DeviceApi {
    @FormUrlEncoded
    @POST("device/heartbeat")
    suspend fun sendHeartbeat(@Field("token") token: String, @Field("appVersion") appVersion: String)

    @FormUrlEncoded
    @POST("device/token")
    suspend fun registerToken(@Field("token") token: String)
}
