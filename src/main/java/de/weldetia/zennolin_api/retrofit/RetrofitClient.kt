package de.weldetia.zennolin_api.retrofit

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.retrofit.services.AuthService
import de.weldetia.zennolin_api.retrofit.services.CollaboardService
import de.weldetia.zennolin_api.retrofit.services.CloudService
import de.weldetia.zennolin_api.retrofit.services.CompanyService
import de.weldetia.zennolin_api.retrofit.services.MessageService
import de.weldetia.zennolin_api.retrofit.services.WebhookService
import retrofit2.Retrofit

/**
 * Hands out the Retrofit services, built against the API URL that [APIConfig] holds at the time
 * of the call; a changed URL gives new services.
 */
object RetrofitClient {
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    private fun <T> service(type: Class<T>): T {
        val baseUrl = APIConfig.getApiUrl() + "/"
        val current = retrofit?.takeIf { it.baseUrl().toString() == baseUrl } ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(APIConfig.getClient())
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .addConverterFactory(ConnectionDataConverterFactory())
            .build()
            .also {
                retrofit = it
                services.clear()
            }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(type) { current.create(type) as Any } as T
    }

    @JvmStatic
    fun getAuthService(): AuthService = service(AuthService::class.java)

    @JvmStatic
    fun getMessageService(): MessageService = service(MessageService::class.java)

    @JvmStatic
    fun getCompanyService(): CompanyService = service(CompanyService::class.java)

    @JvmStatic
    fun getCloudService(): CloudService = service(CloudService::class.java)

    @JvmStatic
    fun getWebhookService(): WebhookService = service(WebhookService::class.java)

    val collaboardService: CollaboardService
        get() = service(CollaboardService::class.java)
}
