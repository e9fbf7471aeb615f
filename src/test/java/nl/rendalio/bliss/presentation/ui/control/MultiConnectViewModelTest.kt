/*
 * Drives MultiConnectViewModel and its DeviceConnection objects with real interactors and
 * managers, against StandInBlind devices and the account's server data. blind() adds a blind to
 * the first room on the server and registers a matching StandInBlind. room() reloads the rooms
 * through the view model. connect() opens one connection per scene blind and waits for all of
 * them. StandInBlind positions run from 0 to 1000 as 1000 × (1 − app position).
 */
package nl.rendalio.bliss.presentation.ui.control

import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneSettings
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.closeScene
import nl.rendalio.bliss.models.openScene
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanManager
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MultiConnectViewModel and DeviceConnection with their real collaborators, stand-in blinds and the stub server. */
@RunWith(RobolectricTestRunner::class)
class MultiConnectViewModelTest {
    @get:Rule
    val user = SignedInUser(listOf("Living"))
    private val context = user.context
    private val pref = user.pref
    private val homeRepository = user.homeRepository
    private val gson = user.gson
    private val connectionManager = ConnectionManager(context)
    private val notSynced = SetBlindNotSyncronizedInteractor(homeRepository, pref, gson)
    private val viewModel = MultiConnectViewModel(
        TrackingManagerImpl(context, pref), ScanManager(context), connectionManager,
        GetRoomsInteractor(homeRepository, GetRoomSortIndexesInteractor(pref, gson)), UpdateBlindInteractor(homeRepository),
        homeRepository, notSynced
    )

    private fun until(done: () -> Boolean) = user.until(done)

    /** Puts a blind in range and in the room on the server; a blind with our password unless [password] is null. */
    private fun blind(mac: String, type: BlindType, motor: MotorType, password: String? = "xxxxxx", synced: Boolean = false): StandInBlind {
        // The cast expects the repository call to succeed; any other result fails the test with a
        // ClassCastException.
        val room = runBlocking { (homeRepository.getAllRooms() as Success<List<Room>>).data.first() }
        // productId follows the motor (3 for HD3800, otherwise 1) and is copied to the
        // StandInBlind below, so both sides agree. tiltOpen 0.2 is the tilt travel the ShangriLa
        // test relies on.
        val blind = Blind(mac = mac, name = mac, type = type, motorType = motor, productId = if (motor == MotorType.HD3800) 3 else 1, tiltOpen = 0.2f, synchronized = synced)
        runBlocking { homeRepository.addBlind(room, blind) }
        // A null password leaves the StandInBlind without one; the refused-login test then expects
        // the connection to have written ours.
        return StandInBlind.register(mac, motor, 12).also { it.password = password; it.productId = blind.productId!! }
    }

    private fun room(): Room {
        // Clearing first makes the wait below see the fresh load rather than the previous list.
        viewModel.rooms.value = null
        viewModel.loadAllRooms()
        until { viewModel.rooms.value != null }
        return viewModel.rooms.value!!.first()
    }

    private fun connect(scene: Scene): List<MultiConnectViewModel.DeviceConnection> {
        viewModel.setSceneConnections(scene)
        viewModel.sceneConnections.forEach { it.connectDevice() }
        // Every connection is started before the single wait, and the helper returns only once
        // isSceneConnected is true.
        until { viewModel.isSceneConnected() }
        return viewModel.sceneConnections
    }

    /** Sends each blind its scene positions as MovementBottomSheet does. */
    private fun apply(scene: Scene) {
        val connections = connect(scene)
        for (sc in scene.blindScenes) {
            val dc = connections.first { it.blind.mac == sc.macAddress }
            val top = sc.settings.first { it.bar == BarType.TOP }.percentage
            // Double-servo blinds take both bars in one call; any other blind is moved by its TOP
            // setting alone.
            if (dc.blind.isDoubleServo) dc.setPosition(top, sc.settings.first { it.bar == BarType.BOTTOM }.percentage)
            else dc.setPosition(top, BarType.TOP)
        }
        // Positions are read only after every connection has stopped moving, so the assertions see
        // final values.
        until { connections.all { it.isMoving.value == false } }
    }

