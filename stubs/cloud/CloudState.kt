// Stand-in for the maker's cloud (part of CloudStandIn): what the cloud keeps and how it answers each API path.
package cloud

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The cloud's state: registered app clients and signing keys, issued tokens, products (with their panel, device
 * script and firmware), activated devices, reported properties and versions, feedback with replies and unread
 * flags, uploaded files, share codes, log files and the newest app version. Tests change it directly (e.g.
 * [tokenLifetimeMs], [Product.panelVersion], [appVersionName]).
 */
class CloudState(private val baseUrl: () -> String, private val luaScript: File) {

    /** A refusal with the API's own code (not 0), e.g. an unknown product. */
    class Refused(val code: Int, msg: String) : Exception(msg)

    class Answer(val data: Any?)

    class Product(
        val id: String,
        val name: String,
        /** The label the app picks its local panel and list icon by: "light", "bulb" or "OnoffDevice". */
        val label: String,
        val classifiedName: String,
        /** Properties the product has (ids of [model]), in the order its panel shows them. */
        val properties: List<String>,
        var panelVersion: Int,
        var firmwareVersion: String,
        val instructions: Map<String, String>,
        /** "mesh" for the mesh lights (provisioned into the app's mesh), "ble" for plain BLE devices. */
        val networkType: String = "ble",
        /** Elements (endpoints) of a mesh product: the app provisions its node with this many. */
        val endPoint: Int? = null,
        /** The thing model its properties come from: [MODEL], or [SCRIPT_MODEL] for a light the device script codes. */
        val model: Map<String, Map<String, Any>> = MODEL
    )

    class Feedback(val id: String, val userId: String, val fields: Map<String, Any?>, val createTime: String) {
        var state = 0
        var replyMessage: String? = null
        var updateTime: String = createTime
    }

    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /** App client id -> secret of the token request's HMAC-SHA256 (ConfigUtil's defaults). */
    val clients = mutableMapOf("cynoro-light-app" to "cynoro-light-secret")

    /** Signature uid -> HMAC-SHA1 key (the values PreSignatureHelper signs with). */
    val signingKeys = mutableMapOf("YOUR_PUBLIC_KEY" to "YOUR_PRIVATE_KEY")

    /** Life of a new token, also sent to the app as its expireTime. */
    var tokenLifetimeMs = 86_400_000L

    /** Token -> the time it expires (ms). */
    val tokens = mutableMapOf<String, Long>()

    /** Product id (the 4-byte hex a light advertises, e.g. in its mesh Device UUID) -> product. */
    val products = linkedMapOf(
        "a1b2c3d4" to Product(
            "a1b2c3d4", "RGB light", "light", "Lights", listOf("powerstate", "brightness", "RGBColor"),
            2, "1.0.2", mapOf("en" to "Tap the lamp to switch it; drag to dim; pick a colour or a scene."),
            networkType = "mesh", endPoint = 1
        ),
        "0e0f1011" to Product(
            "0e0f1011", "Bulb", "bulb", "Lights", listOf("powerstate", "brightness"),
            1, "1.0.1", mapOf("en" to "Tap to switch the bulb; drag to dim it."),
            networkType = "mesh", endPoint = 1
        ),
        "5a5b5c5d" to Product(
            "5a5b5c5d", "Plain light", "light", "Lights", listOf("powerstate", "brightness", "RGBColor"),
            1, "1.0.0", mapOf("en" to "Tap the lamp to switch it; drag to dim; pick a colour.")
        ),
        "7a7b7c7d" to Product(
            "7a7b7c7d", "Strip light", "light", "Lights", listOf("power", "brightness", "color"),
            1, "1.0.0", mapOf("en" to "Tap the strip to switch it; drag to dim; pick a colour."), model = SCRIPT_MODEL
        ),
        "0e0f2233" to Product(
            "0e0f2233", "Remote", "OnoffDevice", "Remotes", listOf("power"),
            1, "1.0.0", mapOf("en" to "Press to switch the linked lights."), model = SCRIPT_MODEL
        )
    )

