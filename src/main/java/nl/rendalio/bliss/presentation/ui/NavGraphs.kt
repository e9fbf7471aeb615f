/*
 * Builds the app's navigation tree as one object of NavGraph values, each with a route string, a
 * start route and the destinations it holds. A graph may start at a screen or at another graph,
 * and may list child graphs in nestedNavGraphs, so root opens on blindSetup, which in turn opens
 * on scanBlind. Properties of a Kotlin object are initialised top to bottom, so a graph has to be
 * declared after every graph it refers to. Every destination that navArgs can resolve arguments
 * for sits in blindSetup, settings or blindSettings.
 */
package nl.rendalio.bliss.presentation.ui

import nl.rendalio.bliss.presentation.ui.destinations.AdvancedSettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameSettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindPreviewScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindSettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeDirectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeSelectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.DealerScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ForgotPasswordScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.HelpBlissScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.HelpTuissScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.LanguageScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.LimitAdjustmentScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ProfileScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RemoteScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomOrderScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomScenesScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomsFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ScanBlindScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SceneBlindsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SceneDoneScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SceneNameScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SceneThemeScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SettingsBlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SignInScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SignUpScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ThemeScreenDestination

/**
 * Being a single object, it lets graphs refer to one another as plain properties that share one
 * instance each.
 */
object NavGraphs {

	// Declared first: blindSetup nests this graph and starts from it
	val scanBlind = NavGraph(
		route = "scan_blind",
		startRoute = ScanBlindScreenDestination,
		destinations = listOf(ScanBlindScreenDestination)
	)

	/**
	 * Starts on the scanBlind graph rather than on a screen, and also lists scanBlind in
	 * nestedNavGraphs, so the start graph is one of this graph's children. All five screens listed
	 * here have entries in navArgs.
	 */
	val blindSetup = NavGraph(
		route = "blind_setup",
		startRoute = scanBlind,
		destinations = listOf(
			BlindNameAndRoomScreenDestination,
			BlindPreviewScreenDestination,
			BlindSpeedScreenDestination,
			BlindTypeDirectionGen1ScreenDestination,
			BlindTypeSelectionGen1ScreenDestination
		),
		nestedNavGraphs = listOf(scanBlind)
	)

	/**
	 * SceneThemeScreenDestination is the start route yet comes last in the list, so list order
	 * does not give the order of the flow.
	 */
	val sceneSetup = NavGraph(
		route = "scene_setup",
		startRoute = SceneThemeScreenDestination,
		destinations = listOf(
			SceneBlindsScreenDestination,
			SceneDoneScreenDestination,
			SceneNameScreenDestination,
			SceneThemeScreenDestination
		)
	)

	/**
	 * Groups password recovery with sign-in, while sign-up gets its own graph below.
	 */
	val signIn = NavGraph(
		route = "sign_in",
		startRoute = SignInScreenDestination,
		destinations = listOf(
			ForgotPasswordScreenDestination, SignInScreenDestination
		)
	)

	/**
	 * This graph and the dealer, language and theme graphs each hold a single screen, which is
	 * also their start route.
	 */
	val signUpScreen = NavGraph(
		route = "sign_up",
		startRoute = SignUpScreenDestination,
		destinations = listOf(SignUpScreenDestination)
	)

	val dealerScreen = NavGraph(
		route = "dealer",
		startRoute = DealerScreenDestination,
		destinations = listOf(DealerScreenDestination)
	)

	val languageGraph = NavGraph(
		route = "language_graph",
		startRoute = LanguageScreenDestination,
		destinations = listOf(LanguageScreenDestination)
	)

	/**
	 * ProfileScreenDestination is the start, and both help screens share this graph with it.
	 */
	val profile = NavGraph(
		route = "profile",
		startRoute = ProfileScreenDestination,
		destinations = listOf(
			HelpBlissScreenDestination,
			HelpTuissScreenDestination,
			ProfileScreenDestination
		)
	)

	/**
	 * Four of these five screens have entries in navArgs. SettingsScreenDestination, the start
	 * route, has none.
	 */
	val settings = NavGraph(
		route = "settings",
		startRoute = SettingsScreenDestination,
		destinations = listOf(
			BlindFirmwareUpdateScreenDestination,
			RoomsFirmwareUpdateScreenDestination,
			RoomOrderScreenDestination,
			RoomScenesScreenDestination,
			SettingsScreenDestination
		)
	)

	val themeGraph = NavGraph(
		route = "theme_graph",
		startRoute = ThemeScreenDestination,
		destinations = listOf(ThemeScreenDestination)
	)

	/**
	 * Three of these six screens have navArgs entries: LimitAdjustment, SettingsBlindSpeed, and
	 * Remote through SettingsNavArgs. BlindSettingsScreenDestination is the start.
	 */
	val blindSettings = NavGraph(
		route = "blind_settings",
		startRoute = BlindSettingsScreenDestination,
		destinations = listOf(
			AdvancedSettingsScreenDestination,
			BlindNameSettingsScreenDestination,
			BlindSettingsScreenDestination,
			LimitAdjustmentScreenDestination,
			RemoteScreenDestination,
			SettingsBlindSpeedScreenDestination
		)
	)

	/**
	 * Declared last because it references blindSetup, which must already be initialised at this
	 * point. Its destinations list is empty and nestedNavGraphs holds only blindSetup, so of the
	 * graphs in this object only blindSetup and scanBlind sit beneath root. Any other graph would
	 * need to be listed here to join root's tree.
	 */
	val root = NavGraph(
		route = "root",
		startRoute = blindSetup,
		destinations = listOf(),
		nestedNavGraphs = listOf(blindSetup)
	)
}
