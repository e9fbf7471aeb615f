/*
 * Maps the app's domain enums (scene images, blind types, motor types, speed options) to display
 * strings and drawable IDs, and turns stored blind positions into readable percent and degree
 * text. The two blindPositionsText overloads build a BarType-to-percentage map from SceneSettings,
 * pick a layout by blind kind, and format values through toPercent and toDegree. Blind.isOutdated
 * depends on getMillisecondsFromTimestamp to turn the stored lastChecked string into epoch
 * milliseconds. The remaining helpers are independent: theme colour lookup, opening the app
 * settings screen, a press/release pointer modifier and a character-category check.
 */
package nl.rendalio.bliss.presentation.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import java.text.NumberFormat
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.SceneSettings
import nl.rendalio.bliss.models.hasTilt
import nl.rendalio.bliss.models.isBottomUp
import nl.rendalio.bliss.models.mapPositionToRelativeShangrilaPosition
import nl.rendalio.bliss.models.mapPositionToShangrilaTiltAngle
import nl.rendalio.bliss.network.util.DateDeserializer
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.RoomControlBoardingItem
import nl.rendalio.bluetooth.branding.Brand

/**
 * Returns the spinner drawable for every scene; the receiver is never read, and drawable below
 * does the same.
 */
fun Scene.thumbnail(): Int = R.drawable.ic_spinner

fun Scene.drawable(): Int = R.drawable.ic_spinner

/**
 * A null sceneImage or a code outside 0–7 falls through to the first default name, so code 3 gives
 * scene 4's name while code 9 gives scene 1's.
 */
fun Scene.defaultName(context: Context) = when (sceneImage?.code) {
    0 -> context.getString(R.string.scenes_scene1DefaultName)
    1 -> context.getString(R.string.scenes_scene2DefaultName)
    2 -> context.getString(R.string.scenes_scene3DefaultName)
    3 -> context.getString(R.string.scenes_scene4DefaultName)
    4 -> context.getString(R.string.scenes_scene5DefaultName)
    5 -> context.getString(R.string.scenes_scene6DefaultName)
    6 -> context.getString(R.string.scenes_scene7DefaultName)
    7 -> context.getString(R.string.scenes_scene8DefaultName)
    else -> context.getString(R.string.scenes_scene1DefaultName)
}

/**
 * Uses the same code-to-name table as Scene.defaultName, but reads the code directly from the
 * image, so there is no null case.
 */
fun SceneImage.defaultName(context: Context) = when (code) {
    0 -> context.getString(R.string.scenes_scene1DefaultName)
    1 -> context.getString(R.string.scenes_scene2DefaultName)
    2 -> context.getString(R.string.scenes_scene3DefaultName)
    3 -> context.getString(R.string.scenes_scene4DefaultName)
    4 -> context.getString(R.string.scenes_scene5DefaultName)
    5 -> context.getString(R.string.scenes_scene6DefaultName)
    6 -> context.getString(R.string.scenes_scene7DefaultName)
    7 -> context.getString(R.string.scenes_scene8DefaultName)
    else -> context.getString(R.string.scenes_scene1DefaultName)
}

/**
 * Age is counted in whole days by Long integer division, and it must be strictly greater than
 * days. With days = 7, an age of 7.9 days gives 7 > 7, which is false, while 8.1 days gives true.
 * A missing lastChecked counts as outdated. A timestamp that comes back as 0 measures the age from
 * the epoch.
 */
fun Blind.isOutdated(days: Int): Boolean {
    // 86,400,000 fits in Int; the subtraction above is Long, so the division stays Long.
    val millisecondsInOneDay = 1000 * 60 * 60 * 24
    return lastChecked?.let { (System.currentTimeMillis() - getMillisecondsFromTimestamp(it)) / millisecondsInOneDay > days }
        ?: true
}

/**
 * Builds a new formatter on each call. Without an explicit zone it reads the wall-clock text in
 * the device's default time zone. Returns 0 when parse yields no date.
 */
