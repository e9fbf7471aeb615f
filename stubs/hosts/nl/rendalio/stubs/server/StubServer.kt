// Stand-in for the account/home REST server (a host the app talks to; the real one can't be had):
// every endpoint of nl.rendalio.bliss.network.Api on a loopback port, with in-memory state.
// Success bodies are wrapped as {"data": ...}; errors are {status, errorMessage} with HDErrorCode keys.
package nl.rendalio.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import nl.rendalio.bliss.models.Address
import nl.rendalio.bliss.models.AppConfig
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindBattery
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.Dealer
import nl.rendalio.bliss.models.DealerTheme
import nl.rendalio.bliss.models.Home
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.SceneSync
import nl.rendalio.bliss.models.Theme
import nl.rendalio.bliss.models.TimerSync
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.network.BlindAndRoom
import nl.rendalio.bliss.network.Credentials
import nl.rendalio.bliss.network.ForgotPassword
import nl.rendalio.bliss.network.Refresh
import nl.rendalio.bliss.network.SignedIn
import nl.rendalio.bliss.network.TimerWithIndexes
import nl.rendalio.bliss.network.util.HDErrorCode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Serves the app's REST calls from in-memory accounts, each holding one home, and runs every
 * request and every test-control method under one lock on this object. Login, sign-up, refresh,
 * forgot-password, app-config, firmware and image requests need no session. Any other request
 * first maps its Bearer access token to an e-mail and that e-mail's account, and answers 401 if
 * either is missing. Handlers throw Failure to stop early, and handle turns it into the error
 * body. A refresh token works only once, because refresh removes it before it issues a new pair.
 * Rooms and blinds go out through served, which fills in their sync state and, for
 * second-generation motors, a firmware offer.
 */
class StubServer {

    private class Account(
        var user: User,
        val salt: ByteArray,
        val hash: ByteArray,
        val home: Home = Home()
    )

    private class Failure(val status: Int, val key: String) : RuntimeException(key)

    private val gson = Gson()
    private val server = MockWebServer()
    private val accounts = mutableMapOf<String, Account>() // by e-mail
    private val accessTokens = mutableMapOf<String, String>() // token -> e-mail
    private val refreshTokens = mutableMapOf<String, String>()
    /** E-mails a password-reset mail went to. */
    val resetRequests = mutableListOf<String>()

    private val dealers = mapOf(
        "BLISS" to Dealer("Bliss", "BLISS"),
        "DEMO01" to Dealer("Demo Blinds", "DEMO01", Address("Main Street 1", "1234 AB", "Utrecht"), "+31 30 123 4567", "shop@demo-blinds.example", "https://demo-blinds.example")
    )

    /** The base URL to give the app (RestModule.BASE_URL_PROPERTY). */
    val baseUrl: String get() = "http://127.0.0.1:${server.port}/"

