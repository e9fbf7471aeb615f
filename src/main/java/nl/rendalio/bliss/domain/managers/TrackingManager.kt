/*
 * Declares the event-logging calls the app can make, with no behaviour of its own: each takes a
 * flow step, status or action as a free string, plus optional blind, scene, set or count details.
 * Defaults written here belong to the interface, so every implementation inherits them and cannot
 * declare its own.
 */
package nl.rendalio.bliss.domain.managers

import java.util.HashSet

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Scene

interface TrackingManager {
    fun logAppAppearance(theme: String)
    fun logAppLanguage(langCode: String)
    /**
     * All three arguments default to null, so callers may log any subset, even none, and the
     * implementation sees null for each one left out.
     */
    fun logLoginFlow(
        step: String? = null,
        loginStatus: String? = null,
        statusMessage: String? = null
    )

    fun logSignUpFlow(
        step: String? = null,
        signUpStatus: String? = null
    )

    fun logForgotPassFlow(
        step: String? = null,
        forgotPassStatus: String? = null
    )

    /**
     * Only step is required; entry, macAddress and blindType stay null unless given.
     */
    fun logBlindSetupFlowStep(
        step: String,
        entry: String? = null,
        macAddress: String? = null,
        blindType: String? = null
    )

    fun logBlindSetupFlowCancelFlow(cancelFlow: String)
    fun logBlindSetupFlowScanStatus(
        scanStatus: String,
        macAddress: String
    )

    /**
     * Because blind follows two defaulted parameters, a caller skipping step or cancelFlow must
     * pass blind by name, for example logFabricOpenFlow(step = s, blind = b).
     */
    fun logFabricOpenFlow(
        step: String? = null,
        cancelFlow: String? = null,
        blind: Blind
    )

    /**
     * Every parameter, blind included, is optional, so unlike the setup-flow calls this one can be
     * made with no arguments.
     */
    fun logFirmwareUpdateFlow(
        firmwareUpdateStatus: String? = null,
        blind: Blind? = null,
        statusMessage: String? = null,
        action: String? = null
    )

    fun logBlindLimitGen1(
        step: String? = null,
        action: String? = null,
        blind: Blind
    )

    fun logBlindLimitGen2(
        step: String? = null,
        action: String? = null,
        blind: Blind,
        limitMode: String
    )

    fun logRemoteSetupFlow(
        step: String? = null,
        cancelFlow: String? = null,
        blind: Blind
    )

    fun logBlindPreview(action: String)
    fun logFirmwareList(action: String)
    fun logTimerSyncFlow(
        timerSyncStatus: String,
        blind: Blind,
        statusMessage: String? = null
    )

    /**
     * didUpdate is a nullable Boolean, so null, true and false are three states an implementation
     * can tell apart.
     */
    fun logSceneNameEdit(
        action: String,
        didUpdate: Boolean? = null
    )

    fun logSceneThemeEdit(
        action: String,
        didUpdate: Boolean? = null
    )


    fun logRoomOrder(action: String)
    fun logSceneOverview(action: String)
    fun logSceneTimer(
        action: String,
        blindsIncluded: Int? = null,
        daysIncluded: Int? = null,
        timeOfDay: String? = null,
        timerType: String? = null
    )

    fun logProfile(
        action: String,
        shareType: Boolean? = null
    )

    fun logHomeForceUpdateDialog(action: String)
    fun logHomeTimerSyncDialog(action: String)
    fun logHome(action: String)
    fun logEditRoomName(action: String)
    fun logEditBlindName(action: String)
    fun logSceneSetupFlowCancelFlow(cancelFlow: String)
    fun logSceneSetupFlowStep(
        step: String,
        setOfMotorTypes: HashSet<String>? = null,
        setOfBlindTypes: HashSet<String>? = null,
        blindsIncluded: Int? = null,
        daysIncluded: Int? = null,
        timeOfDay: String? = null,
        timerType: String? = null
    )

    fun logSceneEdit(
        sceneEditStatus: String,
        setOfMotorTypes: HashSet<String>,
        setOfBlindTypes: HashSet<String>,
        blindsIncluded: Int
    )

    fun logBlindDeleteAndReset(blind: Blind)
    fun logBlindDelete(blind: Blind)
    fun logBlindSpeed(
        action: String,
        blind: Blind
    )

    fun logRemoteDelete(
        action: String,
        blind: Blind
    )

    fun logTimerSync(action: String)
    fun logDealer(code: String)
    /**
     * Both sets are required, so a caller with no motor or blind types passes empty sets rather
     * than null.
     */
    fun logManualControl(
        action: String,
        connected: Int,
        setOfMotorTypes: HashSet<String>,
        setOfBlindTypes: HashSet<String>
    )

    /**
     * Only statusMessage has a default, so a positional call must supply the six leading arguments
     * in this order.
     */
    fun logRoomMovement(
        scene: Scene,
        roomMovementStatus: String,
        motorTypes: HashSet<String>,
        blindTypes: HashSet<String>,
        blindsConnected: Int,
        blindsIncluded: Int,
        statusMessage: String? = null
    )
}