    @Test
    fun opensAndClosesAllBlindsOfARoom() {
        val roller = blind("AA:00:00:00:00:01", BlindType.Roller, MotorType.HD1000)
        val tdbu = blind("AA:00:00:00:00:02", BlindType.PlisseTDBU, MotorType.HD3800)
        val blinds = room().blinds

        apply(openScene(Scene(name = "Open"), blinds))
        // 1000 corresponds to app position 0, and opening sends all three bars there.
        assertEquals(listOf(1000, 1000, 1000), listOf(roller.position(0), tdbu.position(0), tdbu.position(1)))

        apply(closeScene(Scene(name = "Close"), blinds))
        // Closing sends the roller and the TDBU bottom bar to 0 but leaves the TDBU top bar at
        // 1000. This matches the connection values 1, 0 and 1 asserted below.
        assertEquals(listOf(0, 1000, 0), listOf(roller.position(0), tdbu.position(0), tdbu.position(1)))
        // Sorting by mac puts the roller (ending :01) first, so the destructuring does not depend
        // on the order of sceneConnections.
        val (rollerConnection, tdbuConnection) = viewModel.sceneConnections.sortedBy { it.blind.mac }
        assertEquals(listOf(1f, 0f, 1f), listOf(rollerConnection.position, tdbuConnection.position, tdbuConnection.bottomPosition))
    }

    @Test
    fun movesTheTwoBarsOfATopDownBottomUpBlindAndTheTiltOfAShangriLa() {
        val tdbu = blind("AA:00:00:00:00:03", BlindType.PlisseTDBU, MotorType.HD3800)
        val shangriLa = blind("AA:00:00:00:00:04", BlindType.ShangriLa, MotorType.HD1000)
        // Zero settings only give the scene its blinds; the slider events that follow set the
        // positions.
        connect(Scene(blindScenes = room().blinds.mapTo(mutableSetOf()) { BlindScenes.create(it, 0f, 0f, 0) }))

        // Worked numbers: 0.2 and 0.7 become 1000 × (1 − 0.2) = 800 and 1000 × (1 − 0.7) = 300 on
        // the TDBU's two bars.
        viewModel.onEvent(MultiConnectEvent.SliderDualMove(0.2f, 0.7f))
        viewModel.onEvent(MultiConnectEvent.SliderTiltMove(45))
        until { viewModel.sceneConnections.all { it.isMoving.value == false } }

        assertEquals(listOf(800, 300), listOf(tdbu.position(0), tdbu.position(1)))
        assertEquals(900, shangriLa.position(0)) // 45° of 90 is half of the tilt travel (0.2)
    }

    @Test
    fun refusedLoginMarksTheBlindNotSynchronisedAndLowBatteryIsReported() {
        val standIn = blind("AA:00:00:00:00:05", BlindType.Roller, MotorType.HD1000, password = null, synced = true)
        standIn.battery = StandInBlind.BATTERY_LOW
        val dc = connect(Scene(blindScenes = room().blinds.mapTo(mutableSetOf()) { BlindScenes.create(it, 0f, 0f, 0) })).single()

        assertEquals(true, dc.lowBattery.value)
        assertEquals("xxxxxx", standIn.password)
        // room() reloads from the server on each poll, so this waits until the view model's
        // reports have arrived there.
        until { room().blinds.single().let { !it.synchronized && it.batteryStatus == Blind.BATTERY_LOW } }
    }

    @Test
    fun clearsAndWritesTimersAndSetsTheClock() {
        val standIn = blind("AA:00:00:00:00:06", BlindType.PlisseTDBU, MotorType.HD3800)
        standIn.timers[5] = ByteArray(8)
        val dc = connect(Scene(blindScenes = room().blinds.mapTo(mutableSetOf()) { BlindScenes.create(it, 0f, 0f, 0) })).single()
        var cleared = 0
        var written = 0
        dc.timerCleared.observeForever { if (it) cleared++ }
        dc.timerSuccess.observeForever { if (it) written++ }

        dc.clearAllTimers()
        dc.editTimer(
            Timer(time = "07:30", blindIndex = BlindIndex(index = 1), days = Days(monday = true, friday = true)),
            listOf(SceneSettings(0.25f, BarType.TOP), SceneSettings(0.5f, BarType.BOTTOM))
        )
        // The clear, the write and the clock sync are issued in this order, and only
        // timerDataSynchronized is awaited before all three results are checked.
        dc.synchronizeTimerData()
        until { dc.timerDataSynchronized.value == true }

        // clearAllTimers reports true sixteen times and the single editTimer reports true once.
        assertEquals(listOf(16, 1), listOf(cleared, written))
        assertNull(standIn.timers[5])
        // Bytes 7 and 30 are the hour and minute of "07:30". 0x02EE and 0x01F4 are 750 and 500,
        // the settings 0.25 and 0.5 on the inverted 0..1000 scale. The timer sits in slot 1, as
        // BlindIndex(index = 1) asks.
        assertArrayEquals(byteArrayOf(0b10001, 7, 30, 0, 0x02, 0xEE.toByte(), 0x01, 0xF4.toByte()), standIn.timers[1])
        assertNotNull(standIn.clock)
    }
}