    /** MAC (lowercase, no colons) -> product id. */
    val activated = linkedMapOf<String, String>()

    /**
     * MAC (lowercase, no colons) -> the secret the device was made with: the cloud knows each device it sold, and
     * gives its secret (batchDetailByMacs) before the device is provisioned and activated. Tests register a light
     * here with its own secret.
     */
    val deviceSecrets = mutableMapOf<String, String>()

    /** MAC -> the last reported value of each property. */
    val reportedProperties = mutableMapOf<String, MutableMap<String, Any?>>()

    /** MAC -> firmware version the app reported for it. */
    val deviceVersions = mutableMapOf<String, String>()

    /** MACs whose upgrade the app started and has not yet reported done. */
    val upgrading = mutableSetOf<String>()

    val feedback = mutableListOf<Feedback>()

    /** User id -> has a reply the user has not seen. */
    val unread = mutableMapOf<String, Boolean>()

    /** File id -> bytes of an uploaded picture. */
    val uploads = linkedMapOf<String, ByteArray>()

    /** Share code -> what was shared (productId, mac, data) and when. */
    val shares = linkedMapOf<String, Map<String, Any?>>()

    /** Uploaded log files: (device id, file date) -> bytes. */
    val logs = linkedMapOf<Pair<String, String>, ByteArray>()

    /** Paths under /files/ that storage has lost: asked for, they are not found. */
    val lostFiles = mutableSetOf<String>()

    var appVersionName = "1.1.0"
    var appUpdateType = 0
    var appUpdateContent = "Faster panel downloads."

    // Tokens -----------------------------------------------------------------------------------------------------

    fun tokenValid(token: String?): Boolean = token != null && (tokens[token] ?: 0L) > System.currentTimeMillis()

    private fun issueToken(body: Map<String, Any?>): Any {
        val clientId = body["clientId"]?.toString() ?: throw Refused(1001, "missing clientId")
        val secret = clients[clientId] ?: throw Refused(1001, "unknown client $clientId")
        val signed = listOf("clientId", "version", "userType", "username", "timestamp")
            .joinToString(",") { "$it=${body[it]}" }
        if (hmacSha256(signed, secret) != body["sign"]) throw Refused(1001, "token request sign mismatch")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = System.currentTimeMillis() + tokenLifetimeMs
        return mapOf("token" to token, "expireTime" to tokenLifetimeMs.toString())
    }

    // API --------------------------------------------------------------------------------------------------------

