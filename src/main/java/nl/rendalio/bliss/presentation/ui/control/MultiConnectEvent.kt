/*
 * Defines the user actions the multi-connect control screen can report, as one closed family of
 * event types. Singleton objects stand for actions with no data, while data classes carry the
 * values the action needs, such as slider positions, a blind or a bar type.
 */
package nl.rendalio.bliss.presentation.ui.control

import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind

/**
 * Because the class is sealed, a `when` over it without an `else` must name every subclass, so
 * adding an event forces each such handler to cover it.
 */
sealed class MultiConnectEvent {
    object CloseButtonClick : MultiConnectEvent()
    /**
     * Carries the top and bottom positions together, so both values from one drag arrive in a
     * single event.
     */
    data class SliderDualMove(
        val topPosition: Float,
        val bottomPosition: Float
    ) :
        MultiConnectEvent()

    data class SliderBottomMove(
        val position: Float
    ) :
        MultiConnectEvent()

    data class SliderMove(
        val position: Float
    ) :
        MultiConnectEvent()

    /**
     * The tilt is a whole-number angle, unlike the Float slider positions above.
     */
    data class SliderTiltMove(
        val tiltAngle: Int
    ) : MultiConnectEvent()

    data class CheckSpeedClick(val blind: Blind) : MultiConnectEvent()
    object StopButtonClick : MultiConnectEvent()
    object PreciseInputButtonClick : MultiConnectEvent()
    object DoneButtonClick : MultiConnectEvent()
    data class SetSpeedClick(val blind: Blind) : MultiConnectEvent()

    /**
     * Each button event carries a BarType, so one event type can serve every bar.
     */
    data class UpButtonClick(val barType: BarType) : MultiConnectEvent()
    data class DownButtonClick(val barType: BarType) : MultiConnectEvent()
    data class UpButtonLongPress(val barType: BarType) : MultiConnectEvent()
    data class DownButtonLongPress(val barType: BarType) : MultiConnectEvent()

    object LimitsSetButtonClick : MultiConnectEvent()
    object LimitsCancelButtonClick : MultiConnectEvent()
    object ArrowGroupButtonClick : MultiConnectEvent()

    data class FabricOpenButtonClick(val blindFabricOpen: Boolean) : MultiConnectEvent()
    object FabricOpenSetButtonClick : MultiConnectEvent()
    object FabricOpenLaterButtonClick : MultiConnectEvent()

    /**
     * Bundles the target Blind with its precise position data in one confirmation event.
     */
    data class PreciseInputConfirmButtonClick(
        val blind: Blind,
        val precisePositionEventData: PrecisePositionEventData
    ) : MultiConnectEvent()


    object PreciseInputFieldClick : MultiConnectEvent()
    object PreciseInputMinusButtonClick : MultiConnectEvent()
    object PreciseInputPlusButtonClick : MultiConnectEvent()
    object PreciseInputCloseButtonClick : MultiConnectEvent()

    /**
     * The favorite actions carry no data.
     */
    object FavoriteButtonClick : MultiConnectEvent()
    object FavoriteSetButtonClick : MultiConnectEvent()
    object FavoriteButtonLongPress : MultiConnectEvent()
    object FavoriteUpdateButtonClick : MultiConnectEvent()
    object FavoriteDeleteButtonClick : MultiConnectEvent()
    object FavoriteCancelButtonClick : MultiConnectEvent()
    object FavoriteCloseButtonClick : MultiConnectEvent()
}
