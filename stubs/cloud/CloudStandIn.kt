// Stand-in for the maker's cloud (the IoT API, its file storage and log server), which is not available here.
// A small HTTP server on 127.0.0.1 (JDK HttpServer) that answers every path of ApiService, the @Url calls of the
// control panel, the downloads and the uploads, from the state it keeps (CloudState).
package cloud

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The server. Start it with [start] (port 0 picks a free one; [url] tells which), point the app at [url] through
 * the system property `cynoro.cloud.url`, and stop it with [stop]. `main` starts it on port 8090 (or the first
 * argument) for the start command.
 *
 * Every API request must carry the signature headers that the app's FormToJsonRequestInterceptor adds (checked
 * against the signing key of its uid), and `/device/` requests a token issued by getAccessToken and not yet
 * expired; a missing, unknown or expired token is answered with code 34, which the app's RxTransformer turns
 * into a TokenException for RetryWhenToken. Answers are JSON `{"code":0,"msg":"success","data":...}`.
 */
class CloudStandIn @JvmOverloads constructor(
    port: Int = 0,
    luaScript: File = File("src/main/assets/jx-blelight-json.lua")
) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    /** Root URL of the running server, e.g. http://127.0.0.1:8090. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    val state = CloudState({ url }, luaScript)

    fun start(): CloudStandIn {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "cloud-stand-in").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(Request(exchange))
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", (e.toString()).toByteArray())
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    /** One received request: path, query, headers and body. */
    inner class Request(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: String = exchange.requestURI.path
        val query: Map<String, String> = parseQuery(exchange.requestURI.rawQuery)
        val body: ByteArray = exchange.requestBody.readBytes()
        val contentType: String = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

        /** The JSON body as plain values (numbers kept whole, like the app's DataTypeAdapter), or empty. */
        val json: Map<String, Any?> by lazy {
            val text = String(body, Charsets.UTF_8)
            if (contentType.startsWith("multipart") || text.isBlank()) emptyMap()
            else @Suppress("UNCHECKED_CAST") (plain(JsonParser.parseString(text)) as? Map<String, Any?> ?: emptyMap())
        }

        /** What the app signed: the JSON body, or the query of a GET. */
        val signedParams: Map<String, Any?> get() = if (method == "GET") query else json
    }

    private fun handle(req: Request) {
        val path = req.path
        when {
            path.startsWith("/files/") -> return file(req)
            path.startsWith("/h5/") || path == "/panel/virtual/index.html" -> return page(req)
            path.startsWith("/log/") -> {
                val saved = state.saveLog(req.header("deviceId") ?: "", req.header("fileDate") ?: "", req.body)
                return reply(req, 0, "success", saved)
            }
        }
        signatureError(req)?.let { return reply(req, 1002, it, null) }
        if (path.startsWith("/device/") && !state.tokenValid(req.header("token"))) {
            return reply(req, 34, "token invalid or expired", null)
        }
        val answer = try {
            state.answer(req.method, path, req.json, req.query, req.header("language") ?: "en", req.contentType, req.body)
        } catch (e: CloudState.Refused) {
            return reply(req, e.code, e.message ?: "", null)
        }
        if (answer == null) return send(req.exchange, 404, "application/json", json(mapOf("code" to 404, "msg" to "no such path: $path", "data" to null)))
        reply(req, 0, "success", answer.data)
    }

    /** The PreSignatureHelper scheme: HMAC-SHA1 (Base64, then URL-encoded) of the joined string. */
    private fun signatureError(req: Request): String? {
        val sig = req.header("sig") ?: return "missing signature"
        val uid = req.header("uid") ?: return "missing uid"
        val key = state.signingKeys[uid] ?: return "unknown uid"
        val timestamp = req.header("timestamp")?.toLongOrNull() ?: return "missing timestamp"
        if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 300) return "stale timestamp"
        val params = req.signedParams
        val text = StringBuilder("timestamp=$timestamp&uid=$uid&")
        if (params.isNotEmpty()) {
            text.append("query_params=")
            params.keys.sorted().forEach { text.append(it).append('=').append(params[it].toString()).append('&') }
        }
        text.append("apiVersion=").append(req.header("apiVersion")).append("&random=").append(req.header("random"))
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        val expected = URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(text.toString().toByteArray())), "UTF-8")
        return if (expected == sig) null else "signature mismatch"
    }

    private fun file(req: Request) {
        val file = state.file(req.path.removePrefix("/files/"))
            ?: return send(req.exchange, 404, "text/plain", "no such file".toByteArray())
        send(req.exchange, 200, file.first, file.second)
    }

    private fun page(req: Request) {
        val html = if (req.path == "/panel/virtual/index.html") PanelPage.virtual(state.products.values, req.query["language"] ?: "en")
        else state.h5Page(req.path.removePrefix("/h5"), req.query)
        send(req.exchange, 200, "text/html; charset=utf-8", html.toByteArray())
    }

    private fun reply(req: Request, code: Int, msg: String, data: Any?) =
        send(req.exchange, 200, "application/json; charset=utf-8", json(mapOf("code" to code, "msg" to msg, "data" to data)))

    private fun json(value: Any?): ByteArray = gson.toJson(value).toByteArray()

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val cloud = CloudStandIn(args.firstOrNull()?.toInt() ?: 8090).start()
            println("Cloud stand-in listening on ${cloud.url} (products: ${cloud.state.products.keys.joinToString()})")
        }

        private fun parseQuery(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            val out = LinkedHashMap<String, String>()
            raw.split('&').filter { it.isNotEmpty() }.forEach {
                val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                if (!out.containsKey(name)) out[name] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            return out
        }

        /** JSON as maps, lists, strings, booleans and numbers (Int, else Long, else Double). */
        fun plain(element: JsonElement): Any? = when {
            element.isJsonObject -> LinkedHashMap<String, Any?>().apply {
                element.asJsonObject.entrySet().forEach { put(it.key, plain(it.value)) }
            }
            element.isJsonArray -> ArrayList<Any?>().apply { element.asJsonArray.forEach { add(plain(it)) } }
            element.isJsonNull -> null
            element.asJsonPrimitive.isBoolean -> element.asBoolean
            element.asJsonPrimitive.isNumber -> element.asString.let { it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDouble() }
            else -> element.asString
        }
    }
}