fun getMillisecondsFromTimestamp(timestamp: String?): Long {
    val format = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
    )
    // Before parsing, the text goes through the same EXTRA_FRACTION_DIGITS replacement that
    // DateDeserializer defines, with "$1" as the replacement, so the fraction matches the
    // six-digit pattern above.
    val date = format.parse(timestamp?.replace(DateDeserializer.EXTRA_FRACTION_DIGITS, "\$1"))
    return date?.time ?: 0
}

/**
 * First-generation motors get the Roman rounded icon whatever the blind type. Otherwise Duette
 * shares the top-down Duette icon, Plisse shares the top-down Plisse icon, and unlisted types fall
 * back to the roller icon.
 */
fun BlindType.getRoundedDrawable(generation: MotorTypeGeneration) =
    if (generation == MotorTypeGeneration.FIRST) {
        R.drawable.ic_blind_roman_rounded
    } else {
        when (this) {
            BlindType.Roller -> R.drawable.ic_blind_roller_rounded
            BlindType.Roman -> R.drawable.ic_blind_roman_rounded
            BlindType.DoubleRoller -> R.drawable.ic_blind_doubleroller_rounded
            BlindType.Duette -> R.drawable.ic_blind_duette_td_rounded
            BlindType.DuetteTopDown -> R.drawable.ic_blind_duette_td_rounded
            BlindType.DuetteBottomUp -> R.drawable.ic_blind_duette_bu_rounded
            BlindType.DuetteTDBU -> R.drawable.ic_blind_duette_tdbu_rounded
            BlindType.PlisseTDBU -> R.drawable.ic_blind_plisse_tdbu_rounded
            BlindType.PlisseDuetteTDBU -> R.drawable.ic_blind_plisse_duette_tdbu_rounded
            BlindType.DuettePlisseTDBU -> R.drawable.ic_blind_duette_plisse_tdbu_rounded
            BlindType.Plisse -> R.drawable.ic_blind_plisse_td_rounded
            BlindType.PlisseTopDown -> R.drawable.ic_blind_plisse_td_rounded
            BlindType.PlisseBottomUp -> R.drawable.ic_blind_plisse_bu_rounded
            BlindType.DuetteSloped40 -> R.drawable.ic_blind_sloped_40_rounded
            BlindType.DuetteSloped70 -> R.drawable.ic_blind_sloped_70_rounded
            BlindType.Venetian -> R.drawable.ic_blind_venetian_rounded
            BlindType.VerticalVenetian -> R.drawable.ic_blind_venetian_vertical_rounded
            BlindType.ShangriLa -> R.drawable.ic_blind_shangri_la_rounded
            else -> R.drawable.ic_blind_roller_rounded
        }
    }

/**
 * Unlike the rounded set, plain Duette and Plisse have icons of their own here. Any type not
 * listed gets the roller icon.
 */
fun BlindType.getIconForBlindType() = when (this) {
    BlindType.Roller -> R.drawable.ic_blind_roller
    BlindType.Roman -> R.drawable.ic_blind_roman
    BlindType.DoubleRoller -> R.drawable.ic_blind_doubleroller
    BlindType.Duette -> R.drawable.ic_blind_duette
    BlindType.DuetteTopDown -> R.drawable.ic_blind_duette_td
    BlindType.DuetteBottomUp -> R.drawable.ic_blind_duette_bu
    BlindType.DuetteTDBU -> R.drawable.ic_blind_duette_tdbu
    BlindType.PlisseTDBU -> R.drawable.ic_blind_plisse_tdbu
    BlindType.PlisseDuetteTDBU -> R.drawable.ic_blind_plisse_duette_tdbu
    BlindType.DuettePlisseTDBU -> R.drawable.ic_blind_duette_plisse_tdbu
    BlindType.Plisse -> R.drawable.ic_blind_plisse
    BlindType.PlisseTopDown -> R.drawable.ic_blind_plisse_td
    BlindType.PlisseBottomUp -> R.drawable.ic_blind_plisse_bu
    BlindType.DuetteSloped40 -> R.drawable.ic_blind_sloped_40
    BlindType.DuetteSloped70 -> R.drawable.ic_blind_sloped_70
    BlindType.Venetian -> R.drawable.ic_blind_venetian
    BlindType.VerticalVenetian -> R.drawable.ic_blind_venetian_vertical
    BlindType.ShangriLa -> R.drawable.ic_blind_shangri_la
    else -> R.drawable.ic_blind_roller
}