    /** The answer to an API request, null for a path the cloud does not have. */
    @Synchronized
    fun answer(
        method: String, path: String, body: Map<String, Any?>, query: Map<String, String>,
        language: String, contentType: String, raw: ByteArray
    ): Answer? {
        val data: Any? = when (path) {
            "/user/app/token/go/getAccessToken" -> issueToken(body)
            "/microservices/distributionNetworkProduct/listByIdentifier" -> products.values.mapIndexed { i, p ->
                mapOf("createTime" to "2024-01-01 00:00:00", "id" to "${i + 1}", "identifier" to p.label,
                    "productId" to p.id, "tenantId" to "cynoro")
            }
            "/microservices/appTenantConfig/queryOtherConfig" -> mapOf(
                "configJson" to mapOf(
                    "privacyPolicy" to mapOf("url" to "${baseUrl()}/h5/policy?type=privacyPolicy"),
                    "userAgreement" to mapOf("url" to "${baseUrl()}/h5/policy?type=userAgreement")
                )
            )
            "/microservices/weather/weatherByLocationHF" -> weather(body)
            "/microservices/version/appVersion/appUpgrade" -> appUpdate(body)
            "/device/innerapi/ble/active" -> mapOf("label" to activate(body["mac"], body["productId"]).label)
            "/device/innerapi/ble/batchActive" -> body.filter { (mac, pid) ->
                runCatching { activate(mac, pid) }.isSuccess
            }.mapValues { true }
            "/device/innerapi/ble/deviceAuth" -> product(body["productId"]).let {
                // a plain BLE light signs in with its id (its MAC) and the secret the cloud keeps for it
                if (deviceSecrets[macOf(body["username"])] != body["password"]) throw Refused(2007, "device not authorised")
                true
            }
            "/device/innerapi/ble/queryProductInfo" -> productInfo(product(body["productId"]))
            "/device/innerapi/ble/queryBatchProductInfo" -> (body["productIds"] as? List<*>).orEmpty()
                .mapNotNull { products[it.toString()] }.map { productInfo(it) }
            "/device/go/devProduct/instructionDetail/list" -> product(body["productId"]).let { p ->
                listOf(mapOf("content" to (p.instructions[language] ?: p.instructions["en"]),
                    "createTime" to "2024-01-01 00:00:00", "updateTime" to "2024-01-01 00:00:00",
                    "instructionId" to "${p.id}-1", "language" to language, "productId" to p.id, "state" to 1,
                    "title" to p.name))
            }
            "/device/innerapi/ble/reportVersion" -> {
                deviceVersions[device(body["mac"], body["productId"])] = body["version"].toString(); null
            }
            "/device/innerapi/ble/queryVersion" -> firmwareInfo(device(body["mac"], body["productId"]), product(body["productId"]))
            "/device/innerapi/ble/upgrade" -> {
                val mac = device(body["mac"], body["productId"])
                val p = product(body["productId"])
                if (!newer(p.firmwareVersion, deviceVersions[mac])) throw Refused(3001, "firmware already newest")
                upgrading += mac; null
            }
            "/device/innerapi/ble/reportUpgrade" -> {
                val mac = device(body["mac"], body["productId"])
                upgrading -= mac
                deviceVersions[mac] = body["version"].toString(); null
            }
            "/device/innerapi/ble/reportProperty" -> {
                val mac = macOf(body["mac"])
                if (mac.isEmpty()) throw Refused(2002, "missing mac")
                reportedProperties.getOrPut(mac) { linkedMapOf() }.putAll(body - "mac" - "productId")
                null
            }
            "/device/innerapi/ble/getLastVersion" -> body.mapNotNull { (pid, local) ->
                val p = products[pid] ?: return@mapNotNull null
                val localVersion = local.toString().substringBefore(',').toIntOrNull() ?: 0
                if (p.panelVersion <= localVersion) null
                else mapOf("productId" to p.id, "version" to p.panelVersion,
                    "url" to "${baseUrl()}/files/panel/${p.id}/${p.panelVersion}.zip",
                    "fileName" to "${p.id}.zip", "type" to 1, "standardControlPanelId" to null)
            }
            "/device/innerapi/ble/getLastBleProtocol" -> product(body["productId"]).let {
                val id = luaId()
                mapOf("id" to id, "name" to luaScript.name, "url" to "${baseUrl()}/files/lua/${it.id}/$id.lua")
            }
            "/device/innerapi/business/batchDetailByMacs" -> (body["list"] as? List<*>).orEmpty().mapNotNull { item ->
                val entry = item as? Map<*, *> ?: return@mapNotNull null
                val mac = macOf(entry["mac"])
                val pid = activated[mac] ?: entry["product_id"]?.toString()?.takeIf { it in products && mac in deviceSecrets }
                    ?: return@mapNotNull null
                meshDetail(mac, products.getValue(pid))
            }
            "/device/innerapi/business/feedbackList" -> feedback.filter { it.userId == body["userId"] }
                .sortedByDescending { it.createTime }.map { feedbackBean(it) }
            "/device/innerapi/business/submitFeedback" -> submitFeedback(body)
            "/device/innerapi/business/findUnreadMsg" -> unread[body["userId"]] == true
            "/device/innerapi/business/clearUnreadMsg" -> {
                unread.remove(body["userId"]); true
            }
            "/device/innerapi/business/share" -> {
                var code: String
                do code = (100000..999999).random().toString() while (shares.containsKey(code))
                shares[code] = mapOf("productId" to body["productId"], "mac" to macOf(body["mac"]),
                    "data" to body["data"], "createTime" to now())
                code
            }
            "/device/innerapi/business/getShareCode" -> {
                val code = body["code"]?.toString() ?: ""
                val share = shares[code] ?: throw Refused(4004, "no share with code $code")
                mapOf("id" to code, "code" to code) + share
            }
            "/device/innerapi/business/uploadOss" -> upload(contentType, raw)
            "/mobile/device/property" -> {
                val mac = macOf(if (method == "GET") query["mac"] else body["mac"])
                val props = reportedProperties.getOrPut(mac) { linkedMapOf() }
                if (method == "POST") props.putAll(body - "mac")
                mapOf("mac" to mac, "properties" to props)
            }
            else -> return null
        }
        return Answer(data)
    }

