/*
 * Declares the Retrofit calls for accounts, dealers, app configuration, homes, rooms, blinds,
 * scenes and timers, together with the request bodies they send. Each call is a suspend function
 * that returns a Retrofit Response, so the caller gets both the status and the body; the
 * repositories in this document wrap each call in handleApiRequest to get a Result. When one
 * request needs two objects, an extension function packs them into BlindAndRoom or
 * TimerWithIndexes and calls the overload of the same name that takes the body. SignedIn.tokens()
 * splits the tokens off a login answer for AuthManager.
 */
package nl.rendalio.bliss.network

import nl.rendalio.bliss.models.AppConfig
import nl.rendalio.bliss.models.AuthTokens
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindBattery
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.Dealer
import nl.rendalio.bliss.models.DealerTheme
import nl.rendalio.bliss.models.Home
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The account and home server. Paths are relative to RestModule's base URL. */
interface Api {
    /**
     * Answers with the tokens and the user together; RestUserRepository stores the tokens and
     * passes the user on.
     */
    @POST("auth/login")
    suspend fun login(@Body credentials: Credentials): Response<SignedIn>

    /**
     * Takes the same body as login and gives the same answer, so a new account comes back already
     * signed in.
     */
    @POST("users")
    suspend fun createUser(@Body credentials: Credentials): Response<SignedIn>

    @GET("users/me")
    suspend fun getUser(): Response<User>

    @DELETE("users/me")
    suspend fun deleteUser(): Response<Unit>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPassword): Response<Unit>

    @GET("dealers/{code}")
    suspend fun getDealer(@Path("code") code: String): Response<Dealer>

    @GET("dealers/{code}/theme")
    suspend fun getDealerTheme(@Path("code") code: String): Response<DealerTheme>

    @GET("app-config")
    suspend fun getAppConfig(): Response<AppConfig>

    @GET("homes")
    suspend fun getHomeNew(@Query("timezone") timezone: String, @Query("datetime") datetime: String): Response<List<Home>>

    @POST("rooms")
    suspend fun createRoom(@Body room: Room): Response<Room>

    @DELETE("rooms/{id}")
    suspend fun deleteRoom(@Path("id") id: String): Response<Unit>

    @GET("rooms")
    suspend fun getAllRooms(): Response<List<Room>>

    /**
     * PATCH sends only the keys given, each with a string value; updateBlind instead PUTs a whole
     * Blind.
     */
    @PATCH("rooms/{id}")
    suspend fun updateRoom(@Path("id") id: String, @Body fields: HashMap<String, String>): Response<Room>

    /**
     * Each BlindSync pairs a blind with the timers of its scenes; mapToBlind and mapToTimer split
     * these into app models.
     */
    @GET("rooms/{id}/synchronize")
    suspend fun getRoomSynchronizeData(@Path("id") roomId: String): Response<List<BlindSync>>

    @POST("blinds/synchronize")
    suspend fun synchronizeBlindTimer(@Body blindSync: BlindSync): Response<Unit>

    @POST("rooms/{id}/blinds")
    suspend fun addBlind(@Path("id") roomId: String, @Body blind: Blind): Response<Blind>

    @POST("blinds")
    suspend fun addBlindAndRoom(@Body body: BlindAndRoom): Response<Blind>

    @PUT("blinds/{id}")
    suspend fun updateBlind(@Path("id") id: String, @Body blind: Blind): Response<Blind>

    /**
     * Values may be of any type Gson can write, not only strings as in updateRoom.
     */
    @PATCH("blinds/{id}")
    suspend fun patchBlind(@Path("id") id: String, @Body fields: HashMap<String, Any>): Response<Blind>

    @DELETE("blinds/{id}")
    suspend fun deleteBlind(@Path("id") id: String): Response<Unit>

    @GET("blinds/{id}")
    suspend fun getBlind(@Path("id") id: String): Response<Blind>

    /**
     * Looks blinds up by MAC address; the answer is a list, so the caller must handle zero matches
     * or several.
     */
    @GET("blinds")
    suspend fun getExistingBlind(@Query("macAddress") macAddress: String): Response<List<BlindSync>>

    /**
     * The blind is addressed by its MAC address in the path, not by its id.
     */
    @PATCH("blinds/firmware/{mac}")
    suspend fun updateFirmwareVersion(@Path("mac") macAddress: String, @Body fields: HashMap<String, String>): Response<Unit>

    @PUT("blinds/battery")
    suspend fun updateBatteryStatus(@Body statuses: List<BlindBattery>): Response<Unit>

    @POST("scenes")
    suspend fun createScene(@Body scene: Scene): Response<Scene>

    @PUT("scenes/{id}")
    suspend fun updateScene(@Path("id") id: String, @Body scene: Scene): Response<Scene>

    @GET("scenes/{id}")
    suspend fun getScene(@Path("id") id: String): Response<Scene>

    @DELETE("scenes/{id}")
    suspend fun deleteScene(@Path("id") id: String): Response<Unit>

    @GET("scene-images")
    suspend fun getSceneImages(): Response<List<SceneImage>>

    /**
     * The answer body is left untyped (Any); the request pairs the timer with the slot it takes in
     * each blind.
     */
    @POST("timers")
    suspend fun addTimer(@Body body: TimerWithIndexes): Response<Any>

    @PUT("timers")
    suspend fun updateTimer(@Body body: TimerWithIndexes): Response<Any>

    /**
     * The timer is addressed through its scene id, matching the single timer that SceneSync
     * carries for each scene.
     */
    @DELETE("scenes/{id}/timer")
    suspend fun deleteTimer(@Path("id") sceneId: String): Response<Unit>
}

data class Credentials(val email: String, val password: String, val tenantCode: String)

data class ForgotPassword(val email: String, val tenantCode: String)

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves any
 * field missing from the answer at its default instead of null.
 */
data class SignedIn(val accessToken: String = "", val refreshToken: String = "", val user: User = User())

/** The refresh call TokenAuthenticator makes (POST auth/refresh); the answer is AuthTokens. */
data class Refresh(val refreshToken: String)

data class BlindAndRoom(val room: Room, val blind: Blind)

/**
 * blindIndexes gives, for each blind, the memory slot this timer takes.
 */
data class TimerWithIndexes(val timer: Timer, val blindIndexes: List<BlindIndex>)

/** One body carries both objects (Retrofit takes one @Body). */
suspend fun Api.addBlindAndRoom(room: Room, blind: Blind) = addBlindAndRoom(BlindAndRoom(room, blind))

suspend fun Api.addTimer(timer: Timer, blindIndexes: List<BlindIndex>) = addTimer(TimerWithIndexes(timer, blindIndexes))

suspend fun Api.updateTimer(timer: Timer, blindIndexes: List<BlindIndex>) = updateTimer(TimerWithIndexes(timer, blindIndexes))

/**
 * Keeps only the two tokens and drops the user, giving the shape AuthManager.saveTokens takes.
 */
internal fun SignedIn.tokens() = AuthTokens(accessToken, refreshToken)