/**
 * Follows the same type-to-icon layout as getIconForBlindType, using the inactive variants; keep
 * the two tables in step when adding a type.
 */
fun BlindType.getInactiveIconForBlindType() = when (this) {
    BlindType.Roller -> R.drawable.ic_blind_roller_inactive
    BlindType.Roman -> R.drawable.ic_blind_roman_inactive
    BlindType.DoubleRoller -> R.drawable.ic_blind_doubleroller_inactive
    BlindType.Duette -> R.drawable.ic_blind_duette_inactive
    BlindType.DuetteTopDown -> R.drawable.ic_blind_duette_td_inactive
    BlindType.DuetteBottomUp -> R.drawable.ic_blind_duette_bu_inactive
    BlindType.DuetteTDBU -> R.drawable.ic_blind_duette_tdbu_inactive
    BlindType.PlisseTDBU -> R.drawable.ic_blind_plisse_tdbu_inactive
    BlindType.PlisseDuetteTDBU -> R.drawable.ic_blind_plisse_duette_tdbu_inactive
    BlindType.DuettePlisseTDBU -> R.drawable.ic_blind_duette_plisse_tdbu_inactive
    BlindType.Plisse -> R.drawable.ic_blind_plisse_inactive
    BlindType.PlisseTopDown -> R.drawable.ic_blind_plisse_td_inactive
    BlindType.PlisseBottomUp -> R.drawable.ic_blind_plisse_bu_inactive
    BlindType.DuetteSloped40 -> R.drawable.ic_blind_sloped_40_inactive
    BlindType.DuetteSloped70 -> R.drawable.ic_blind_sloped_70_inactive
    BlindType.Venetian -> R.drawable.ic_blind_venetian_inactive
    BlindType.VerticalVenetian -> R.drawable.ic_blind_venetian_vertical_inactive
    BlindType.ShangriLa -> R.drawable.ic_blind_shangri_la_inactive
    else -> R.drawable.ic_blind_roller_inactive
}

/**
 * Several directional variants share one base name, such as all four Duette types.
 * VerticalVenetian and every other unlisted type return an empty string.
 */
fun BlindType.defaultName(context: Context) = when (this) {
    BlindType.Roller -> context.getString(R.string.blindTypes_rollerBlind)
    BlindType.Roman -> context.getString(R.string.blindTypes_romanBlind)
    BlindType.DoubleRoller -> context.getString(R.string.blindTypes_doubleRollerBlind)
    BlindType.Duette -> context.getString(R.string.blindTypes_duetteShadeBlind)
    BlindType.DuetteTopDown -> context.getString(R.string.blindTypes_duetteShadeBlind)
    BlindType.DuetteBottomUp -> context.getString(R.string.blindTypes_duetteShadeBlind)
    BlindType.DuetteTDBU -> context.getString(R.string.blindTypes_duetteShadeBlind)
    BlindType.PlisseTDBU -> context.getString(R.string.blindTypes_plisseShadeBlind)
    BlindType.PlisseDuetteTDBU -> context.getString(R.string.blindTypes_plisseDuetteShadeBlind)
    BlindType.DuettePlisseTDBU -> context.getString(R.string.blindTypes_duettePlisseShadeBlind)
    BlindType.Plisse -> context.getString(R.string.blindTypes_plisseShadeBlind)
    BlindType.PlisseTopDown -> context.getString(R.string.blindTypes_plisseShadeBlind)
    BlindType.PlisseBottomUp -> context.getString(R.string.blindTypes_plisseShadeBlind)
    BlindType.DuetteSloped40 -> context.getString(R.string.blindTypes_slopedBlind)
    BlindType.DuetteSloped70 -> context.getString(R.string.blindTypes_slopedBlind)
    BlindType.Venetian -> context.getString(R.string.blindTypes_venetianBlind)
    BlindType.ShangriLa -> context.getString(R.string.blindTypes_shangrilaBlind)
    else -> ""
}

