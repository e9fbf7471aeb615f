/*
 * Drives the blind-setup screen: it takes a MAC address from a QR scan, checks it against the
 * user's known blinds, then finds and connects to the blind over Bluetooth and reports progress
 * through uiState. deviceScanned leads to addJogDeviceAndConnect, which does one of two things: it
 * starts a filtered scan whose onDeviceFound and onScanFinished callbacks call it again, or it
 * builds a JogConnection and arms a 12-second not-found timeout on retryHandler. JogConnection's
 * connect listener checks the brand, enables notifications and sends the first commands. Its
 * response listener decodes each reply and sends the next query until the screen reaches
 * BlindFound, BlindNotScanable or BlindNotSupported. blindToAdd, jogConnection, isScanning and
 * retryHandler are shared by the outer class and the inner connection, and loadBlinds should have
 * filled knownDevices before a QR result is checked.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.FavoritePosition
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.getBrand
import nl.rendalio.bliss.models.getConfiguredBlindType
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.branding.Brand
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

/**
 * Implements ScanCallback itself, so the same instance is passed to scanManager.startScan and
 * receives onDeviceFound, onError and onScanFinished.
 */
@HiltViewModel
class ScanContinuousViewModelBliss @Inject constructor(
    private val trackingManager: TrackingManager,
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
    private val getRoomsInteractor: GetRoomsInteractor
) : ViewModel(), ScanCallback {

    /**
     * The blind being set up. It is set in addJogDeviceAndConnect, changed in place by
     * decodeResponse and replaced by a copy in mapStatusIDs, so read it again rather than keep an
     * old reference.
     */
    var blindToAdd: Blind? = null
    /**
     * Tracks only scans started by addJogDeviceAndConnect; startScan never sets it, so onCleared
     * and addJogDeviceAndConnect stop only those scans.
     */
    private var isScanning: Boolean = false
    /**
     * Holds at most one connection, because addJogDeviceAndConnect closes the previous one before
     * creating another.
     */
    private var jogConnection: JogConnection? = null

    private val _uiState = MutableStateFlow<ScanBlindState>(ScanBlindState.Initial)
    val uiState: StateFlow<ScanBlindState> = _uiState.asStateFlow()

    /**
     * Filled by loadBlinds; deviceScanned matches QR MACs against it, so a QR result handled
     * before loading finishes treats every blind as new.
     */
    val knownDevices = mutableStateListOf<Pair<Blind, Room>>()

    // Permissions
    val visiblePermissionDialogQueue = mutableStateListOf<String>()

    /**
     * Removes the dialog at the head of the queue; Kotlin's removeFirst throws on an empty list,
     * so call it only when the queue is non-empty.
     */
    fun dismissPermissionDialog() {
        visiblePermissionDialogQueue.removeFirst()
    }

    fun onPermissionResult(
        permission: String,
        isGranted: Boolean
    ) {
        // A permission is queued once even if it is denied repeatedly; granted results never touch
        // the queue.
        if (!isGranted && !visiblePermissionDialogQueue.contains(permission)) {
            visiblePermissionDialogQueue.add(permission)
        }
    }

    fun loadBlinds() {
        viewModelScope.launch {
            // Only Success replaces knownDevices; any other result leaves the old list in place
            // and switches the screen to NetworkError.
            when (val result = getRoomsInteractor.invoke()) {
                is Success -> {

                    // Create a (blind, room) pair for each known blind
                    val blinds = result.data.map { room -> room.blinds.map { it to room } }.flatten().toSet()
                    // toSet drops pairs that compare equal, and clearing first makes each load a
                    // replacement rather than an append.
                    knownDevices.clear()
                    knownDevices.addAll(blinds)
                }
                else -> _uiState.value = ScanBlindState.NetworkError
            }
        }
    }

    // Dialog stuff
    fun onCloseExistingBlindDialog() {
        // Drops any open connection, so dismissing the existing-blind dialog does not leave a
        // blind connected.
        removeJogDevice()
        _uiState.value = ScanBlindState.Initial
    }

    /**
     * Entry point for a QR result. The MAC is upper-cased with Locale.US and matched by exact
     * string equality, so a stored MAC matches only in that upper-case form; a match shows
     * ExistingBlind and connects nothing.
     */
    fun deviceScanned(mac: String) {
        Timber.d("QR: $mac")
        val blind = Blind(
            mac = mac.uppercase(Locale.US),
            name = "unknown",
            motorType = MotorType.UNKNOWN
        )
        val knownDevice = doWeKnow(blind)
        if (knownDevice != null) {
            trackingManager.logBlindSetupFlowScanStatus("blindAlreadyAdded", blind.mac)
            _uiState.value = ScanBlindState.ExistingBlind
        } else {
            _uiState.value = ScanBlindState.ScanningBlind
            addJogDeviceAndConnect(blind)
        }
    }

    /**
     * Returns the first pair with an equal MAC, or null when knownDevices is empty or holds no
     * match.
     */
    private fun doWeKnow(newBlind: Blind): Pair<Blind, Room>? {
        return knownDevices.firstOrNull {
            it.first.mac == newBlind.mac
        }
    }

    // Jogging
    fun juggle() {
        // With no connection, the log gets a null MAC and no command is sent.
        trackingManager.logBlindSetupFlowStep("jogDevice", macAddress = jogConnection?.device?.bluetoothDevice?.address)
        jogConnection?.sendWriteCommand(BlissCommands.speed100)
    }

    /**
     * Registers the connect listener and asks conMan to connect; does nothing while jogConnection
     * is null.
     */
    fun connectJogDevice() {
        jogConnection?.connectDevice()
    }

    // Scanning
    private var shouldRetryBlindScanning = true

    /**
     * Runs the not-found timeout on the main thread; a connection, an unsupported brand or an
     * unusable ID reply cancels it with removeCallbacksAndMessages(null).
     */
    private val retryHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Restarts the attempt from scratch: it stops this view model's own scan and closes the old
     * connection, then uses the Android device type to decide whether to scan or connect.
     */
    fun addJogDeviceAndConnect(blind: Blind) {
        _uiState.value = ScanBlindState.ScanningBlind

        if (isScanning) {
            scanManager.stopScanning()
            isScanning = false
        }

        if (jogConnection != null) {
            removeJogDevice()
        }

        // BluetoothHelper().getDevice resolves the MAC to a Device; its Android type and name
        // decide the path below.
        val bluetoothDevice = BluetoothHelper().getDevice(blind.mac)
        val deviceType = bluetoothDevice.bluetoothDevice.type
        val deviceName = bluetoothDevice.bluetoothDevice.name
        blindToAdd = blind
        try {
            // The motor type comes from the advertised name; if findByName throws, motorType keeps
            // its previous value, such as UNKNOWN from deviceScanned, and setup continues.
            blind.motorType = MotorType.findByName(type = bluetoothDevice.bluetoothDevice.name)
            Timber.i("@@@@@@@@@@@@@@@@ Blind to add = $blindToAdd , name = $deviceName")
        } catch (e: Exception) {
            Timber.e("Could not find the name of bluetooth device in ScanContinuousViewModel with exception $e")
        }

        Timber.w("DeviceType: $deviceType")
        // An unknown device type is scanned for first instead of being connected directly
        if (deviceType == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
            // The scan is limited to this one MAC, and its results come back through onDeviceFound
            // and onScanFinished.
            scanManager.setFilters(listOf(blind.mac))
            scanManager.startScan(this)
            isScanning = true
        } else {
            // Also reached with an unknown type while a scan is already running; re-arming the
            // flag lets the next onScanFinished retry once more.
            shouldRetryBlindScanning = true
            jogConnection = JogConnection(conMan, bluetoothDevice).also {
                it.connectDevice()
            }
            // After 12000 ms the screen shows BlindNotFound, unless a connection, an unsupported
            // brand or an unusable ID reply has cancelled this callback first.
            retryHandler.postDelayed({
                trackingManager.logBlindSetupFlowScanStatus("blindNotFound", blindToAdd?.mac ?: "")
                _uiState.value = ScanBlindState.BlindNotFound
            }, 12000)
        }
    }

    /**
     * close() also unregisters the connect listener, so later connection events of the old Device
     * no longer run this view model's code.
     */
    private fun removeJogDevice() {
        jogConnection?.close()
        jogConnection = null
    }

    override fun onCleared() {
        // Pending timeouts are dropped first, so none of them can fire after the view model is
        // cleared.
        retryHandler.removeCallbacksAndMessages(null)
        if (isScanning) {
            scanManager.stopScanning()
            isScanning = false
        }
        // Only this blind's connection ends; close() would end every connection of the app.
        jogConnection?.disconnect()
        super.onCleared()
    }

    /**
     * Unlike addJogDeviceAndConnect, this calls setFilters() with no arguments and runs the scan
     * calls on Dispatchers.IO.
     */
    fun startScan() {
        val callback = this
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                scanManager.setFilters()
                scanManager.startScan(callback)
            }
        }
    }

    // Events
    fun onEvent(event: ScanContinuousUIEvent) {
        // Only the add and dismiss clicks tear the connection down and reset the screen; the other
        // two events only log a setup step.
        when (event) {
            is ScanContinuousUIEvent.ScanBlindClick -> {
                trackingManager.logBlindSetupFlowStep("scanBlind")
            }

            is ScanContinuousUIEvent.ScannedBlindAddClick -> {
                trackingManager.logBlindSetupFlowStep("addDevice", macAddress = jogConnection?.device?.bluetoothDevice?.address)
                dismissJogDialog()
            }

            is ScanContinuousUIEvent.DismissBlindClick -> {
                trackingManager.logBlindSetupFlowStep("blindScanned", macAddress = jogConnection?.device?.bluetoothDevice?.address)
                dismissJogDialog()
            }

            is ScanContinuousUIEvent.ScanBlindCancelClick -> {
                trackingManager.logBlindSetupFlowStep("scanBlind", macAddress = jogConnection?.device?.bluetoothDevice?.address)
            }
        }
    }

    /**
     * Shared by both dialog buttons: the connection closes before uiState returns to Initial.
     */
    private fun dismissJogDialog() {
        removeJogDevice()
        _uiState.value = ScanBlindState.Initial
    }

    /**
     * Acts only while blindToAdd is set. It restarts setup with a new Blind built from the found
     * device's address and name, falling back to UNKNOWN when the name matches no motor type.
     */
    override fun onDeviceFound(device: Device) {
        blindToAdd?.let {
            addJogDeviceAndConnect(
                blind = Blind(
                    mac = device.bluetoothDevice.address,
                    name = device.name ?: "",
                    motorType = runCatching { MotorType.findByName(type = device.bluetoothDevice.name) }
                        .getOrDefault(MotorType.UNKNOWN)
                )
            )
        }
    }

    /**
     * Every scan error ends in BlindNotFound; error code 2 also makes scanManager restart the
     * adapter.
     */
    override fun onError(code: Int) {
        Timber.e("Error: $code")
        _uiState.value = ScanBlindState.BlindNotFound
        if (code == 2) {
            scanManager.restartAdapter()
        }
    }

    /**
     * Retries once: the flag is cleared before addJogDeviceAndConnect is called again, so a second
     * finish shows BlindNotFound unless the direct-connect branch has re-armed the flag.
     */
    override fun onScanFinished() {
        Timber.i("Scan Finished!")
        isScanning = false

        scanManager.finishScanning()

        if (shouldRetryBlindScanning) {
            blindToAdd?.let {
                shouldRetryBlindScanning = false
                addJogDeviceAndConnect(it)
                return
            }
        }
        _uiState.value = ScanBlindState.BlindNotFound
    }

    // Inner Classes
    inner class JogConnection(private val conMan: ConnectionManager, val device: Device) {
        /**
         * Counts D2 replies in decodeResponse and is reset to 0 each time the notification
         * callback runs.
         */
        var moves = 0

        /**
         * Receives every reply after addListeners, and the decoded string picks the next step: an
         * ID reply goes to mapStatusIDs, DA to the favourite-position query, and DB to a speed100
         * write and BlindFound. Null replies and strings that match no branch are ignored.
         */
        private val listener = response@{ response: ByteArray? ->
            if (response != null) {
                val decodedResponse = decodeResponse(response)
                Timber.i("decodedResponse = $decodedResponse")
                /*Response of Type [FF 01 02 03 DC ProductID ModelId MaximumLimitId CustomerId AppId]
                example ==>>> [FF 01 02 03 DC 16 17 4 16 1]*/
                if (decodedResponse.startsWith("[FF 01 02 03 DC")) {
                    mapStatusIDs(response = decodedResponse)
                } else if (decodedResponse == "DA") {
                    checkFavoritePosition()
                } else if (decodedResponse == "DB") {
                    // On DB the blind is jogged with speed100 and the screen shows BlindFound,
                    // which ends the query sequence.
                    sendWriteCommand(BlissCommands.speed100)
                    trackingManager.logBlindSetupFlowStep("jogDevice", macAddress = device.bluetoothDevice.address)
                    _uiState.value = ScanBlindState.BlindFound
                } else if (decodedResponse == JUGGLE_DONE) {
                    // Log the "Juggle" event
                    trackingManager.logBlindSetupFlowStep("jogDevice", macAddress = device.bluetoothDevice.address)
                    _uiState.value = ScanBlindState.BlindFound
                }
            }
        }

        /**
         * Runs on each connection change. On connect, a device whose brand differs from the app's
         * current brand is rejected, except a TUISS blind under BLINDS247, which falls through the
         * empty branch and continues.
         */
        private val conListener = conListener@{ con: Boolean ->
            if (con) {
                Timber.i(" -----    We are Connected!    ----- ")
                Timber.i(" -----  To: ${device.bluetoothDevice.address}  ----- ")
                Timber.i(" -----  To: ${device.bluetoothDevice.name}  ----- ")
                val blindType = runCatching { MotorType.findByName(type = device.bluetoothDevice.name) }
                    .getOrDefault(MotorType.UNKNOWN)
                if (Brand.currentBrand.name != blindType.getBrand().name) {
                    if (Brand.currentBrand == Brand.BLINDS247 && blindType.getBrand()
                            .name == Brand.TUISS.name
                    ) {
                    } else {
                        trackingManager.logBlindSetupFlowScanStatus("blindNotSupported", blindToAdd?.mac ?: "")
                        _uiState.value = ScanBlindState.BlindNotSupported
                        disconnect()
                        // Cancelling the timeout keeps BlindNotFound from replacing
                        // BlindNotSupported later.
                        retryHandler.removeCallbacksAndMessages(null)
                        return@conListener
                    }
                }
                // The reply listener is attached before notifications are enabled, so replies to
                // the commands sent in the notification callback reach it.
                addListeners()

                // Commands go out only in this request's callback, once notifications are enabled:
                // first the password create and login writes, then idStatus for second-generation
                // motors or speed100 for all others.
                conMan.request(
                    BluetoothRequest(
                        type = BluetoothRequest.TYPE.Notification,
                        device = device,
                        characteristic = BleCharacteristics.response,
                        callback = {
                            Timber.i(" ----     Notification!     ----")
                            trackingManager.logBlindSetupFlowScanStatus("blindFound", blindToAdd?.mac ?: "")
                            createPassword("xxxxxx")
                            enterPassword("xxxxxx")

                            moves = 0

                            Timber.i("Get DEVICE = ================= ${device.bluetoothDevice} , name = ${device.name}")

                            if (blindType.getGeneration() == MotorTypeGeneration.SECOND) {
                                sendWriteCommand(BlissCommands.idStatus)
                            } else {
                                sendWriteCommand(BlissCommands.speed100)
                            }
                        },
                        value = BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
                // Being connected cancels the not-found timeout, so from here the final state
                // comes from replies.
                retryHandler.removeCallbacksAndMessages(null)
            } else {
                Timber.w(" -----   We are Disconnected   ----- ")
                Timber.w(" ----- From: ${device.bluetoothDevice.address} ----- ")
                // A disconnect only detaches the reply listener; uiState is left as it was.
                removeListeners()
            }
        }

        /**
         * onConnect is registered before connecting so the connected event reaches conListener;
         * sendWriteCommand also calls this when the device is offline.
         */
        fun connectDevice() {
            device.onConnect(conListener)
            conMan.connect(device)
        }

        fun disconnect() {
            conMan.disconnect(device)
        }

        /**
         * removeJogDevice ends a connection through this method, while onCleared uses disconnect
         * instead.
         */
        fun close() {
            device.removeConnect(conListener)
            conMan.close()
        }

        // Queries
        private fun checkFavoritePosition() {
            // Sent when a DA reply arrives, continuing the sequence that mapStatusIDs starts with
            // its gen2SpeedStatus write.
            sendWriteCommand(BlissCommands.gen2FavoritePositionStatus)
        }

        private fun mapStatusIDs(response: String) {
            // Tokens are the reply's bytes in hex, as decodeResponse renders them, so "0C" is 12.
            // Fewer than five tokens end setup as BlindNotScanable and cancel the not-found
            // timeout.
            val switchedStatusOfIds = response
                .removePrefix("[FF 01 02 03 DC ")
                .removeSuffix("]")
                .split(" ")
                .map { it.toIntOrNull(16) }
            // Example: "[FF 01 02 03 DC 16 17 4 16 1]" gives the tokens 16, 17, 4, 16 and 1, read
            // as 22, 23, 4, 22 and 1. A token that is not hex becomes null and also fails this
            // check.
            if (switchedStatusOfIds.size < 5 || null in switchedStatusOfIds) {
                retryHandler.removeCallbacksAndMessages(null)
                trackingManager.logBlindSetupFlowScanStatus("blindNotConfigured", blindToAdd?.mac ?: "")
                _uiState.value = ScanBlindState.BlindNotScanable
                return
            }
            // After the check above, indexes 0 to 4 exist and are non-null; any tokens after the
            // fifth are ignored.
            val productIdToString: Int = switchedStatusOfIds[0]!!
            val modelIdToString: Int = switchedStatusOfIds[1]!!
            val maximumLimitIdToString: Int = switchedStatusOfIds[2]!!
            val customerIdToString: Int = switchedStatusOfIds[3]!!
            val appIdToString: Int = switchedStatusOfIds[4]!!

            Timber.i("Product id = $productIdToString; Model id = $modelIdToString; Maximum limit id = $maximumLimitIdToString; Customer id = $customerIdToString; App id $appIdToString")

            // The motor type from the advertised name, together with the product and model IDs,
            // selects the configured type. A null result, which also comes from a null blindToAdd,
            // leads to BlindNotScanable.
            val blindType = blindToAdd?.motorType?.getConfiguredBlindType(productIdToString, modelIdToString)

            if (blindType != null) {
                Timber.i("Returned blindType = $blindType")
                // blindToAdd is replaced by a copy that carries the type and IDs; later DA and DB
                // replies write into this new instance.
                blindToAdd = blindToAdd!!.copy(
                    type = blindType,
                    productId = productIdToString,
                    customerId = customerIdToString,
                    appId = appIdToString
                )

                // The next query in the sequence; the not-found timeout stays armed only if no
                // connection has cancelled it.
                sendWriteCommand(BlissCommands.gen2SpeedStatus)
            } else {
                retryHandler.removeCallbacksAndMessages(null)
                trackingManager.logBlindSetupFlowScanStatus("blindNotConfigured", blindToAdd?.mac ?: "")
                _uiState.value = ScanBlindState.BlindNotScanable
            }
        }

        /**
         * When the device is offline, the bytes are dropped and a reconnect starts instead; the
         * caller is not told that the write did not happen.
         */
        fun sendWriteCommand(bytes: ByteArray) {
            if (device.isConnected()) {
                conMan.request(
                    BluetoothRequest(
                        type = BluetoothRequest.TYPE.Write,
                        device = device,
                        characteristic = BleCharacteristics.command,
                        callback = {},
                        value = bytes
                    )
                )
            } else {
                connectDevice()
            }
        }

        // Listeners
        private fun addListeners() {
            // An empty error handler is installed while connected; removeListeners clears it by
            // passing null.
            device.onResponse(listener)
            device.onError { }
        }

        private fun removeListeners() {
            device.removeResponse(listener)
            device.onError(null)
        }

        // Response Parsing
        private fun decodeResponse(bytes: ByteArray): String {
            // The first four bytes are treated as a header, as in FF 01 02 03, and list[0] is the
            // reply type; a reply of four bytes or fewer comes back as plain hex.
            val list: List<Byte> = bytes.drop(4)
            if (list.isEmpty()) return ByteUtils().toHexString(bytes)
            val byte: Byte? = list.first()
            if (byte == 0xD2.toByte()) {
                // Because moves is reset to 0 when notifications are enabled, the first D2 reply
                // already reaches 1 and returns JUGGLE_DONE.
                return if (++moves >= 1) JUGGLE_DONE else ""
            }

            if (byte == 0xDA.toByte()) {
                /* Format
                * FF 01 02 03 DA FavoriteStatus   ManualFavoritePositionSpeedPercent   AutomaticFavoritePositionSpeedPercent  [bytes: 1-255]
                * */
                if (list.size == 4) {
                    // Needs exactly four bytes after the header, so list[2] and list[3] index
                    // BlindSpeedOptions.values(); for example 02 and 00 set manual to values()[2]
                    // and timer to values()[0]. Out-of-range indexes, including the negative ones
                    // that signed bytes above 0x7F produce, leave the speed unchanged.
                    blindToAdd?.let {
                        BlindSpeedOptions.values().getOrNull(list[2].toInt())?.let { manual ->
                            it.speed.manual = manual
                        }
                        BlindSpeedOptions.values().getOrNull(list[3].toInt())?.let { timer ->
                            it.speed.timer = timer
                        }
                    }
                    return "DA"
                } else {
                    return ""
                }
            }

            /* Status all position -> handle all the positions */
            if (byte == 0xDB.toByte()) {
                // list[1] selects what follows: 01 means favourite positions, 02 means tilt and 03
                // means both; any other value still returns DB without changing the blind.
                if (list.size > 1) {
                    blindToAdd?.let { blind: Blind ->
                        if (list[1] == 0x01.toByte() || list[1] == 0x03.toByte()) {
                            // Double-servo blinds take the top bar from list[2] and the bottom bar
                            // from list[5]. Levels are byte/100, so 0x32 (50) gives 0.5; a missing
                            // byte skips that bar, and a null favoritePositions skips the add.
                            if (blind.isDoubleServo) {
                                list.getOrNull(2)?.let { top ->
                                    blind.favoritePositions?.add(
                                        FavoritePosition(
                                            type = BarType.TOP,
                                            level = top.toFloat() / 100
                                        )
                                    )
                                }
                                list.getOrNull(5)?.let { bottom ->
                                    blind.favoritePositions?.add(
                                        FavoritePosition(
                                            type = BarType.BOTTOM,
                                            level = bottom.toFloat() / 100
                                        )
                                    )
                                }
                            } else {
                                list.getOrNull(2)?.let { top ->
                                    blind.favoritePositions?.add(
                                        FavoritePosition(
                                            type = BarType.TOP,
                                            level = top.toFloat() / 100
                                        )
                                    )
                                }
                            }
                        }
                        if (list[1] == 0x02.toByte() || list[1] == 0x03.toByte()) {
                            // With flag 03 on a double-servo blind, list[5] sets both the bottom
                            // position and tiltOpen.
                            list.getOrNull(5)?.let { tilt ->
                                blind.tiltOpen = tilt.toFloat() / 100
                            }
                        }
                    }

                    // DB is returned even when blindToAdd is null, so listener still moves the
                    // screen to BlindFound.
                    return "DB"
                } else {
                    return ""
                }
            }
            // Other replies, including the DC ID reply, come back as ByteUtils hex text, which
            // listener matches against the ID-reply prefix.
            return ByteUtils().toHexString(bytes)
        }

        private fun createPassword(pwd: String) {
            sendWriteCommand(BlissCommands.createPassword(pwd))
        }

        private fun enterPassword(pwd: String) {
            sendWriteCommand(BlissCommands.login(pwd))
        }

    }

    companion object {
        /**
         * Marker returned by decodeResponse for D2 replies and compared in listener; it only has
         * to differ from every other decoded string.
         */
        private const val JUGGLE_DONE = "Juggle done"
    }

}
