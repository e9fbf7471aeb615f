/*
 * Turns a navigation arguments class into the typed argument object for its screen, read from
 * either a SavedStateHandle or a NavBackStackEntry. The reified extensions capture the requested
 * type as a Class and pass it to the matching navArgs function. That function picks the
 * destination whose argsFrom parses that container. Both navArgs functions hold the same twelve
 * class-to-destination pairs, so a new arguments class must be added to each, or requests for it
 * through the other container kind will throw. A class with no entry reaches error, which throws
 * IllegalStateException naming the class.
 */
package nl.rendalio.bliss.presentation.ui

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import nl.rendalio.bliss.presentation.ui.destinations.BlindFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindPreviewScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeDirectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeSelectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.LimitAdjustmentScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RemoteScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomOrderScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomScenesScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomsFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SettingsBlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateScreenNavArgs
import nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateScreenNavArgs
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentScreenNavArgs
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.SettingsNavArgs
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderScreenNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomScreenNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeDirectionGen1ScreenNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ScreenNavArgs

/**
 * Lets a caller write handle.navArgs<RoomOrderScreenNavArgs>(). Because T is reified,
 * T::class.java here is the real class chosen at the call site, not an erased type.
 */
inline fun <reified T> SavedStateHandle.navArgs() = navArgs(T::class.java, this)

/**
 * Works the same way as the SavedStateHandle extension. The receiver's static type selects the
 * NavBackStackEntry overload of navArgs below.
 */
inline fun <reified T> NavBackStackEntry.navArgs() = navArgs(T::class.java, this)

/**
 * Matching is by exact Class equality, so a subclass or subtype of a listed arguments class is not
 * matched and falls to the else branch.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
	// The when yields a common supertype of all its branches, so the cast to T at the end cannot
	// be checked inside this generic function. A class paired with the wrong destination would
	// only show up where the caller uses the result as T.
	@Suppress("UNCHECKED_CAST")
	val argument = when (argsClass) {
		BlindFirmwareUpdateScreenNavArgs::class.java -> BlindFirmwareUpdateScreenDestination.argsFrom(
			argsContainer
		)

		RoomsFirmwareUpdateScreenNavArgs::class.java -> RoomsFirmwareUpdateScreenDestination.argsFrom(
			argsContainer
		)

		// Requests for SettingsNavArgs are parsed by RemoteScreenDestination, so changing that
		// screen's arguments changes what these callers receive.
		SettingsNavArgs::class.java -> RemoteScreenDestination.argsFrom(argsContainer)
		LimitAdjustmentScreenNavArgs::class.java -> LimitAdjustmentScreenDestination.argsFrom(
			argsContainer
		)

		// Some keys are NavArgs types nested in their own destination rather than separate
		// classes, but the key is still just the Class object.
		SettingsBlindSpeedScreenDestination.NavArgs::class.java -> SettingsBlindSpeedScreenDestination.argsFrom(
			argsContainer
		)

		RoomOrderScreenNavArgs::class.java -> RoomOrderScreenDestination.argsFrom(argsContainer)
		RoomScenesScreenDestination.NavArgs::class.java -> RoomScenesScreenDestination.argsFrom(
			argsContainer
		)

		BlindNameAndRoomScreenNavArgs::class.java -> BlindNameAndRoomScreenDestination.argsFrom(
			argsContainer
		)

		BlindPreviewNavArgs::class.java -> BlindPreviewScreenDestination.argsFrom(argsContainer)
		BlindSpeedScreenDestination.NavArgs::class.java -> BlindSpeedScreenDestination.argsFrom(
			argsContainer
		)

		BlindTypeDirectionGen1ScreenNavArgs::class.java -> BlindTypeDirectionGen1ScreenDestination.argsFrom(
			argsContainer
		)

		BlindTypeSelectionGen1ScreenNavArgs::class.java -> BlindTypeSelectionGen1ScreenDestination.argsFrom(
			argsContainer
		)

		else -> error("Class $argsClass is not a navigation arguments class!")
	}
	// Unknown classes never reach this cast, because the else branch has already thrown.
	return argument as T
}

/**
 * Holds the same pairs in the same order as the SavedStateHandle overload. Only the container type
 * handed to each argsFrom differs.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
	@Suppress("UNCHECKED_CAST")
	val argument = when (argsClass) {
		BlindFirmwareUpdateScreenNavArgs::class.java -> BlindFirmwareUpdateScreenDestination.argsFrom(
			argsContainer
		)

		RoomsFirmwareUpdateScreenNavArgs::class.java -> RoomsFirmwareUpdateScreenDestination.argsFrom(
			argsContainer
		)

		// Keeps the same SettingsNavArgs to RemoteScreenDestination pairing as the other overload.
		SettingsNavArgs::class.java -> RemoteScreenDestination.argsFrom(argsContainer)
		LimitAdjustmentScreenNavArgs::class.java -> LimitAdjustmentScreenDestination.argsFrom(
			argsContainer
		)

		SettingsBlindSpeedScreenDestination.NavArgs::class.java -> SettingsBlindSpeedScreenDestination.argsFrom(
			argsContainer
		)

		RoomOrderScreenNavArgs::class.java -> RoomOrderScreenDestination.argsFrom(argsContainer)
		RoomScenesScreenDestination.NavArgs::class.java -> RoomScenesScreenDestination.argsFrom(
			argsContainer
		)

		BlindNameAndRoomScreenNavArgs::class.java -> BlindNameAndRoomScreenDestination.argsFrom(
			argsContainer
		)

		BlindPreviewNavArgs::class.java -> BlindPreviewScreenDestination.argsFrom(argsContainer)
		BlindSpeedScreenDestination.NavArgs::class.java -> BlindSpeedScreenDestination.argsFrom(
			argsContainer
		)

		BlindTypeDirectionGen1ScreenNavArgs::class.java -> BlindTypeDirectionGen1ScreenDestination.argsFrom(
			argsContainer
		)

		BlindTypeSelectionGen1ScreenNavArgs::class.java -> BlindTypeSelectionGen1ScreenDestination.argsFrom(
			argsContainer
		)

		else -> error("Class $argsClass is not a navigation arguments class!")
	}
	return argument as T
}