/**
 * Only directional types get a label. The TDBU family all share the combined top-down/bottom-up
 * text, and every other type returns an empty string.
 */
fun BlindType.defaultDirection(context: Context) = when (this) {
    BlindType.DuetteTopDown -> context.getString(R.string.configure_directionTopDown)
    BlindType.DuetteBottomUp -> context.getString(R.string.configure_directionBottomUp)
    BlindType.DuetteTDBU -> context.getString(R.string.configure_directionTopDownBottomUp)
    BlindType.PlisseTDBU -> context.getString(R.string.configure_directionTopDownBottomUp)
    BlindType.PlisseDuetteTDBU -> context.getString(R.string.configure_directionTopDownBottomUp)
    BlindType.DuettePlisseTDBU -> context.getString(R.string.configure_directionTopDownBottomUp)
    BlindType.PlisseTopDown -> context.getString(R.string.configure_directionTopDown)
    BlindType.PlisseBottomUp -> context.getString(R.string.configure_directionBottomUp)
    else -> ""
}

/**
 * Directional types are shown as base name plus direction in brackets. For example, DuetteTopDown
 * becomes the Duette name followed by " (" + top-down label + ")". Types delegated to defaultName
 * inherit its empty result when defaultName has no entry, as VerticalVenetian and Wood50mm do.
 */
fun BlindType.defaultNameWithDirection(context: Context) = when (this) {
    BlindType.Roller -> defaultName(context)
    BlindType.Roman -> defaultName(context)
    BlindType.DoubleRoller -> defaultName(context)
    BlindType.Duette -> defaultName(context)
    BlindType.PlisseTDBU -> context.getString(R.string.blindTypes_plisseShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.PlisseDuetteTDBU -> context.getString(R.string.blindTypes_plisseDuetteShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.DuettePlisseTDBU -> context.getString(R.string.blindTypes_duettePlisseShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.DuetteTopDown -> context.getString(R.string.blindTypes_duetteShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.DuetteBottomUp -> context.getString(R.string.blindTypes_duetteShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.DuetteTDBU -> context.getString(R.string.blindTypes_duetteShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.PlisseTopDown -> context.getString(R.string.blindTypes_plisseShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.PlisseBottomUp -> context.getString(R.string.blindTypes_plisseShadeBlind) +
            " (" + defaultDirection(
        context
    ) + ")"
    BlindType.Plisse -> defaultName(context)
    BlindType.DuetteSloped40 -> defaultName(context)
    BlindType.DuetteSloped70 -> defaultName(context)
    BlindType.Venetian -> defaultName(context)
    BlindType.VerticalVenetian -> defaultName(context)
    BlindType.ShangriLa -> defaultName(context)
    BlindType.Wood50mm -> defaultName(context)
    else -> ""
}

// Matched on the declaration order of BlindType
fun BlindType.getRoomControlBoardingItem(context: Context) = when (ordinal) {
    // Ordinal 10 gets the three venetian button explanations. The strings are resolved fresh on
    // every call.
    10 -> listOf(
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_venetianBlindBtn1Header),
            description = context.getString(R.string.manualControlOnboarding_venetianBlindBtn1Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_venetianBlindBtn2Header),
            description = context.getString(R.string.manualControlOnboarding_venetianBlindBtn2Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_venetianBlindBtn3Header),
            description = context.getString(R.string.manualControlOnboarding_venetianBlindBtn3Msg),
        )
    )
    // Ordinals 0, 5, 6, 7 and 12 all share the three-item roller explanation.
    0, 12, 5, 6, 7 -> listOf(
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_rollerBlindBtn1Header),
            description = context.getString(R.string.manualControlOnboarding_rollerBlindBtn1Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_rollerBlindBtn2Header),
            description = context.getString(R.string.manualControlOnboarding_rollerBlindBtn2Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_rollerBlindBtn3Header),
            description = context.getString(R.string.manualControlOnboarding_rollerBlindBtn3Msg),
        )
    )
    // Only ordinal 1 gets the four-item double-roller explanation; any ordinal not listed in this
    // when gets an empty list.
    1 -> listOf(
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn1Header),
            description = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn1Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn2Header),
            description = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn2Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn3Header),
            description = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn3Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn4Header),
            description = context.getString(R.string.manualControlOnboarding_doubleRollerBlindBtn4Msg),
        )
    )
    // Ordinals 2, 3 and 4 share the three-item plissé explanation.
    2, 3, 4 -> listOf(
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_plisseBlindBtn1Header),
            description = context.getString(R.string.manualControlOnboarding_plisseBlindBtn1Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_plisseBlindBtn2Header),
            description = context.getString(R.string.manualControlOnboarding_plisseBlindBtn2Msg),
        ),
        RoomControlBoardingItem(
            header = context.getString(R.string.manualControlOnboarding_plisseBlindBtn3Header),
            description = context.getString(R.string.manualControlOnboarding_plisseBlindBtn3Msg),
        )
    )
    else -> listOf()
}

