/*
 * Shows a camera scanner that reads codes and passes any text shaped like a colon-separated MAC
 * address to the view model, then shows a bottom sheet or a found-blind dialog depending on the
 * view model's state. The barcode callback, registered once on create, filters out repeats and
 * non-MAC text, beeps, and calls deviceScanned. On start the screen reloads blinds and runs
 * checkPermissions, which launches at most one missing prerequisite per call. Permission results
 * go into the view model's dialog queue, and each dialog's OK button runs the checks again.
 * lastScannedMAC is shared by the callback and the dismiss, retry, close and add handlers.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.monstarlab.permissions.getBluetoothPermissions
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.launch

import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.BottomSheetContentCard
import nl.rendalio.bliss.presentation.ui.designsystem.scaffold.AppMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.designsystem.scaffold.AppScaffold
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeSelectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.BlindDialog
import nl.rendalio.bliss.presentation.ui.dialogs.PermissionDialog
import nl.rendalio.bliss.presentation.ui.navigation.ScanBlindNavGraph
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle
import nl.rendalio.bliss.presentation.util.getRoundedDrawable
import nl.rendalio.bliss.presentation.util.defaultName
import nl.rendalio.bliss.presentation.util.defaultDirection
import nl.rendalio.bliss.presentation.util.openAppSettings
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.LocationHelper
import nl.rendalio.bluetooth.PermissionUtils

/**
 * Composes the scanner UI, then at most one state-driven overlay (sheet or found dialog), and then
 * one PermissionDialog per queued permission. The queue is reversed, so the last composed dialog,
 * drawn on top, is the first entry in the queue. The barcode view and beep manager come from the
 * caller; this screen only registers the callback and resumes and pauses the view.
 */