    private fun product(id: Any?): Product = products[id?.toString()] ?: throw Refused(2001, "unknown product $id")

    private fun macOf(mac: Any?): String = mac?.toString()?.replace(":", "")?.lowercase() ?: ""

    private fun activate(mac: Any?, productId: Any?): Product {
        val p = product(productId)
        val key = macOf(mac)
        if (key.length != 12) throw Refused(2002, "bad mac $mac")
        activated[key] = p.id
        deviceSecrets.getOrPut(key) { hmacSha256("$key:${p.id}", "device-secret").take(32) }
        return p
    }

    /** The MAC of a device activated as this product. */
    private fun device(mac: Any?, productId: Any?): String {
        val key = macOf(mac)
        if (activated[key] != product(productId).id) throw Refused(2003, "device $mac is not activated")
        return key
    }

    private fun productInfo(p: Product) = mapOf(
        "id" to p.id, "name" to p.name, "productTag" to p.label,
        "photoUrl" to "${baseUrl()}/files/image/${p.id}.png",
        "classifiedId" to p.classifiedName.lowercase(), "classifiedName" to p.classifiedName,
        "key" to p.label, "linkageState" to 0,
        "metadata" to mapOf("properties" to p.properties.map { id -> mapOf("id" to id, "type" to "rw") + p.model.getValue(id) }),
        "checkMetadata" to 1, "networkType" to p.networkType, "deviceType" to "light", "uniqueId" to 0,
        "endPoint" to p.endPoint, "enableIdentify" to 1
    )

    private fun meshDetail(mac: String, p: Product) = mapOf(
        "id" to mac, "product_id" to p.id, "product_name" to p.name,
        "online_state" to if (reportedProperties.containsKey(mac)) "online" else "offline",
        "name" to p.name, "last_online_time" to now(), "create_user" to "app", "describe" to p.classifiedName,
        "active_status" to "1", "marsGateDeviceSecret" to deviceSecrets[mac], "networkType" to p.networkType
    )

    private fun firmwareInfo(mac: String, p: Product) = mapOf(
        "version" to p.firmwareVersion, "productId" to p.id,
        "description" to "${p.name} firmware ${p.firmwareVersion}",
        "url" to "${baseUrl()}/files/ota/${p.id}/${p.firmwareVersion}.bin",
        "state" to if (newer(p.firmwareVersion, deviceVersions[mac])) "upgrade" else "noUpgrade"
    )

