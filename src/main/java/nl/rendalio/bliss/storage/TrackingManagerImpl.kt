/*
 * Sends user-interaction analytics to Firebase Analytics, with one method per screen or flow of
 * the app, each gated by a consent check. Every method runs the same steps: read the consent flag
 * from PrefManager, return early if it is false, then fill a Bundle with parameters and pass it to
 * logEvent under an event name from the companion constants. The class keeps no state besides the
 * injected application context and PrefManager, so calls can arrive in any order and the flag is
 * re-read on every call. Blinds are flattened into keys such as mac_address, motor_type and
 * blind_type, uppercased. Sets of types are joined into one comma-separated string.
 */
package nl.rendalio.bliss.storage

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Scene
import timber.log.Timber

class TrackingManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val prefManager: PrefManager
): TrackingManager {

    companion object {
        // Preference holding the user's analytics consent; tracking is skipped when it is false
        private const val PREF_COMPLIANCE_USER_CHOICE = "complianceUserSpecifiedChoice"

        /**
         * Changing one of these strings changes the event name recorded in Firebase, so reports
         * built on the old name stop receiving data from that method.
         */
        private const val EVENT_BLIND_SETUP_FLOW = "blind_setup_flow"
        private const val EVENT_HOME_SCREEN = "home_screen"
        private const val EVENT_HOME_FORCE_UPDATE_DIALOG = "home_force_update_dialog"
        private const val EVENT_HOME_TIMER_SYNC_DIALOG = "home_timer_sync_dialog"
        private const val EVENT_FIRMWARE_UPDATE_FLOW = "firmware_update_flow"
        private const val EVENT_TIMER_SYNC_FLOW = "timer_sync_flow"
        private const val EVENT_TIMER_SYNC = "timer_sync"
        private const val EVENT_APP_LANGUAGE = "app_language"
        private const val EVENT_MANUAL_CONTROL = "manual_control"
        private const val EVENT_SCENE_SETUP_FLOW = "scene_setup_flow"
        private const val EVENT_SCENE_EDIT = "scene_edit"
        private const val EVENT_SCENE_OVERVIEW = "scene_overview"
        private const val EVENT_SCENE_THEME_EDIT = "scene_theme_edit"
        private const val EVENT_SCENE_NAME_EDIT = "scene_name_edit"
        private const val EVENT_SCENE_TIMER = "scene_timer"
        private const val EVENT_BLIND_PREVIEW = "blind_preview"
        /**
         * This and the next constant hold the same "blind_setup_flow" string as
         * EVENT_BLIND_SETUP_FLOW. Step, scan-status and cancel records therefore land in one event
         * and are told apart only by their step, scan_status or cancel_flow key.
         */
        private const val EVENT_BLIND_SETUP_FLOW_SCAN_STATUS = "blind_setup_flow"
        private const val EVENT_BLIND_SETUP_FLOW_CANCEL_FLOW = "blind_setup_flow"
        private const val EVENT_CHOOSE_APPEARANCE_SCREEN = "app_appearance"
        private const val EVENT_DEALER_ACTIVATION_SCREEN = "dealer_activation"
        private const val EVENT_PROFILE_SCREEN = "profile_screen"
        private const val EVENT_SIGN_UP_FLOW = "signup_flow"
        private const val EVENT_LOGIN_FLOW = "login_flow"
        private const val EVENT_FORGOT_PASS_FLOW = "forgot_pass_flow"
        private const val EVENT_EDIT_BLIND_NAME = "edit_blind_name"
        private const val EVENT_ROOM_ORDER = "room_order"
        private const val EVENT_EDIT_ROOM_NAME = "edit_room_name"
        private const val EVENT_REMOTE_DELETE = "remote_delete"
        private const val EVENT_BLIND_SPEED = "blind_speed"
        private const val EVENT_BLIND_LIMIT_GEN1 = "blind_limit_gen1"
        private const val EVENT_BLIND_LIMIT_GEN2 = "blind_limit_gen2"
        private const val EVENT_REMOTE_SETUP = "remote_setup_flow"
        private const val EVENT_BLIND_DELETE = "blind_delete"
        private const val EVENT_BLIND_DELETE_AND_RESET = "blind_delete_and_reset"
        private const val EVENT_FABRIC_OPEN_FLOW = "fabric_open_flow"
        private const val EVENT_FIRMWARE_LIST = "firmware_list"
        private const val EVENT_ROOM_MOVEMENT = "room_movement"
    }

    /**
     * Records a manual control action, with the number of connected blinds and the motor and blind
     * types involved.
     */
    override fun logManualControl(
        action: String,
        connected: Int,
        setOfMotorTypes: HashSet<String>,
        setOfBlindTypes: HashSet<String>
    ) {

        // True is passed as the fallback value, so logging goes ahead unless PrefManager returns
        // false for this key; only a stored false stops it.
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        // Unlike the other methods, this one writes a debug line in both branches, so the Timber
        // output shows the consent decision for every manual control event.
        if (!uC) {
            Timber.d("compliance boolean is false and logManuanControl will log nothing")
            return
        } else {
            Timber.d("We can use analytics as compliance is true")
        }

        // getInstance is called per event rather than kept in a field; the library returns its
        // shared instance for the process each time.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        // The count goes in as a String here, so 3 becomes "3". logRoomMovement stores
        // blinds_connected with putInt, so the same key carries different types across events.
        bundle.putString("blinds_connected", connected.toString())
        // joinToString uses ", " as its separator and uppercase uses the root locale. A set
        // {"gen1", "gen2"} becomes "GEN1, GEN2", in HashSet iteration order, which is not fixed.
        // An empty set becomes an empty string.
        bundle.putString("motor_type", setOfMotorTypes.joinToString { it.uppercase() })
        bundle.putString("blind_type", setOfBlindTypes.joinToString { it.uppercase() })
        firebaseAnalytics.logEvent(EVENT_MANUAL_CONTROL, bundle)
    }

    /**
     * Records the code entered on the dealer activation screen, sent as given under the code key.
     */
    override fun logDealer(code: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("code", code)
        firebaseAnalytics.logEvent(EVENT_DEALER_ACTIVATION_SCREEN, bundle)
    }

    /**
     * Records a profile screen action with an optional share flag.
     */
    override fun logProfile(action: String, shareType: Boolean?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        // putBoolean takes a non-null Boolean, so a null shareType leaves the share_type key out
        // of the bundle instead of storing a null.
        if (shareType != null) bundle.putBoolean("share_type", shareType)
        firebaseAnalytics.logEvent(EVENT_PROFILE_SCREEN, bundle)
    }

    /**
     * Records the chosen language code exactly as the caller passes it.
     */
    override fun logAppLanguage(langCode: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("lang_code", langCode)
        firebaseAnalytics.logEvent(EVENT_APP_LANGUAGE, bundle)
    }

    /**
     * Records the chosen appearance theme under the app_appearance event.
     */
    override fun logAppAppearance(theme: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("theme", theme)
        firebaseAnalytics.logEvent(EVENT_CHOOSE_APPEARANCE_SCREEN, bundle)
    }

    /**
     * Records a blind speed action with the blind's identity and its manual and timer speed
     * settings.
     */
    override fun logBlindSpeed(action: String, blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("mac_address", blind.mac)
        // Motor type and blind type are uppercased here the same way as in the set-based methods,
        // so per-blind and per-set events use matching casing.
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        // Both speeds are nullable. A null speed is stored as a null value under its key rather
        // than skipped, unlike the optional Boolean and Int parameters elsewhere.
        bundle.putString(
            "manual_speed",
            blind.speed.manual?.name
        )
        bundle.putString(
            "timer_speed",
            blind.speed.timer?.name
        )
        firebaseAnalytics.logEvent(EVENT_BLIND_SPEED, bundle)
    }

    /**
     * Records an action on the room name edit screen.
     */
    override fun logEditRoomName(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_EDIT_ROOM_NAME, bundle)
    }

    override fun logEditBlindName(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_EDIT_BLIND_NAME, bundle)
    }

    /**
     * Records deletion of a blind, identified by its MAC address and its uppercased motor and
     * blind types.
     */
    override fun logBlindDelete(blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        firebaseAnalytics.logEvent(EVENT_BLIND_DELETE, bundle)
    }

    /**
     * Takes the same parameters as logBlindDelete but logs them under a separate event, so plain
     * deletes and delete-with-reset can be counted apart.
     */
    override fun logBlindDeleteAndReset(blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        firebaseAnalytics.logEvent(EVENT_BLIND_DELETE_AND_RESET, bundle)
    }

    override fun logRoomOrder(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_ROOM_ORDER, bundle)
    }

    /**
     * Records a step or a cancellation in the remote setup flow. Both step and cancelFlow are
     * nullable, and a null one is still put as a null-valued key.
     */
    override fun logRemoteSetupFlow(step: String?, cancelFlow: String?, blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("cancelFlow", cancelFlow)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("blind_type", blind.type.value.uppercase())
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        firebaseAnalytics.logEvent(EVENT_REMOTE_SETUP, bundle)
    }

    /**
     * Records a remote deletion action along with the blind the remote belongs to.
     */
    override fun logRemoteDelete(action: String, blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        firebaseAnalytics.logEvent(EVENT_REMOTE_DELETE, bundle)
    }

    /**
     * Records a step or a cancellation in the fabric open flow. The bundle carries the blind's MAC
     * address and motor type.
     */
    override fun logFabricOpenFlow(step: String?, cancelFlow: String?, blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("cancelFlow", cancelFlow)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        firebaseAnalytics.logEvent(EVENT_FABRIC_OPEN_FLOW, bundle)
    }

    /**
     * Records a step or action while limits are set on a blind; the Gen1 and Gen2 variants go to
     * separate events.
     */
    override fun logBlindLimitGen1(step: String?, action: String?, blind: Blind) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("step", step)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        firebaseAnalytics.logEvent(EVENT_BLIND_LIMIT_GEN1, bundle)
    }

    /**
     * Adds the caller's limitMode string under limit_mode, alongside the step, action, MAC address
     * and motor type.
     */
    override fun logBlindLimitGen2(step: String?, action: String?, blind: Blind, limitMode: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("step", step)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("limit_mode", limitMode)
        firebaseAnalytics.logEvent(EVENT_BLIND_LIMIT_GEN2, bundle)
    }

    /**
     * Records an action on the home screen.
     */
    override fun logHome(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_HOME_SCREEN, bundle)
    }

    /**
     * Records an action in the force-update dialog on the home screen.
     */
    override fun logHomeForceUpdateDialog(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_HOME_FORCE_UPDATE_DIALOG, bundle)
    }

    /**
     * Records an action in the timer sync dialog on the home screen.
     */
    override fun logHomeTimerSyncDialog(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_HOME_TIMER_SYNC_DIALOG, bundle)
    }

    /**
     * Records the outcome of moving a room or activating a scene, with counts of connected and
     * included blinds and an optional status message.
     */
    override fun logRoomMovement(
        scene: Scene,
        roomMovementStatus: String,
        motorTypes: HashSet<String>,
        blindTypes: HashSet<String>,
        blindsConnected: Int,
        blindsIncluded: Int,
        statusMessage: String?
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("room_movement_status", roomMovementStatus)
        bundle.putString(
            "motor_type", motorTypes.joinToString { it.uppercase() }
        )
        bundle.putString("blind_type", blindTypes.joinToString { it.uppercase() })
        // Both counts are stored as Ints, so blinds_connected is numeric in this event.
        bundle.putInt("blinds_connected", blindsConnected)
        bundle.putInt("blinds_included", blindsIncluded)
        // The movement type comes from case-sensitive substring checks on the scene name, in this
        // order. "Open Living Room" gives roomOpen and "Close All" gives roomClose. "Evening" or
        // "open bedroom" gives sceneActivate. A name containing both words gives roomOpen, because
        // the first match wins.
        if (scene.name.contains("Open"))
            bundle.putString("movement_type", "roomOpen")
        else if (scene.name.contains("Close"))
            bundle.putString("movement_type", "roomClose")
        else
            bundle.putString("movement_type", "sceneActivate")

        // statusMessage may be null, in which case a null value is stored under status_message.
        bundle.putString("status_message", statusMessage)

        firebaseAnalytics.logEvent(EVENT_ROOM_MOVEMENT, bundle)
    }

    /**
     * Records firmware update progress with the blind's identity and its current and latest
     * firmware code and version.
     */
    override fun logFirmwareUpdateFlow(
        firmwareUpdateStatus: String?,
        blind: Blind?,
        statusMessage: String?,
        action: String?
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("firmware_update_status", firmwareUpdateStatus)
        // Every argument, including the blind, is nullable. A null blind turns mac_address,
        // motor_type and blind_type into null values through the safe-call chains instead of
        // throwing.
        bundle.putString("mac_address", blind?.mac)
        bundle.putString("motor_type", blind?.motorType?.name?.uppercase())
        bundle.putString("blind_type", blind?.type?.value?.uppercase())
        // All four firmware fields come from softwareVersion. A null software version nulls
        // all of them while the MAC and types may still be set.
        bundle.putString(
            "current_firmware_code",
            blind?.softwareVersion?.currentFirmwareCode
        )
        bundle.putString(
            "current_firmware_version",
            blind?.softwareVersion?.currentFirmwareVersion
        )
        bundle.putString(
            "latest_firmware_code",
            blind?.softwareVersion?.latestFirmwareCode
        )
        bundle.putString(
            "latest_firmware_version",
            blind?.softwareVersion?.latestFirmwareVersion
        )
        bundle.putString("status_message", statusMessage)
        bundle.putString("action", action)

        firebaseAnalytics.logEvent(EVENT_FIRMWARE_UPDATE_FLOW, bundle)
    }

    /**
     * Records an action on the firmware list.
     */
    override fun logFirmwareList(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_FIRMWARE_LIST, bundle)
    }

    /**
     * Records a timer sync action. logTimerSyncFlow below carries per-blind status instead.
     */
    override fun logTimerSync(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_TIMER_SYNC, bundle)
    }

    /**
     * Records the result of syncing timers to one blind, with its identity and an optional status
     * message.
     */
    override fun logTimerSyncFlow(timerSyncStatus: String, blind: Blind, statusMessage: String?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("timer_sync_status", timerSyncStatus)
        bundle.putString("mac_address", blind.mac)
        bundle.putString("motor_type", blind.motorType.name.uppercase())
        bundle.putString("blind_type", blind.type.value.uppercase())
        bundle.putString("status_message", statusMessage)

        firebaseAnalytics.logEvent(EVENT_TIMER_SYNC_FLOW, bundle)
    }

    /**
     * Records a sign-up step and status. Both are nullable and stored as given, nulls included.
     */
    override fun logSignUpFlow(step: String?, signUpStatus: String?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if(!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("signup_status", signUpStatus)
        firebaseAnalytics.logEvent(EVENT_SIGN_UP_FLOW, bundle)
    }

    /**
     * Records a login step, status and optional message under the login_flow event.
     */
    override fun logLoginFlow(step: String?, loginStatus: String?, statusMessage: String?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("login_status", loginStatus)
        bundle.putString("status_message", statusMessage)
        firebaseAnalytics.logEvent(EVENT_LOGIN_FLOW, bundle)
    }

    /**
     * Records a forgot-password step and status.
     */
    override fun logForgotPassFlow(step: String?, forgotPassStatus: String?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("forgot_pass_status", forgotPassStatus)
        firebaseAnalytics.logEvent(EVENT_FORGOT_PASS_FLOW, bundle)
    }

    /**
     * Records an action on the blind preview.
     */
    override fun logBlindPreview(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_BLIND_PREVIEW, bundle)
    }

    /**
     * Records a step in the blind setup flow. Entry, macAddress and blindType arrive as raw
     * strings, so no uppercasing is applied here, unlike the Blind-based methods.
     */
    override fun logBlindSetupFlowStep(
        step: String,
        entry: String?,
        macAddress: String?,
        blindType: String?
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        bundle.putString("entry", entry)
        bundle.putString("mac_address", macAddress)
        bundle.putString("blind_type", blindType)
        firebaseAnalytics.logEvent(EVENT_BLIND_SETUP_FLOW, bundle)
    }

    /**
     * Records a scan result during blind setup, tied to the scanned MAC address.
     */
    override fun logBlindSetupFlowScanStatus(scanStatus: String, macAddress: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("scan_status", scanStatus)
        bundle.putString("mac_address", macAddress)
        // This resolves to the same "blind_setup_flow" event as logBlindSetupFlowStep, so the
        // record is recognised by its scan_status key rather than a step key.
        firebaseAnalytics.logEvent(EVENT_BLIND_SETUP_FLOW_SCAN_STATUS, bundle)
    }

    /**
     * Records cancellation of the blind setup flow.
     */
    override fun logBlindSetupFlowCancelFlow(cancelFlow: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("cancel_flow", cancelFlow)
        // This also resolves to "blind_setup_flow"; the cancel_flow key marks these records as
        // cancellations.
        firebaseAnalytics.logEvent(EVENT_BLIND_SETUP_FLOW_CANCEL_FLOW, bundle)
    }

    /**
     * Records a scene timer action with optional counts of blinds and days and the timer's time of
     * day and type.
     */
    override fun logSceneTimer(
        action: String,
        blindsIncluded: Int?,
        daysIncluded: Int?,
        timeOfDay: String?,
        timerType: String?
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        // The Int parameters are put only when non-null, because putInt takes a primitive. The
        // string parameters below are put even when null.
        if (blindsIncluded != null) bundle.putInt("blinds_included", blindsIncluded)
        if (daysIncluded != null) bundle.putInt("days_included", daysIncluded)
        bundle.putString("time_of_day", timeOfDay)
        bundle.putString("timer_type", timerType)
        firebaseAnalytics.logEvent(EVENT_SCENE_TIMER, bundle)
    }

    /**
     * Records a scene name edit action and, when known, whether an update happened.
     */
    override fun logSceneNameEdit(action: String, didUpdate: Boolean?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        if (didUpdate != null) bundle.putBoolean("did_update", didUpdate)
        firebaseAnalytics.logEvent(EVENT_SCENE_NAME_EDIT, bundle)
    }

    /**
     * Has the same shape as logSceneNameEdit, logged under the scene theme edit event.
     */
    override fun logSceneThemeEdit(action: String, didUpdate: Boolean?) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        if (didUpdate != null) bundle.putBoolean("did_update", didUpdate)
        firebaseAnalytics.logEvent(EVENT_SCENE_THEME_EDIT, bundle)
    }

    /**
     * Records an action on the scene overview.
     */
    override fun logSceneOverview(action: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("action", action)
        firebaseAnalytics.logEvent(EVENT_SCENE_OVERVIEW, bundle)
    }

    /**
     * Writes to the same scene_setup_flow event as logSceneSetupFlowStep, marked by the
     * cancel_flow key instead of a step key.
     */
    override fun logSceneSetupFlowCancelFlow(cancelFlow: String) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("cancel_flow", cancelFlow)
        firebaseAnalytics.logEvent(EVENT_SCENE_SETUP_FLOW, bundle)
    }

    /**
     * Records a step in the scene setup flow. Every parameter except step is optional, so the
     * bundle holds only the details the caller supplies for the current step.
     */
    override fun logSceneSetupFlowStep(
        step: String,
        setOfMotorTypes: HashSet<String>?,
        setOfBlindTypes: HashSet<String>?,
        blindsIncluded: Int?,
        daysIncluded: Int?,
        timeOfDay: String?,
        timerType: String?
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("step", step)
        // A null set leaves its key out entirely, while an empty set still writes motor_type or
        // blind_type as an empty string.
        if (setOfMotorTypes != null)
            bundle.putString("motor_type", (setOfMotorTypes).joinToString { it.uppercase() })
        if (setOfBlindTypes != null )
            bundle.putString("blind_type", (setOfBlindTypes).joinToString { it.uppercase() })
        if (blindsIncluded != null) bundle.putInt("blinds_included", blindsIncluded)
        if (daysIncluded != null) bundle.putInt("days_included", daysIncluded)
        bundle.putString("time_of_day", timeOfDay)
        bundle.putString("timer_type", timerType)
        firebaseAnalytics.logEvent(EVENT_SCENE_SETUP_FLOW, bundle)
    }

    /**
     * Records the result of editing a scene, with the joined motor and blind types and the number
     * of blinds included.
     */
    override fun logSceneEdit(
        sceneEditStatus: String,
        setOfMotorTypes: HashSet<String>,
        setOfBlindTypes: HashSet<String>,
        blindsIncluded: Int
    ) {
        val uC = prefManager.getBoolean(PREF_COMPLIANCE_USER_CHOICE, true)

        if (!uC) {
            return
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("scene_edit_status", sceneEditStatus)
        bundle.putString(
            "motor_type", setOfMotorTypes.joinToString { it.uppercase() }
        )
        bundle.putString(
            "blind_type", setOfBlindTypes.joinToString { it.uppercase() }
        )
        // blinds_included is an Int here, matching logRoomMovement and the optional Int in the
        // scene setup and timer events.
        bundle.putInt("blinds_included", blindsIncluded)
        firebaseAnalytics.logEvent(EVENT_SCENE_EDIT, bundle)
    }


}