/**
 * The receiver is nullable. A null motor type, or one not listed, gives an empty list. The brand
 * filter below runs on every access, never cached.
 */
val MotorType?.validBlindTypes: List<BlindType>
    get() {
        val list = when (this) {
            // HD1200 offers plain Plisse and Duette, not their directional variants.
            MotorType.HD1200 -> listOf(BlindType.Plisse, BlindType.Duette, BlindType.Venetian)
            MotorType.TS2600 -> listOf(
                BlindType.Roller,
                BlindType.DoubleRoller
            )
            MotorType.TS2900 -> listOf(
                BlindType.Roller,
                BlindType.DoubleRoller
            )
            MotorType.TS3000 -> listOf(
                BlindType.Roman
            )
            // The four HD04xx/HD05xx codes share one list, and it is the only one that includes
            // ShangriLa.
            MotorType.HD0400,
            MotorType.HD0401,
            MotorType.HD0500,
            MotorType.HD0501 -> listOf(
                BlindType.Roller,
                BlindType.DoubleRoller,
                BlindType.ShangriLa
            )
            // HD3800 lists only the combined top-down/bottom-up types.
            MotorType.HD3800 -> listOf(
                BlindType.DuetteTDBU,
                BlindType.PlisseTDBU,
                BlindType.PlisseDuetteTDBU,
                BlindType.DuettePlisseTDBU
            )
            MotorType.HD1000,
            MotorType.HD1001 -> listOf(BlindType.Roller)
            MotorType.HD0100 -> listOf(BlindType.Roller)
            MotorType.HD0101 -> listOf(BlindType.Roller, BlindType.DoubleRoller)
            MotorType.HD0200 -> listOf(BlindType.Roller, BlindType.DoubleRoller)
            MotorType.HD0300 -> listOf(BlindType.Roller, BlindType.DoubleRoller)
            MotorType.HD0800 -> listOf(BlindType.Roller, BlindType.DoubleRoller)
            else -> listOf()
        }

        // The TUISS brand keeps only Roller, Roman and DoubleRoller, in their original order.
        // HD0400 narrows from [Roller, DoubleRoller, ShangriLa] to [Roller, DoubleRoller], while
        // HD1200 and HD3800 become empty.
        return when (Brand.currentBrand) {
            Brand.TUISS -> list.filter {
                it == BlindType.Roller ||
                        it == BlindType.Roman ||
                        it == BlindType.DoubleRoller
                // Only the Roller, Roman and Double roller are available
            }
            else -> list
        }
    }

/**
 * The attribute must resolve to a colour resource reference, because only typedValue.resourceId is
 * passed to ContextCompat.getColor. The Boolean result of resolveAttribute is not checked.
 */
fun Context.getThemeColor(id: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(id, typedValue, true)
    return ContextCompat.getColor(this, typedValue.resourceId)
}

/**
 * Treats the receiver as a fraction and formats it with the default locale's NumberFormat,
 * rounding half-even. Minimum fraction digits stay at 0. In an English locale, 0.4567f with
 * decimals 1 gives "45.7%", and 0.5f gives "50%".
 */
fun Float.toPercent(decimals: Int): String {
    val format = NumberFormat.getInstance()
    format.maximumFractionDigits = decimals
    return format.format(this * 100) + "%"
}