@Destination
@ScanBlindNavGraph(start = true)
@Composable
fun ScanBlindScreen(
    navigator: DestinationsNavigator,
    barcodeView: DecoratedBarcodeView,
    beepManager: BeepManager,
    scanViewModel: ScanContinuousViewModelBliss,
) {
    // Holds the last scanned text so the continuous decoder, which reports the same code on many
    // frames, acts on it only once. Every handler that closes a result resets it, so scanning the
    // same blind again is accepted.
    var lastScannedMAC by remember { mutableStateOf("") }

    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so state changes during that time
    // are applied on return.
    val uiState by scanViewModel.uiState.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()
    // Refusing the Hidden target keeps user gestures from closing the sheet, so onDismiss is the
    // intended way to close it.
    val sheetState = rememberModalBottomSheetState(confirmValueChange = { it != SheetValue.Hidden })

    // Cancel tells the view model first and then finishes the hosting activity; if the context is
    // not an Activity, only the event is sent.
    ScanBlindUI(barcodeView) {
        scanViewModel.onEvent(ScanContinuousUIEvent.ScanBlindCancelClick)
        (context as? Activity)?.finish()
    }

    // Based on state, show UI element
    when (uiState) {
        // Once per error, after composition; at the graph's start there is nothing to go up to, so
        // the setup closes.
        ScanBlindState.NetworkError -> LaunchedEffect(Unit) {
            if (!navigator.navigateUp()) (context as? Activity)?.finish()
        }

        ScanBlindState.ScanningBlind,
        ScanBlindState.BlindNotFound,
        ScanBlindState.BlindNotSupported,
        ScanBlindState.BlindNotScanable,
        ScanBlindState.ExistingBlind,
        -> {
            // Five states share one sheet, and the inner when maps each to a status. ScanningBlind
            // falls to the else branch and shows Connecting. Retry does nothing when blindToAdd is
            // null.
            BlindConnectionStatusBottomSheet(
                sheetState = sheetState,
                blindConnectionStatus = when (uiState) {
                    ScanBlindState.BlindNotFound -> BlindConnectionStatus.BlindNotFound
                    ScanBlindState.ExistingBlind -> BlindConnectionStatus.ExistingBlind
                    ScanBlindState.BlindNotSupported -> BlindConnectionStatus.BlindNotSupported
                    ScanBlindState.BlindNotScanable -> BlindConnectionStatus.BlindNotScanable
                    else -> BlindConnectionStatus.Connecting
                },
                onDismiss = {
                    lastScannedMAC = ""
                    scope.launch { sheetState.hide() }
                    scanViewModel.onCloseExistingBlindDialog()
                },
                onRetry = {
                    lastScannedMAC = ""
                    scanViewModel.blindToAdd?.let { scanViewModel.addJogDeviceAndConnect(it) }
                },
            )
        }

        ScanBlindState.BlindFound -> {
            // Throws if the view model enters BlindFound without setting blindToAdd, so blindToAdd
            // must be set before that state is emitted.
            val foundBlind = scanViewModel.blindToAdd!!
            BlindDialog(
                title = stringResource(id = R.string.setup_newBlindHasBeenFound),
                icon = foundBlind.type.getRoundedDrawable(foundBlind.motorType.getGeneration()),
                blindType = if (foundBlind.motorType.getGeneration() == MotorTypeGeneration.SECOND) {
                    foundBlind.type.defaultName(context)
                } else {
                    null
                },
                blindDirection = if (foundBlind.motorType.getGeneration() == MotorTypeGeneration.SECOND) {
                    foundBlind.type.defaultDirection(context)
                } else {
                    null
                },
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                onCloseClick = {
                    lastScannedMAC = ""
                    scanViewModel.onEvent(ScanContinuousUIEvent.DismissBlindClick)
                },
                neutralButtonText = stringResource(id = R.string.setup_jogRetryBtn),
                positiveButtonText = stringResource(id = R.string.setup_jogFoundBtn),
                neutralButtonClick = {
                    scanViewModel.juggle()
                },
                positiveButtonClick = {
                    lastScannedMAC = ""

                    scanViewModel.onEvent(ScanContinuousUIEvent.ScannedBlindAddClick)

                    if (foundBlind.motorType.getGeneration() == MotorTypeGeneration.FIRST) {
                        // FIRST-generation blinds go to type selection; every other generation
                        // goes directly to naming in CREATE mode.
                        navigator.navigate(BlindTypeSelectionGen1ScreenDestination(foundBlind))
                    } else {
                        navigator.navigate(BlindNameAndRoomScreenDestination(foundBlind, ScreenMode.CREATE))
                    }
                },
            )
        }

        else -> {
        }
    }

    // Everything that is required to start scanning for blinds
    val enableLocationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {},
    )
    // Neither settings result is read here. Whether location or Bluetooth was enabled is found out
    // the next time checkPermissions runs, either from onStart or from a permission dialog's OK
    // button.
    val enableBluetoothLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {},
    )
    // The first denied permission of the result is passed to the view model, so the Bluetooth
    // permissions, granted or denied as one group, show one dialog; a cancelled request's empty
    // map passes nothing.
    val bluetoothPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { perms ->
            perms.entries.firstOrNull { !it.value }?.let {
                scanViewModel.onPermissionResult(
                    permission = it.key,
                    isGranted = it.value
                )
            }
        },
    )
    // The camera result is forwarded whether it was granted or denied, so the view model decides
    // whether a dialog is queued.
    val cameraPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            scanViewModel.onPermissionResult(
                permission = Manifest.permission.CAMERA,
                isGranted = isGranted
            )
        }

    // Start observing barcode and check/request permissions
    DisposableEffectWithLifecycle(
        onCreate = {
            barcodeView.decodeContinuous(object : BarcodeCallback {
                // Example: "A4:C1:38:0F:22:7B" matches six hex pairs and triggers the beep and
                // deviceScanned. "A4-C1-38-0F-22-7B" fails the pattern but is still stored, so
                // later frames of that code are dropped without being checked again. A null result
                // or null text is ignored.
                override fun barcodeResult(result: BarcodeResult?) {
                    if (result?.text != null && result.text != lastScannedMAC) {
                        lastScannedMAC = result.text

                        if (lastScannedMAC.matches("^([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])$".toRegex())) {
                            beepManager.playBeepSoundAndVibrate()
                            // Passes the exact scanned string, with its original letter case, to
                            // the view model.
                            scanViewModel.deviceScanned(mac = lastScannedMAC)
                        }
                    }
                }
                // Candidate points are ignored; only completed decodes matter.
                override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {}
            })
        },
        onStart = {
            scanViewModel.loadBlinds()
            checkPermissions(
                context,
                bluetoothPermissionLauncher,
                cameraPermissionLauncher,
                enableLocationLauncher,
                enableBluetoothLauncher)
        },
        onResume = {
            barcodeView.resume()
            scanViewModel.connectJogDevice()
        },
        onPause = {
            barcodeView.pause()
        },
    )

    // Observe permission dialogs and handle them
    scanViewModel.visiblePermissionDialogQueue
        .reversed()
        .forEach { permission ->
            PermissionDialog(
                permission = permission,
                isPermanentlyDeclined = !ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission),
                onOkClick = {
                    scanViewModel.dismissPermissionDialog()
                    checkPermissions(
                        context,
                        bluetoothPermissionLauncher,
                        cameraPermissionLauncher,
                        enableLocationLauncher,
                        enableBluetoothLauncher)
                },
                onGoToAppSettingsClick = {
                    scanViewModel.dismissPermissionDialog()
                    (context as Activity).openAppSettings()
                },
            )
        }
}

