/*
 * Shows the last step of scene setup: a square scene image with the scene name and blind count
 * laid over it, a confirmation heading and text, and two buttons. SceneDoneScreen reads the view
 * model's uiState and passes it to the stateless SceneDoneUI, along with callbacks. Each callback
 * first sends an event to the view model and then finishes the hosting Activity. The add-timer
 * callback also starts TimerNewActivity, passing the room and scene as Serializable extras.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlin.text.replace
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.navigation.SceneSetupNavGraph
import nl.rendalio.bliss.presentation.ui.settings.timers.TimerNewActivity
import java.io.Serializable

@SceneSetupNavGraph
@Composable
fun SceneDoneScreen(
        navigator: DestinationsNavigator,
        viewModel: SceneSetupViewModel
)
{
	val uiState = viewModel.uiState
	val context = LocalContext.current
	// Passing true means back is always intercepted, so the user cannot step back into earlier
	// setup screens. Back closes the Activity instead, and the cast assumes the composition is
	// hosted directly in an Activity.
	BackHandler(true)
	{
		(context as Activity).finish()
	}
	// finish() does not end the lambda, so the intent below is still built and started from the
	// same context after the Activity is marked finishing. Both casts to Serializable throw at
	// runtime if the room or scene types do not implement it. The extra keys must match the ones
	// the timer screen reads.
	SceneDoneUI(uiState, onAddTimerClick = {
		viewModel.onEvent(SceneCreateUIEvent.OnSceneAddTimerClick)
		(context as Activity).finish()
		val intent = Intent(context, TimerNewActivity::class.java)
		intent.putExtra("RendaLioRoom", uiState.room as Serializable)
		intent.putExtra("RendaLioScene", uiState.scene as Serializable)
		context.startActivity(intent)
	}, onDoneClick = {
		        viewModel.onEvent(SceneCreateUIEvent.OnSceneDoneClick)
		        (context as Activity).finish()
	})
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SceneDoneUI(uiState: SceneSetupUIState, onAddTimerClick: () -> Unit, onDoneClick: () -> Unit)
{
	Surface(color = MaterialTheme.colorScheme.background)
	{
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		)
		{
			// A scene without an image falls back to an empty model string, so the image box keeps
			// its size.
			val imageUrl = uiState.scene.sceneImage?.url ?: ""
			Box(
				contentAlignment = Alignment.TopStart
			)
			{
				// fillMaxWidth with aspectRatio(1f) makes a square as wide as the column, and Crop
				// fills it without distortion. The spinner drawable shows until loading finishes.
				GlideImage(
					model = imageUrl,
					contentDescription = "",
					modifier = Modifier
						.fillMaxWidth()
						.aspectRatio(1f),
					contentScale = ContentScale.Crop,
					loading = placeholder(R.drawable.ic_spinner)
				)

				// Aligned to the bottom of the Box, so the name, count and gradient sit over the
				// lower edge of the image.
				Column(
					modifier = Modifier.align(Alignment.BottomCenter),
					horizontalAlignment = Alignment.CenterHorizontally
				)
				{
					AppText(text = uiState.scene.name, style = MaterialTheme.typography.headlineLarge.copy(
						color = Color.White, fontWeight = FontWeight.W700, textAlign = TextAlign.Center,
					))

					// Exactly one blind uses the singular string. Any other count, zero included,
					// fills "{count}" in the plural string, so three blinds put "3" in its place.
					val blindsText = if (uiState.scene.blindScenes.size == 1)
					{
						stringResource(R.string.home_blindsSingular)
					}
					else
					{
						stringResource(R.string.home_blindsMultiple).replace("{count}", uiState.scene.blindScenes.size.toString())
					}

					AppText(text = blindsText, style = MaterialTheme.typography.titleMedium.copy(
						color = Color.White, fontWeight = FontWeight.W700,
					))

					// Fades from transparent into the background color, so the image blends into
					// the surface below it.
					Box(
						modifier = Modifier
							.fillMaxWidth()
							.height(gu(8))
							.background(brush = Brush.verticalGradient(listOf(Color.Transparent, MaterialTheme.colorScheme.background)))
					)
				}
			}

			Spacer(Modifier.size(gu(4)))

			AppText(text = stringResource(R.string.scenes_createdHeading),
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = gu(4)),
				style = MaterialTheme.typography.titleLarge.copy(
					color = MaterialTheme.colorScheme.onSurface,
					fontWeight = FontWeight.W700,
					textAlign = TextAlign.Center,
				)
			)

			Spacer(Modifier.size(gu()))
			
			AppText(text = stringResource(R.string.scenes_createdText),
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = gu(4)),
				style = MaterialTheme.typography.bodyMedium.copy(
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					textAlign = TextAlign.Center,
				)
			)

			// Takes up the leftover height so the two buttons are pushed to the bottom.
			Spacer(Modifier.weight(1f))
			
			AppButton(modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = gu(4)),
				type = ButtonType.OUTLINED_BUTTON,
				text = stringResource(R.string.default_done),
				onClick = onDoneClick)

			Spacer(Modifier.size(gu()))

			AppButton(modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = gu(4)),
				text = stringResource(R.string.scenes_addTimer),
				onClick = onAddTimerClick)
			
			Spacer(Modifier.size(gu(4)))
		}
	}
}


/**
 * Renders the screen in the IDE with a default state and callbacks that do nothing.
 */
@Preview()
@Composable
private fun SceneDoneUIPreview()
{
	HDTheme("")
	{
		SceneDoneUI(SceneSetupUIState(), {}, {})
	}
}