/**
 * The value is not scaled, and a space goes before the degree sign. With the default decimals of
 * 0, 12.6f gives "13 °".
 */
fun Float.toDegree(decimals: Int = 0): String {
    val format = NumberFormat.getInstance()
    format.maximumFractionDigits = decimals
    return format.format(this) + " " + Char(0x00B0)
}

/**
 * Unlike the Float version, no space goes before the sign, and there is no locale formatting: 45
 * gives "45°".
 */
fun Int.toDegree(): String {
    return "$this" + Char(0x00B0)
}

/**
 * Opens the system details screen for this app's own package, identified with a "package:" URI.
 */
fun Activity.openAppSettings() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
    )
}

/**
 * The Activity-based twin of the composable below, resolving strings with getString. It returns an
 * empty string whenever a required bar is missing.
 */
fun Activity.blindPositionsText(
    blind: Blind,
    settings: List<SceneSettings>,
    decimals: Int
): String {
    // With duplicate bars, the last setting in the list wins.
    val positionMap = settings.associate { it.bar to it.percentage }
    var blindPositionsText = ""
    // A double-servo blind needs both TOP and BOTTOM. Each value is shown inverted, so TOP 0.2 and
    // BOTTOM 0.9 fill the template with "80%" and "10%".
    if (blind.isDoubleServo) {
        val topBarPosition = positionMap[BarType.TOP]
        val bottomBarPosition = positionMap[BarType.BOTTOM]
        if (topBarPosition != null && bottomBarPosition != null) {
            blindPositionsText = getString(
                R.string.blindPosition_doubleServo,
                (1 - topBarPosition).toPercent(decimals),
                (1 - bottomBarPosition).toPercent(decimals)
            )
        }
    } else if (blind.hasTilt) {
        val topBarPosition = positionMap[BarType.TOP]
        val tiltPosition = positionMap[BarType.TILT]
        val args = when {
            // ShangriLa derives both the percentage and the tilt angle from the TOP value alone,
            // through the shared mapping functions, and ignores any TILT setting.
            blind.type == BlindType.ShangriLa -> {
                if (topBarPosition != null) {
                    arrayOf(
                        (1 - mapPositionToRelativeShangrilaPosition(
                            blind,
                            topBarPosition
                        )).toPercent(decimals),
                        mapPositionToShangrilaTiltAngle(blind, topBarPosition).toDegree()
                    )
                } else {
                    arrayOf<String>()
                }
            }
            // Other tilting blinds show the inverted TOP and the raw TILT value as whole degrees.
            // A missing TILT leaves that argument empty, but a missing TOP skips the text
            // entirely.
            topBarPosition != null -> {
                arrayOf(
                    (1 - topBarPosition).toPercent(decimals),
                    tiltPosition?.toDegree() ?: ""
                )
            }
            else -> {
                arrayOf<String>()
            }
        }
        // An empty args array means no TOP value was available, so the template is not filled and
        // the result stays empty.
        if (args.isNotEmpty()) {
            blindPositionsText = getString(R.string.blindPosition_venetian, *args)
        }
    } else {
        // Bottom-up types show TOP as stored, while all others show it inverted. TOP 0.25 reads
        // "25%" for bottom-up and "75%" otherwise.
        if (blind.type.isBottomUp) {
            positionMap[BarType.TOP]?.let {
                blindPositionsText = it.toPercent(decimals)
            }
        } else {
            positionMap[BarType.TOP]?.let {
                blindPositionsText = (1 - it).toPercent(decimals)
            }
        }
    }
    return blindPositionsText
}

/**
 * Same selection logic as the Activity overload, but it resolves strings through stringResource,
 * so it may only be called from composition.
 */