// Check all permissions required to start scanning for a blind
private fun checkPermissions(
    context: Context,
    requestMultiplePermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    requestSinglePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    enableLocationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    enableBluetoothLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // Checks run in a fixed order: Bluetooth permissions, location (only below Android 12),
    // Bluetooth on, then camera. Each failing step launches its request and returns, so later
    // steps wait for a later call. For example, with Bluetooth off and the camera not granted, the
    // first call opens the Bluetooth enable request and the camera request comes on a later call.
    if (PermissionUtils().requirePermission(context, *getBluetoothPermissions().toTypedArray())) {
        // Permission for bluetooth/location needs to be granted, check again
        requestMultiplePermissionLauncher.launch(getBluetoothPermissions().toTypedArray())
        return
    }

    val locationHelper = LocationHelper()
    // The context must be an Activity or the cast throws. The location service is queried on every
    // call, even though its result only matters below Android 12.
    if (!locationHelper.isLocationEnabled(context as Activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Location needs to be enabled for Bluetooth to work (below Android 12)
        val enableLocationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        enableLocationLauncher.launch(enableLocationIntent)
        return
    }

    // Any one of the three conditions is enough to ask the user to turn Bluetooth on. A null LE
    // scanner is also treated as off, because scanning needs it.
    if (!BluetoothHelper().isBluetoothEnabled ||
        BluetoothAdapter.getDefaultAdapter().state == BluetoothAdapter.STATE_OFF ||
        BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner == null) {
        // Bluetooth is off, open dialog so user can enable Bluetooth
        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        enableBluetoothLauncher.launch(enableBluetoothIntent)
        return
    }

    // Camera is the last step, so no return is needed. When it is already granted, the call ends
    // without launching anything.
    if (PermissionUtils().requirePermission(context, Manifest.permission.CAMERA)) {
        requestSinglePermissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

/**
 * Lays the given view out full screen, with the help card drawn over its bottom edge. The close
 * action in the top bar calls onCancel.
 */
@Composable
fun ScanBlindUI(
    barcodeView: View,
    onCancel: () -> Unit,
) {
    AppScaffold(
        topBar = {
            AppMediumTopAppBar(
                title = stringResource(R.string.setup_title),
                actions = {
                    AppButton(
                        type = ButtonType.TEXT_BUTTON,
                        icon = R.drawable.ic_close_compose,
                        onClick = onCancel,
                    )
                },
            )
        },
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The factory returns the caller's existing view instead of creating a new one. Its
            // decoding, resume and pause are therefore driven from ScanBlindScreen, not by this
            // composable.
            AndroidView(
                { barcodeView },
                Modifier.fillMaxSize()
            )

            ScanBlindHelp(
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

@Composable
fun ScanBlindHelp(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.setup_scanHeading),
    body: String = stringResource(R.string.setup_scanMsg),
) {
    // Only the top corners are rounded so the card sits flush against the bottom edge, like a
    // sheet.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium.copy(
            bottomStart = CornerSize(0),
            bottomEnd = CornerSize(0)
        ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
    ) {
        BottomSheetContentCard(
            modifier = Modifier.padding(gu(4)),
            title = title,
            body = body,
        )
    }
}

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun ScanBlindUIPreview() {
    // The preview renders only the help card; the scanner needs a live camera view, which a
    // preview cannot supply.
    HDTheme("") {
        ScanBlindHelp(modifier = Modifier)
    }
}