    fun start(port: Int = 0): StubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@StubServer) { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    /** Every access token runs out; refresh tokens stay good. */
    @Synchronized
    fun expireAccessTokens() = accessTokens.clear()

    /** Every session ends: refresh tokens are refused too. */
    @Synchronized
    fun revokeRefreshTokens() = refreshTokens.clear()

    /** Makes an account, as sign-up does; for runs that start signed out. */
    @Synchronized
    fun addAccount(email: String, password: String, roomNames: List<String> = emptyList()) {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val account = Account(User(email), salt, hash(password, salt))
        roomNames.forEach { account.home.rooms.add(Room(it, UUID.randomUUID().toString())) }
        accounts[email.lowercase()] = account
    }

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    private fun handle(request: RecordedRequest): MockResponse = try {
        route(request.method!!, request.requestUrl!!.pathSegments, request)
    } catch (f: Failure) {
        error(f.status, f.key)
    }

    private fun route(method: String, path: List<String>, request: RecordedRequest): MockResponse {
        val p = path.joinToString("/")
        when {
            method == "POST" && p == "auth/login" -> return login(body(request))
            method == "POST" && p == "users" -> return signUp(body(request))
            method == "POST" && p == "auth/refresh" -> return refresh(body(request))
            method == "POST" && p == "auth/forgot-password" -> {
                resetRequests += body<ForgotPassword>(request).email
                return ok(Unit)
            }
            method == "GET" && p == "app-config" -> return ok(AppConfig())
            method == "GET" && path[0] == "firmware" -> return file(firmwareZip(path[1]))
            method == "GET" && path[0] == "images" -> return file(PNG)
        }
        val account = signedIn(request)
        val home = account.home
        val id = path.getOrNull(1) ?: ""
        return when {
            p == "users/me" && method == "GET" -> ok(account.user)
            p == "users/me" && method == "DELETE" -> {
                accounts.remove(account.user.email.lowercase())
                accessTokens.values.removeAll { it == account.user.email }
                refreshTokens.values.removeAll { it == account.user.email }
                ok(Unit)
            }
            path[0] == "dealers" -> {
                val dealer = dealers[id.uppercase()] ?: throw Failure(404, "dealer.invalidCode")
                if (path.size == 3) ok(DealerTheme(dealer.name, listOf(Theme(image("logo-${dealer.code}"), image("logo-${dealer.code}-dark")))))
                else {
                    account.user = account.user.copy(dealer = dealer)
                    ok(dealer)
                }
            }
            p == "homes" -> ok(listOf(home.copy(rooms = home.rooms.map { served(it) }.toMutableList())))
            p == "rooms" && method == "GET" -> ok(home.rooms.map { served(it) })
            p == "rooms" && method == "POST" -> {
                val room = body<Room>(request).copy(id = newId(), blinds = mutableListOf(), scenes = emptyList())
                home.rooms += room
                ok(served(room))
            }
            path[0] == "rooms" && path.size == 2 && method == "PATCH" -> {
                val name = body<JsonObject>(request).get("name")?.asString ?: throw Failure(400, "room.nameMissing")
                ok(served(replaceRoom(home, room(home, id)) { it.copy(name = name) }))
            }
            path[0] == "rooms" && path.size == 2 && method == "DELETE" -> {
                home.rooms.remove(room(home, id))
                ok(Unit)
            }
            path[0] == "rooms" && path.getOrNull(2) == "synchronize" -> {
                val room = room(home, id)
                ok(room.blinds.map { sync(room, it) })
            }
            path[0] == "rooms" && path.getOrNull(2) == "blinds" -> ok(served(addBlind(home, room(home, id), body(request))))
            p == "blinds" && method == "POST" -> {
                val body = body<BlindAndRoom>(request)
                val room = home.rooms.firstOrNull { it.id == body.room.id }
                    ?: Room(body.room.name, newId()).also { home.rooms += it }
                ok(served(addBlind(home, room, body.blind)))
            }
            p == "blinds" && method == "GET" -> {
                val mac = request.requestUrl!!.queryParameter("macAddress")
                ok(home.rooms.flatMap { room -> room.blinds.filter { it.mac == mac }.map { sync(room, it) } })
            }
            p == "blinds/synchronize" -> {
                blind(home, body<BlindSync>(request).id).synchronized = true
                ok(Unit)
            }
            p == "blinds/battery" -> {
                body<List<BlindBattery>>(request, object : TypeToken<List<BlindBattery>>() {}.type)
                    .forEach { report ->
                        blind(home, report.id).apply {
                            batteryStatus = report.status
                            lastChecked = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS"))
                        }
                    }
                ok(Unit)
            }
            path[0] == "blinds" && id == "firmware" -> {
                val fields = body<JsonObject>(request)
                home.rooms.flatMap { it.blinds }.filter { it.mac == path[2] }.forEach {
                    it.softwareVersion = it.softwareVersion.copy(
                        currentFirmwareCode = fields.get("CurrentFirmwareCode")?.asString,
                        currentFirmwareVersion = fields.get("CurrentFirmwareVersion")?.asString
                    )
                }
                ok(Unit)
            }
            path[0] == "blinds" && method == "GET" -> ok(served(blind(home, id)))
            path[0] == "blinds" && method == "PUT" -> ok(served(updateBlind(home, blind(home, id), body(request))))
            path[0] == "blinds" && method == "PATCH" -> {
                val tree = gson.toJsonTree(blind(home, id)).asJsonObject
                body<JsonObject>(request).entrySet().forEach { (key, value) -> tree.add(key, value) }
                ok(served(updateBlind(home, blind(home, id), gson.fromJson(tree, Blind::class.java))))
            }
            path[0] == "blinds" && method == "DELETE" -> {
                val blind = blind(home, id)
                home.rooms.replaceAll { room ->
                    room.blinds.remove(blind)
                    room.copy(scenes = room.scenes.map { scene ->
                        scene.copy(blindScenes = scene.blindScenes.filter { it.blindId != id }.toMutableSet())
                    })
                }
                ok(Unit)
            }
            p == "scene-images" -> ok((0..7).map { SceneImage("${it + 1}", image("scene-${it + 1}"), it) })
            p == "scenes" && method == "POST" -> {
                val scene = body<Scene>(request).copy(id = newId())
                replaceRoom(home, room(home, scene.roomId)) { it.copy(scenes = it.scenes + scene) }
                ok(scene)
            }
            path[0] == "scenes" && path.size == 2 && method == "GET" -> ok(scene(home, id).second)
            path[0] == "scenes" && path.size == 2 && method == "PUT" -> {
                val old = scene(home, id).second
                val scene = body<Scene>(request).copy(id = id, timer = old.timer)
                putScene(home, scene)
                ok(scene)
            }
            path[0] == "scenes" && path.size == 2 && method == "DELETE" -> {
                val (room, scene) = scene(home, id)
                replaceRoom(home, room) { it.copy(scenes = it.scenes - scene) }
                ok(Unit)
            }
            p == "timers" -> {
                val body = body<TimerWithIndexes>(request)
                val time = if (body.timer.time.length == 5) body.timer.time + ":00" else body.timer.time
                val timer = body.timer.copy(time = time)
                val scene = scene(home, timer.sceneId).second
                scene.blindScenes.forEach { blindScene ->
                    blindScene.timers.clear()
                    body.blindIndexes.filter { it.blindId == blindScene.blindId }
                        .forEach { blindScene.timers += timer.copy(blindIndex = it) }
                }
                putScene(home, scene.copy(timer = timer))
                unsync(home, scene)
                ok(timer)
            }
            path[0] == "scenes" && path.getOrNull(2) == "timer" -> {
                val scene = scene(home, id).second
                scene.blindScenes.forEach { it.timers.clear() }
                putScene(home, scene.copy(timer = null))
                unsync(home, scene)
                ok(Unit)
            }
            else -> throw Failure(404, "notFound")
        }
    }

    private fun login(credentials: Credentials): MockResponse {
        val account = accounts[credentials.email.lowercase()]
        if (account == null || !account.hash.contentEquals(hash(credentials.password, account.salt))) {
            throw Failure(400, HDErrorCode.InvalidLogin.stringKey)
        }
        return ok(session(account))
    }

    private fun signUp(credentials: Credentials): MockResponse {
        if (accounts.containsKey(credentials.email.lowercase())) throw Failure(500, "onboarding.emailTaken")
        if (credentials.password.length < 6) throw Failure(400, "onboarding.passwordTooShort")
        addAccount(credentials.email, credentials.password)
        return ok(session(accounts.getValue(credentials.email.lowercase())))
    }

    private fun refresh(request: Refresh): MockResponse {
        val email = refreshTokens.remove(request.refreshToken) ?: throw Failure(401, "auth.invalidRefreshToken")
        val session = session(accounts[email.lowercase()] ?: throw Failure(401, "auth.invalidRefreshToken"))
        return ok(JsonObject().apply {
            addProperty("accessToken", session.accessToken)
            addProperty("refreshToken", session.refreshToken)
        })
    }

    private fun session(account: Account): SignedIn {
        val access = token()
        val refresh = token()
        accessTokens[access] = account.user.email
        refreshTokens[refresh] = account.user.email
        return SignedIn(access, refresh, account.user)
    }

    private fun token() = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(ByteArray(24).also { SecureRandom().nextBytes(it) })

    private fun signedIn(request: RecordedRequest): Account {
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        val email = accessTokens[token] ?: throw Failure(401, "auth.unauthorized")
        return accounts[email.lowercase()] ?: throw Failure(401, "auth.unauthorized")
    }

    private fun room(home: Home, id: String) = home.rooms.firstOrNull { it.id == id } ?: throw Failure(404, "room.notFound")

    private fun blind(home: Home, id: String) =
        home.rooms.flatMap { it.blinds }.firstOrNull { it.id == id } ?: throw Failure(404, "blind.notFound")

    private fun scene(home: Home, id: String) = home.rooms.firstNotNullOfOrNull { room ->
        room.scenes.firstOrNull { it.id == id }?.let { room to it }
    } ?: throw Failure(404, "scene.notFound")

    private fun replaceRoom(home: Home, room: Room, change: (Room) -> Room): Room =
        change(room).also { home.rooms[home.rooms.indexOf(room)] = it }

    private fun putScene(home: Home, scene: Scene) {
        val (room, old) = scene(home, scene.id)
        replaceRoom(home, room) { r -> r.copy(scenes = r.scenes.map { if (it === old) scene else it }) }
    }

    /** The timers in the blinds differ from the server's until the room is synchronised again. */
    private fun unsync(home: Home, scene: Scene) = scene.blindScenes.forEach { blindScene ->
        home.rooms.flatMap { it.blinds }.filter { it.id == blindScene.blindId }.forEach { it.synchronized = false }
    }

    private fun addBlind(home: Home, room: Room, blind: Blind): Blind {
        if (home.rooms.any { r -> r.blinds.any { it.mac == blind.mac } }) throw Failure(409, "blind.exists")
        blind.id = newId()
        blind.roomId = room.id
        room.blinds += blind
        return blind
    }

    private fun updateBlind(home: Home, old: Blind, new: Blind): Blind {
        new.id = old.id
        val from = home.rooms.first { old in it.blinds }
        val to = home.rooms.firstOrNull { it.id == new.roomId } ?: from
        new.roomId = to.id
        from.blinds.remove(old)
        to.blinds += new
        return new
    }

    private fun sync(room: Room, blind: Blind) = BlindSync(
        blind.id, blind.mac, blind.name, blind.type, blind.motorType, blind.synchronized,
        room.scenes.mapNotNull { scene ->
            val blindScene = scene.blindScenes.firstOrNull { it.blindId == blind.id }
            blindScene?.timers?.firstOrNull()?.let {
                SceneSync(TimerSync(scene.id, it.time, it.blindIndex, it.days, blindScene.settings))
            }
        }
    )

    /** Rooms and blinds as sent: sync state and the firmware catalogue filled in. */
    private fun served(room: Room) =
        room.copy(blinds = room.blinds.map { served(it) }.toMutableList(), isSynchronized = room.blinds.all { it.synchronized })

    private fun served(blind: Blind): Blind {
        if (blind.motorType.getGeneration() != MotorTypeGeneration.SECOND) return blind
        val code = "00" + blind.motorType.name.drop(2)
        val current = blind.softwareVersion.currentFirmwareVersion?.toIntOrNull()
        return blind.copy(
            softwareVersion = blind.softwareVersion.copy(
                latestFirmwareCode = code,
                latestFirmwareVersion = "$LATEST_VERSION",
                isForceUpdate = current != null && current < MINIMUM_VERSION,
                url = baseUrl + "firmware/$code-$LATEST_VERSION.zip"
            )
        )
    }

    private fun image(name: String) = baseUrl + "images/$name.png"

    /** A DFU package: manifest, init packet and application image naming the version. */
    private fun firmwareZip(name: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            val entries = mapOf(
                "manifest.json" to """{"manifest":{"application":{"bin_file":"app.bin","dat_file":"app.dat"}}}""",
                "app.dat" to "init $name",
                "app.bin" to "firmware $name".let { it.padEnd((it.length + 3) / 4 * 4) } // an image is whole 4-byte words
            )
            entries.forEach { (file, text) ->
                zip.putNextEntry(ZipEntry(file))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    private fun newId() = UUID.randomUUID().toString()

    private inline fun <reified T> body(request: RecordedRequest): T = body(request, T::class.java)

    private fun <T> body(request: RecordedRequest, type: java.lang.reflect.Type): T =
        gson.fromJson<T>(request.body.readUtf8(), type) ?: throw Failure(400, "badRequest")

    private fun ok(data: Any) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json")
        .setBody(if (data == Unit) "{}" else gson.toJson(JsonObject().apply { add("data", gson.toJsonTree(data)) }))

    private fun error(status: Int, key: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(JsonObject().apply { addProperty("status", status); addProperty("errorMessage", key) }))

    private fun file(bytes: ByteArray) = MockResponse().setResponseCode(200).setBody(Buffer().write(bytes))

    companion object {
        const val LATEST_VERSION = 12
        const val MINIMUM_VERSION = 10
        private val PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC"
        )

        /** Runs the server alone on the port the system property `bliss.port` gives (default any free one); prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer()
            server.addAccount("demo@bliss.example", "demo1234", listOf("Living room", "Bedroom"))
            server.start(System.getProperty("bliss.port")?.toInt() ?: 0)
            println("Stub server at ${server.baseUrl} (account demo@bliss.example / demo1234)")
            Thread.currentThread().join()
        }
    }
}
