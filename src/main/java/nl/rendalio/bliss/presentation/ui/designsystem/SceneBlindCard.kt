/*
 * Renders one blind as a card in a scene editor, with the blind's position in that scene as the
 * subtitle. The blind is matched to the scene's entries by id, both to build the subtitle through
 * blindScenePosition and to pick the trailing icon. A blind already in the scene gets a close
 * button wired to onBlindClearClick; otherwise a chevron is shown. Tapping the card passes the
 * blind to onBlindClick.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.hasBlindFabricOpen
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.util.blindPositionsText

@Composable
fun SceneBlindCard(
    blind: Blind,
    scene: Scene,
    shape: CornerBasedShape,
    onBlindClick: (blind: Blind) -> Unit,
    onBlindClearClick: (blind: Blind) -> Unit,
) {
    val blindPosition = blindScenePosition(blind, scene.blindScenes)
    // Same id match that blindScenePosition uses, so the subtitle and the icon choice agree.
    val isBlindInScene = scene.blindScenes.any { it.blindId == blind.id }

    AppCard(
        title = blind.name,
        subtitle = AnnotatedString(blindPosition),
        leadingIcon = {
            BlindIcon(blind, isBlindInScene)
        },
        trailingIcon = {
            if (isBlindInScene) {
                // Shown only for blinds in the scene, so there is something to clear.
                AppIconButton(
                    modifier = Modifier.size(gu(7)),
                    onClick = { onBlindClearClick(blind) },
                    icon = R.drawable.ic_close_compose
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_compose),
                    contentDescription = ""
                )
            }
        },
        shape = shape,
        onClick = { onBlindClick(blind) }
    )
}

@Composable
fun blindScenePosition(blind: Blind, blindScenes: Set<BlindScenes>): String {
    val isMotorTypeHD = MotorType.HD0100 == blind.motorType
    // Null when the scene has no entry for this blind, which leads to the not-set text below.
    val blindScene = blindScenes.find { it.blindId == blind.id }
    // Null when there is no TOP bar setting, which makes isTilted false. For example, tiltOpen 0.5
    // and percentage 0.45 gives 0.35 ≤ 0.5 ≤ 0.55, so the blind counts as tilted.
    val percentage =
        blindScene?.settings?.find { it.bar == BarType.TOP }?.percentage
    // The blind counts as tilted when the top bar position is within 0.1 of its tilt-open value
    val isTilted = blind.type.hasBlindFabricOpen && percentage?.let {
        (percentage - 0.1) <= blind.tiltOpen && (percentage + 0.1) >= blind.tiltOpen
    } ?: false

    return if (blindScene != null) {
        // The tilted label takes priority over the numeric positions.
        if (isTilted) {
            stringResource(R.string.scenes_blindTilted)
        } else {
            // One decimal for every motor type except HD0100.
            blindPositionsText(blind, blindScene.settings, if (isMotorTypeHD) 0 else 1)
        }
    } else {
        stringResource(R.string.scenes_notBlindPositionSet)
    }
}
