package cn.com.cynoro.network

import cn.com.cynoro.iot.light.network.interpretor.BaseParamsInterceptor
import cn.com.cynoro.iot.light.network.interpretor.BaseUrlInterceptor
import cn.com.cynoro.iot.light.network.interpretor.FormToJsonRequestInterceptor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's HTTP client: one OkHttp client with the app's interceptors (a per-method base URL,
 * the common headers, then form-to-JSON conversion and the request signature), and one Retrofit
 * per base URL with the Gson converter and the RxJava 3 adapter.
 */
object CynoroNetClient {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(BaseParamsInterceptor())
            .addInterceptor(FormToJsonRequestInterceptor())
            .build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /**
     * The service on the base URL. One Retrofit is kept per key and base URL (callers pass "" or the
     * base URL itself as the key).
     */
    fun <T> createApi(baseUrlKey: String, baseUrl: String, service: Class<T>): T {
        val root = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val retrofit = retrofits.getOrPut("$baseUrlKey|$root") {
            Retrofit.Builder()
                .baseUrl(root)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        return retrofit.create(service)
    }

    /** The file at the URL as a stream, fetched on an I/O thread; DownloadObserver saves it. */
    fun downloadFile(url: String): Observable<ResponseBody> =
        createApi("", url.toHttpUrl().resolve("/").toString(), FileService::class.java)
            .download(url)
            .subscribeOn(Schedulers.io())

    /**
     * A multipart POST: each params entry as a text part, each file under the part name `name`.
     */
    fun uploadImagesWithParams(
        url: String,
        name: String,
        params: MutableMap<String, Any>,
        paths: List<String>
    ): Observable<ResponseBody> {
        val textParts = params.mapValues { it.value.toString().toRequestBody("text/plain".toMediaTypeOrNull()) }
        val fileParts = paths.map {
            val file = File(it)
            MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        }
        return createApi("", url.toHttpUrl().resolve("/").toString(), FileService::class.java)
            .upload(url, textParts, fileParts)
    }

    internal interface FileService {
        @Streaming
        @GET
        fun download(@Url url: String): Observable<ResponseBody>

        @Multipart
        @POST
        fun upload(
            @Url url: String,
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part files: List<MultipartBody.Part>
        ): Observable<ResponseBody>
    }
}