    private fun weather(body: Map<String, Any?>): Any {
        val lat = body["lat"].toString().toDoubleOrNull() ?: throw Refused(2004, "bad lat")
        val lng = body["lng"].toString().toDoubleOrNull() ?: throw Refused(2004, "bad lng")
        val conds = listOf("Fine", "Haze", "Overcast", "Rain", "Snow")
        val cond = conds[Math.floorMod((lat * 10).toInt() + (lng * 10).toInt(), conds.size)]
        val temperature = (30 - abs(lat) / 2 - if (cond == "Snow") 15 else 0).roundToInt()
        val pm25 = (abs(lat * lng) % 150).toInt()
        return mapOf("cond" to cond, "temperature" to "$temperature", "pm25" to "$pm25",
            "airQuality" to when { pm25 < 50 -> "Good"; pm25 < 100 -> "Moderate"; else -> "Unhealthy" },
            "weatherIcon" to cond, "condEnumValue" to cond)
    }

    private fun appUpdate(body: Map<String, Any?>): Any? {
        if (!newer(appVersionName, body["appVersionName"]?.toString())) return null
        val apk = appPackage()
        return mapOf("updateType" to appUpdateType, "fileUrl" to "${baseUrl()}/files/app/$appVersionName.apk",
            "fileMd5Url" to md5(apk), "fileLength" to apk.size, "versionName" to appVersionName,
            "content" to appUpdateContent)
    }

    private fun submitFeedback(body: Map<String, Any?>): Any? {
        val userId = body["userId"]?.toString() ?: throw Refused(2005, "missing userId")
        if (body["description"].toString().isBlank()) throw Refused(2005, "empty description")
        val item = Feedback("${feedback.size + 1}", userId, body, now())
        feedback += item
        // The support desk's answer comes at once: it names what was reported, and the user has it unread.
        item.state = 1
        item.replyMessage = "Thank you, we have your report \"${body["problemClassify"]}\" (#${item.id}) and will follow up at ${body["contactInfo"]}."
        unread[userId] = true
        return null
    }

    private fun feedbackBean(f: Feedback) = mapOf(
        "id" to f.id, "tenantId" to "cynoro", "problemClassify" to f.fields["problemClassify"],
        "description" to f.fields["description"],
        "picture" to f.fields["picture"]?.toString()?.split(',')?.filter { it.isNotEmpty() }
            ?.joinToString(",") { "${baseUrl()}/files/upload/$it" },
        "contactInfo" to f.fields["contactInfo"], "userId" to f.userId, "state" to f.state,
        "createTime" to f.createTime, "customer" to f.fields["customer"], "updateTime" to f.updateTime,
        "operatingSystem" to f.fields["platform"], "applyVersion" to f.fields["appVersion"],
        "phoneModel" to f.fields["phoneModel"], "replyMessage" to f.replyMessage
    )

    /** Multipart parts named "file": each kept under a new id; the answer lists them in order. */
    private fun upload(contentType: String, raw: ByteArray): Any {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) throw Refused(2006, "not multipart")
        val text = String(raw, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapIndexedNotNull { i, part ->
            val head = part.substringBefore("\r\n\r\n")
            if (!head.contains("name=\"file\"")) return@mapIndexedNotNull null
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val id = UUID.randomUUID().toString().replace("-", "")
            uploads[id] = content
            mapOf("index" to i, "originalFilename" to content.size, "fileId" to id)
        }
    }

    @Synchronized
    fun saveLog(deviceId: String, fileDate: String, bytes: ByteArray): Int {
        logs[deviceId to fileDate] = bytes
        return bytes.size
    }

    // Files and pages ----------------------------------------------------------------------------------------------

    /** A stored file (content type and bytes) by its path under /files/, or null. */
    @Synchronized
    fun file(path: String): Pair<String, ByteArray>? {
        if (path in lostFiles) return null
        val parts = path.split('/')
        val p = parts.getOrNull(1)?.let { products[it] }
        val name = parts.getOrNull(2) ?: parts.getOrNull(1) ?: return null
        return when (parts[0]) {
            "panel" -> if (p != null && name == "${p.panelVersion}.zip") "application/zip" to panelZip(p) else null
            "lua" -> if (p != null && name == "${luaId()}.lua") "text/plain; charset=utf-8" to luaScript.readBytes() else null
            "ota" -> if (p != null && name == "${p.firmwareVersion}.bin") "application/octet-stream" to firmware(p) else null
            "app" -> if (name == "$appVersionName.apk") "application/vnd.android.package-archive" to appPackage() else null
            "upload" -> uploads[name]?.let { "application/octet-stream" to it }
            "image" -> products[name.removeSuffix(".png")]?.let { "image/png" to image(it) }
            else -> null
        }
    }

