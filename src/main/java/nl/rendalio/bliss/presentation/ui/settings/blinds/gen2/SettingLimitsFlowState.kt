package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

/**
 * The steps of the limit adjustment, in the order LimitAdjustmentViewModel.changeFlowState walks them.
 */
enum class SettingLimitsFlowState {
    SHOW_WARNING_DIALOG,
    SHOW_AUTO_MOVEMENT_DIALOG,
    CONNECTING_TO_BLIND,
    MOVE_TO_FULL_POSITION,
    SETTING_LIMITS,
}
