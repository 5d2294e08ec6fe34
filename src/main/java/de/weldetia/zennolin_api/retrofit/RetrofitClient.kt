package de.weldetia.zennolin_api.retrofit

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.retrofit.services.AuthService
import de.weldetia.zennolin_api.retrofit.services.ChannelService
import de.weldetia.zennolin_api.retrofit.services.CollaboardService
import de.weldetia.zennolin_api.retrofit.services.CloudService
import de.weldetia.zennolin_api.retrofit.services.CompanyService
import de.weldetia.zennolin_api.retrofit.services.MessageService
import de.weldetia.zennolin_api.retrofit.services.SecurityService
import de.weldetia.zennolin_api.retrofit.services.WebhookService
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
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
        return services.getOrPut(type) { directResultsUnboxed(type, current.create(type)) } as T
    }

    /**
     * A suspend method declared to return [Result] gives its caller the boxed Result when it
     * suspended, but is read unboxed (the value itself) when it returns at once, as a fast answer
     * lets Retrofit do: such a direct Result is handed on unboxed.
     */
    private fun <T> directResultsUnboxed(type: Class<T>, service: T): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val value = try {
                method.invoke(service, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            if (value != null && value.javaClass == Result::class.java) unboxResult.invoke(value) else value
        }

    private val unboxResult = Result::class.java.getMethod("unbox-impl")

    @JvmStatic
    fun getAuthService(): AuthService = service(AuthService::class.java)

    @JvmStatic
    fun getMessageService(): MessageService = service(MessageService::class.java)

    @JvmStatic
    fun getChannelService(): ChannelService = service(ChannelService::class.java)

    @JvmStatic
    fun getCompanyService(): CompanyService = service(CompanyService::class.java)

    @JvmStatic
    fun getCloudService(): CloudService = service(CloudService::class.java)

    @JvmStatic
    fun getWebhookService(): WebhookService = service(WebhookService::class.java)

    val collaboardService: CollaboardService
        get() = service(CollaboardService::class.java)

    val securityService: SecurityService
        get() = service(SecurityService::class.java)
}