    fun h5Page(path: String, query: Map<String, String>): String {
        val title = when (query["type"]) {
            "privacyPolicy" -> "Privacy policy"
            "userAgreement" -> "User agreement"
            else -> "Cynoro $path"
        }
        return "<!DOCTYPE html><html lang=\"${query["language"] ?: "en"}\"><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>Served by the cloud stand-in for ${query["language"] ?: "en"} readers.</p></body></html>"
    }

    private fun panelZip(p: Product): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("dist/index.html").apply { time = FIXED_TIME })
            zip.write(PanelPage.html(p).toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    /** The firmware image: a header (magic, product id, version) and a body derived from both. */
    private fun firmware(p: Product): ByteArray {
        val header = "JXOTA|${p.id}|${p.firmwareVersion}|".toByteArray()
        val seed = MessageDigest.getInstance("SHA-256").digest(header)
        return header + ByteArray(4096) { seed[it % seed.size] }
    }

    /** The app package of the newest version (a zip naming the version). */
    private fun appPackage(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("version.txt").apply { time = FIXED_TIME })
            zip.write(appVersionName.toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    private fun image(p: Product): ByteArray {
        val colour = when (p.label) { "light" -> Color(0xFFB300); "bulb" -> Color(0xFFF176); else -> Color(0x4FC3F7) }
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = colour; fillRect(0, 0, 96, 96); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** Id of the device script: from its content, so an edited script is a new version. */
    private fun luaId(): String = "lua-" + md5(luaScript.readBytes()).take(12)

    private fun now(): String = time.format(Date())

    companion object {
        /**
         * The lights' thing model as the app reads it: each property's data point in the app's numbering (MeshDpType),
         * its name and value type (a switch with its on and off texts and values, a number with its range, a colour as
         * raw RGB hex).
         */
        val MODEL: Map<String, Map<String, Any>> = mapOf(
            "powerstate" to mapOf("name" to "Switch", "dp" to 1, "valueType" to mapOf("type" to "boolean",
                "trueText" to "On", "trueValue" to 1, "falseText" to "Off", "falseValue" to 0)),
            "brightness" to mapOf("name" to "Brightness", "dp" to 3, "valueType" to mapOf("type" to "int", "min" to 0, "max" to 65535)),
            "RGBColor" to mapOf("name" to "Colour", "dp" to 5, "valueType" to mapOf("type" to "raw"))
        )

        /** The thing model of a plain light whose frames the device script codes: its names, a percent, a colour "#RRGGBB". */
        val SCRIPT_MODEL: Map<String, Map<String, Any>> = mapOf(
            "power" to mapOf("name" to "Switch", "dp" to 1, "valueType" to mapOf("type" to "boolean",
                "trueText" to "On", "trueValue" to 1, "falseText" to "Off", "falseValue" to 0)),
            "brightness" to mapOf("name" to "Brightness", "dp" to 2, "valueType" to mapOf("type" to "int", "min" to 1, "max" to 100)),
            "color" to mapOf("name" to "Colour", "dp" to 3, "valueType" to mapOf("type" to "string"))
        )

        /** Entry time of the zips the cloud makes, so the same content always gives the same bytes (and MD5). */
        private const val FIXED_TIME = 1_704_067_200_000L

        /** True when a is a later dotted version than b (a missing b counts as older). */
        fun newer(a: String, b: String?): Boolean {
            if (b.isNullOrEmpty()) return true
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }

        fun md5(bytes: ByteArray): String =
            MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        fun hmacSha256(text: String, key: String): String {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
            return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
