package nl.rendalio.bliss.presentation.ui.main

import android.app.Application
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.monstarlab.permissions.getBluetoothPermissions
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor
import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor
import nl.rendalio.bliss.domain.interactors.GetDealerThemeInteractor
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.SetPendingBlindsNotSyncedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.RestDealerRepository
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.ApplyTimersMode
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.SettingsBottomSheet
import nl.rendalio.bliss.presentation.ui.control.TimersBottomSheet
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardNoScenes
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardWithScenes
import nl.rendalio.bliss.presentation.ui.settings.HealthCard
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import nl.rendalio.bliss.storage.OnboardingManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanManager
import nl.rendalio.stubs.blind.StandInBlind
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Home's jobs through HomeViewModel, the room cards, the status sheet and the health card, with their
 * real collaborators, the stub server and stand-in blinds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val themed = ContextThemeWrapper(context, R.style.LightTheme)
    private val server = StubServer().start()
    private val pref = PrefManagerImpl(context)
    private val gson = RestModule().run { provideGson(provideTypeFactory(), provideDateDeserializer()) }
    private val auth = AuthorizationManagerImpl(pref)
    private val api = RestModule().run {
        val client = provideHttpClient(auth, TokenAuthenticator(auth, server.baseUrl, LogoutInteractor(auth, pref)), TranslationManager(context, pref))
        provideApi(provideRetrofit(client, provideGsonConverter(gson), server.baseUrl))
    }
    private val userRepository = RestUserRepository(api, auth)
    private val homeRepository = RestHomeRepository(api)
    private val dealerThemes = DealerThemeManagerImpl(context, gson, pref)
    private val sortIndexes = GetRoomSortIndexesInteractor(pref, gson)

    private fun homeViewModel() = HomeViewModel(
        ScanManager(context), GetHomeInteractor(homeRepository, sortIndexes), GetDealerThemeInteractor(dealerThemes),
        OnboardingManagerImpl(context, pref), SetPendingBlindsNotSyncedInteractor(homeRepository, pref, gson),
        UpdateFirmwareVersionInteractor(homeRepository), CheckIfAvailableFirmwareUpdateInteractor(), TrackingManagerImpl(context, pref)
    )

    @Before
    fun setUp() {
        shadowOf(context).grantPermissions(*getBluetoothPermissions().toTypedArray())
        server.addAccount("a@b.example", "secret12", listOf("Living room", "Kitchen"))
        runBlocking { userRepository.login("a@b.example", "secret12", "BLISS") }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun rooms() = runBlocking { (homeRepository.getAllRooms() as Success<List<Room>>).data }

    private fun blind(mac: String, motor: MotorType, room: Room = rooms().first()): StandInBlind {
        runBlocking { homeRepository.addBlind(room, Blind(mac = mac, name = mac, type = BlindType.Roller, motorType = motor, productId = 1, synchronized = true)) }
        return StandInBlind.register(mac, motor, 12).also { it.password = "xxxxxx" }
    }

    private fun multiConnect() = MultiConnectViewModel(
        TrackingManagerImpl(context, pref), ScanManager(context), ConnectionManager(context),
        GetRoomsInteractor(homeRepository, sortIndexes), UpdateBlindInteractor(homeRepository), homeRepository,
        SetBlindNotSyncronizedInteractor(homeRepository, pref, gson)
    ).apply { loadAllRooms() }

    private fun loaded(viewModel: HomeViewModel): HomeViewModel.HomeViewState {
        viewModel.refresh()
        until { viewModel.viewState.value?.rooms?.isNotEmpty() == true }
        return viewModel.viewState.value!!
    }

    @Test
    fun j5_theRoomsOfTheAccountAppearAsCards() {
        val state = loaded(homeViewModel())
        val titles = state.rooms.sorted().map { room ->
            val card = if (room.scenes.isEmpty()) RoomCardNoScenes(themed).also { it.room = room }
            else RoomCardWithScenes(themed).also { it.room = room }
            card.findViewById<TextView>(if (room.scenes.isEmpty()) R.id.roomNSTitleTv else R.id.roomWSTitleTv).text.toString()
        }
        assertEquals(listOf("Living room", "Kitchen"), titles)
    }

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.LightTheme) }.setup().get()

    @Test
    fun aNewTimerTakesTheLowestSlotItsBlindHasFree() {
        val standIn = blind("AA:00:00:00:00:34", MotorType.HD1000)
        val room = rooms().first()
        val blindScene = BlindScenes.create(room.blinds.single(), 0.3f, 0f, 0)
        runBlocking {
            val morning = (homeRepository.createScene(Scene(name = "Morning", roomId = room.id, blindScenes = mutableSetOf(blindScene))) as Success<Scene>).data
            homeRepository.addTimer(Timer(morning.id, "07:00", days = Days(monday = true)), listOf(BlindIndex(blindScene.blindId, 1)))
        }
        val viewModel = multiConnect()
        until { viewModel.rooms.value != null }
        var done = false
        val sheet = TimersBottomSheet(viewModel).apply {
            show(host().supportFragmentManager, "status")
            setSuccessCallback { done = it }
            applyTimers(setOf(blindScene), Timer("evening", "21:00", days = Days(friday = true)), ApplyTimersMode.CREATE)
        }
        until { done }
        assertEquals(listOf(BlindIndex(blindScene.blindId, 2)), sheet.blindIndexes)
        assertEquals(listOf(0b10000.toByte(), 21.toByte()), standIn.timers[2]!!.take(2))
    }

    @Test
    fun aRoomWhoseBlindIsOutOfRangeReportsFailureAfterTheTimeout() {
        runBlocking { homeRepository.addBlind(rooms().first(), Blind(mac = "AA:00:00:00:00:99", name = "Away", motorType = MotorType.HD1000)) }
        var result: Boolean? = null
        SettingsBottomSheet(multiConnect()).apply {
            show(host().supportFragmentManager, "status")
            setResult(object : SettingsBottomSheet.ResultCallback {
                override fun success(isSuccessful: Boolean) { result = isSuccessful }
            })
            applySetting("Living room", rooms().first().blinds, BlissCommands.speed100)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(null, result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(false, result)
    }

    @Test
    fun j9_theFirmwareVersionOfAnAdvertReachesTheServer() {
        blind("AA:00:00:00:00:09", MotorType.HD3800)
        loaded(homeViewModel())
        until { rooms().first().blinds.single().softwareVersion.currentFirmwareVersion == "12" }
    }

    @Test
    fun j10_aBlindWithLowBatteryShowsInTheStatusScreen() {
        blind("AA:00:00:00:00:10", MotorType.HD1000).battery = StandInBlind.BATTERY_LOW
        val room = rooms().first()
        val viewModel = multiConnect()
        var done = false
        SettingsBottomSheet(viewModel).apply {
            show(host().supportFragmentManager, "status")
            setResult(object : SettingsBottomSheet.ResultCallback {
                override fun success(isSuccessful: Boolean) { done = isSuccessful }
            })
            applySetting(room.name, room.blinds, BlissCommands.speed100)
        }
        until { done && rooms().first().blinds.single().batteryStatus == Blind.BATTERY_LOW }

        val card = HealthCard(themed).apply { this.room = rooms().first(); blinds = this.room!!.blinds }
        assertEquals(context.getString(R.string.status_batteryLow), card.findViewById<TextView>(R.id.healthBlindBatTv).text)
    }

    @Test
    fun j12_aDealerAccountHasItsLogo() {
        runBlocking {
            GetDealerInfoInteractor(RestDealerRepository(api), pref, dealerThemes, userRepository).apply { input = GetDealerInfoInteractor.Input("DEMO01") }()
        }
        val viewModel = homeViewModel()
        until { viewModel.viewState.value?.dealerLogo != null }
        assertEquals(server.baseUrl + "images/logo-DEMO01.png", viewModel.viewState.value!!.dealerLogo!!.logoUrl)
    }

    @Test
    fun j13_aRoomNotSynchronisedShowsItsNotice() {
        blind("AA:00:00:00:00:13", MotorType.HD1000)
        val room = rooms().first()
        runBlocking { homeRepository.patchBlind(room.blinds.single().id, hashMapOf<String, Any>("synchronized" to false)) }
        val viewModel = homeViewModel()
        val notSynced = loaded(viewModel).rooms.first { it.id == room.id }
        val card = RoomCardNoScenes(themed).apply {
            roomClicksListener = object : nl.rendalio.bliss.presentation.ui.main.roomcards.RoomClicksListener {
                override fun addSceneClick(room: Room) {}
                override fun showRoomForceUpdateDialog(room: Room) {}
                override fun showRoomNotSyncedDialog(room: Room) = viewModel.setRoomNotSyncedDialogVisibility(true, room)
            }
            this.room = notSynced
        }
        val button = card.findViewById<View>(R.id.roomNotSynchronizedBtn)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(true to notSynced, viewModel.roomNotSyncedDialogVisible)
    }
}
