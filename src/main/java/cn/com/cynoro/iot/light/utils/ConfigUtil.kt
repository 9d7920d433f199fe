package cn.com.cynoro.iot.light.utils

/**
 * Where the app's cloud is and the client credentials it signs with. All of it comes from the
 * system properties below, read on every access, so a test or the start command can point the app
 * at a stand-in before the first request:
 * - `cynoro.cloud.url`: the server root (default `http://127.0.0.1:8090`, the cloud stand-in);
 * - `cynoro.cloud.clientId` and `cynoro.cloud.secret`: the client id and the HMAC key of the token
 *   request (defaults `cynoro-light-app` / `cynoro-light-secret`, the stand-in's registered client).
 *
 * Callers read the URLs both as properties and as getters, so each property's JVM getter is renamed
 * and the getter form is declared beside it.
 */
object ConfigUtil {
    private const val DEFAULT_URL = "http://127.0.0.1:8090"

    /** The server root, without a trailing slash. */
    val baseUrl: String
        get() = System.getProperty("cynoro.cloud.url", DEFAULT_URL).trimEnd('/')

    /** The IoT API (its paths start at the root). */
    @get:JvmName("baseIotValue")
    val baseIot: String
        get() = baseUrl

    /** The tenant services: allow-list, policy config, weather, app versions. */
    @get:JvmName("baseIotMicroservicesValue")
    val baseIotMicroservices: String
        get() = "$baseUrl/microservices"

    /** The log server; the tracker appends its upload path. */
    @get:JvmName("uploadLogUrlValue")
    val uploadLogUrl: String
        get() = "$baseUrl/log"

    /** The host of the virtual pavilion page. */
    val virtualPavilionUrl: String
        get() = baseUrl

    fun getBaseIot(): String = baseIot

    fun getBaseIotMicroservices(): String = baseIotMicroservices

    fun getUploadLogUrl(): String = uploadLogUrl

    /** The web page of a relative H5 path, e.g. "/AppRn". */
    fun getBaseH5Url(relativeUrl: String): String? = "$baseUrl/h5$relativeUrl"

    fun getClientID(): String = System.getProperty("cynoro.cloud.clientId", "cynoro-light-app")

    fun getSecret(): String = System.getProperty("cynoro.cloud.secret", "cynoro-light-secret")
}