@Composable
fun blindPositionsText(
    blind: Blind,
    settings: List<SceneSettings>,
    decimals: Int
): String {
    val positionMap = settings.associate { it.bar to it.percentage }
    var blindPositionsText = ""
    // A double-servo blind needs both TOP and BOTTOM, each shown inverted as 1 minus its value.
    if (blind.isDoubleServo) {
        val topBarPosition = positionMap[BarType.TOP]
        val bottomBarPosition = positionMap[BarType.BOTTOM]
        if (topBarPosition != null && bottomBarPosition != null) {
            blindPositionsText = stringResource(
                R.string.blindPosition_doubleServo,
                (1 - topBarPosition).toPercent(decimals),
                (1 - bottomBarPosition).toPercent(decimals)
            )
        }
    } else if (blind.hasTilt) {
        val topBarPosition = positionMap[BarType.TOP]
        val tiltPosition = positionMap[BarType.TILT]
        val args = when {
            // For ShangriLa, the percentage and the tilt angle both come from TOP through the
            // shared mapping functions.
            blind.type == BlindType.ShangriLa -> {
                if (topBarPosition != null) {
                    arrayOf(
                        (1 - mapPositionToRelativeShangrilaPosition(
                            blind,
                            topBarPosition
                        )).toPercent(decimals),
                        mapPositionToShangrilaTiltAngle(blind, topBarPosition).toDegree()
                    )
                } else {
                    arrayOf<String>()
                }
            }
            // Non-ShangriLa tilting blinds use the inverted TOP and the raw TILT in degrees, and
            // an empty string when TILT is absent.
            topBarPosition != null -> {
                arrayOf(
                    (1 - topBarPosition).toPercent(decimals),
                    tiltPosition?.toDegree() ?: ""
                )
            }
            else -> {
                arrayOf<String>()
            }
        }
        // The template is only filled when a TOP value produced arguments.
        if (args.isNotEmpty()) {
            blindPositionsText = stringResource(
                R.string.blindPosition_venetian,
                *args
            )
        }
    } else {
        // This overload has no isBottomUp branch, so TOP is always shown inverted: 0.25 reads
        // "75%" for every type here.
        positionMap[BarType.TOP]?.let {
            blindPositionsText = (1 - it).toPercent(decimals)
        }
    }
    return blindPositionsText
}

/**
 * The when has no else, so adding a BlindSpeedOptions constant stops this from compiling until it
 * is mapped.
 */
fun BlindSpeedOptions.name(context: Context) = when (this) {
    BlindSpeedOptions.SLOW -> context.getString(R.string.setSpeed_slow)
    BlindSpeedOptions.COMFORT -> context.getString(R.string.setSpeed_comfort)
    BlindSpeedOptions.FAST -> context.getString(R.string.setSpeed_fast)
}

/**
 * Picks the dark or light drawable for each speed. As with name, a new speed constant must be
 * added here too.
 */
fun BlindSpeedOptions.icon(isDark: Boolean) = when (this) {
    BlindSpeedOptions.SLOW -> if (isDark) R.drawable.ic_speed_slow_dark else R.drawable.ic_speed_slow
    BlindSpeedOptions.COMFORT -> if (isDark) R.drawable.ic_speed_comfort_dark else R.drawable.ic_speed_comfort
    BlindSpeedOptions.FAST -> if (isDark) R.drawable.ic_speed_fast_dark else R.drawable.ic_speed_fast
}

/**
 * Keyed on Unit, so the input block starts once and keeps the onPress and onRelease captured at
 * that time. Events are observed but not consumed, and types other than Press and Release are
 * ignored.
 */
fun Modifier.onTouchEvent(onPress: () -> Unit, onRelease: () -> Unit): Modifier =
    this.pointerInput(Unit) {
        awaitPointerEventScope {
            // The loop ends only when the pointerInput coroutine is cancelled, for example when
            // the modifier leaves composition.
            while (true) {
                when (awaitPointerEvent().type) {
                    PointerEventType.Release -> onRelease()
                    PointerEventType.Press -> onPress()
                }
            }
        }
    }

/**
 * Scans UTF-16 chars one at a time, so any surrogate half counts, meaning any character outside
 * the Basic Multilingual Plane. A BMP character of category "other symbol" also counts, including
 * © and the degree sign produced by toDegree. An empty string returns false.
 */
fun String.containsEmoji(): Boolean {
    var containsEmoji = false
    for (i in this.indices) {
        val type = Character.getType(get(i))
        // The loop stops at the first matching char; the result does not depend on its position.
        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
            containsEmoji = true
            break
        }
    }
    return containsEmoji
}
