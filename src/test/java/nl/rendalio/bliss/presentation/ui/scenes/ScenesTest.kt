/*
 * Drives SceneSetupActivity, EditSceneActivity and RenameSceneActivity as Robolectric activity
 * controllers beside an empty Compose rule, with SignedInUser supplying a blind, rooms and the
 * stub server. Tests seed scenes through homeRepository and launch a screen with the room and
 * scene as extras. They act through Compose nodes or view bindings and answer RoomControlActivity
 * requests with the position helper. Every check reads the scene back from the server through
 * user.rooms, and each controller launched is kept in screens so the After method can take it
 * down.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.bumptech.glide.Glide
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.settings.EditSceneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Scenes through their activities, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ScenesTest {
    /**
     * user is the outer rule at order 0, so its setup runs before the compose rule's setup and its
     * teardown runs after.
     */
    @get:Rule(order = 0) val user = SignedInUser()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val screens = mutableListOf<ActivityController<*>>()

    /** Screens are closed after each test: a live composition left behind keeps later tests' Compose from idling. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        // Glide keeps one instance for the whole process; tearDown releases it between tests.
        Glide.tearDown()
    }

    /**
     * setup runs create, start and resume. A caller makes getCallingActivity non-null for screens
     * that are started for a result.
     */
    private inline fun <reified A : Activity> launch(intent: Intent, caller: Activity? = null): ActivityController<A> =
        Robolectric.buildActivity(A::class.java, intent).also { screen ->
            caller?.let { shadowOf(screen.get()).setCallingActivity(it.componentName) }
            screens += screen.setup()
        }

    /** Types into the screen's text field, then takes the focus off it, as leaving the screen would. */
    private fun type(screen: Activity, text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        screen.currentFocus?.clearFocus()
    }

    private fun click(text: String) =
        compose.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    private fun await(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the position request the activity started, as RoomControlActivity does. */
    private fun position(activity: Activity, top: Float) {
        // nextStartedActivityForResult removes the request, so each call answers the next one. The
        // RESULT_OK data sets top on the top bar and 0 on bottom and tilt, and it carries back the
        // one blind the request sent.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RoomControlActivity::class.java.name, request.component?.className)
        val data = Intent().putExtra(BarType.TOP.name, top).putExtra(BarType.BOTTOM.name, 0f).putExtra(BarType.TILT.name, 0)
            .putExtra(Blind.KEY, (request.getSerializableExtra("RendaLioBlinds") as List<*>).single() as Blind)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
    }

    @Test
    fun aSceneOfThemeNameAndPositionsIsCreatedOnTheServer() {
        user.blind("AA:00:00:00:00:29")
        val room = user.rooms().first()
        val setup = launch<SceneSetupActivity>(Intent(user.context, SceneSetupActivity::class.java).putExtra("RendaLioRoom", room)).get()
        // The graph opens at the theme screen, with the server's scene images.
        await("Afternoon")
        click("Afternoon")
        type(setup, "Evening")
        // After Next, the blind is picked by its MAC address text.
        click("Next")
        click("AA:00:00:00:00:29")
        // 0.4 becomes the top bar's percentage for the scene's only blind, as checked below.
        position(setup, 0.4f)
        click("Save")
        await("Done")

        val scene = user.rooms().first().scenes.single()
        // The Afternoon theme must leave the scene with image id 2 on the server.
        assertEquals("Evening" to "2", scene.name to scene.sceneImage?.id)
        val blindScene = scene.blindScenes.single()
        assertEquals(room.blinds.single().id to 0.4f, blindScene.blindId to blindScene.settings.first { it.bar == BarType.TOP }.percentage)
        // Back on the done screen closes the setup, as Done does.
        setup.onBackPressedDispatcher.onBackPressed()
        assertTrue(setup.isFinishing)
    }

    /** The room with a blind and the scenes [names] on the server, each with the blind at 0.4 and image 1. */
    private fun room(vararg names: String): Room {
        user.blind("AA:00:00:00:00:30")
        val blind = user.rooms().first().blinds.single()
        // Scenes are created one after another, and the room is fetched again at the end, so the
        // room returned lists them all.
        names.forEach { name ->
            val scene = Scene(name = name, roomId = user.rooms().first().id, sceneImage = SceneImage("1", code = 0),
                blindScenes = mutableSetOf(BlindScenes.create(blind, 0.4f, 0f, 0)))
            runBlocking { user.homeRepository.createScene(scene) }
        }
        return user.rooms().first()
    }

    private fun editScene(room: Room) = launch<EditSceneActivity>(
        Intent(user.context, EditSceneActivity::class.java).putExtra("RendaLioRoom", room).putExtra("RendaLioScene", room.scenes.first())
    ).also { edit -> user.until { edit.get().binding.editSceneNameTv.text == room.scenes.first().name } }

    private fun scene() = user.rooms().first().scenes.first()

    @Test
    fun aSceneTakesTheThemeChosenForIt() {
        val controller = editScene(room("Evening"))
        val edit = controller.get()
        edit.binding.editSceneThemeBtn.performClick()
        // The request is taken before the edit screen is paused and stopped, as a screen covered
        // by another would be.
        val request = shadowOf(edit).nextStartedActivityForResult.intent
        controller.pause().stop()
        // Started for a result, as EditSceneActivity starts it.
        val theme = launch<SceneSetupActivity>(request, edit).get()
        await("Afternoon")
        click("Afternoon")
        // Save finishes the screen; its click runs straight on the main thread (waiting for Compose to idle after it timed out when this class ran alone).
        compose.onAllNodes(hasText("Save") and hasClickAction())[0].fetchSemanticsNode().config[SemanticsActions.OnClick].action!!()
        // Hands the setup's result code and intent back to the edit screen, then restarts and
        // resumes it so that it applies the new theme.
        shadowOf(edit).receiveResult(request, shadowOf(theme).resultCode, shadowOf(theme).resultIntent)
        controller.restart().resume()
        // The server's scene must reach image id 2, the same one Afternoon gives in the create
        // test.
        user.until { scene().sceneImage?.id == "2" }
        // The theme edit is reported as a change.
        assertTrue(ShadowLog.getLogsForTag("FA").any { "did_update=true" in it.msg })
    }

    @Test
    fun aBlindsNewPositionIsSavedInTheScene() {
        val edit = editScene(room("Evening")).get()
        // Blind rows are tagged with their MAC address.
        edit.binding.editSceneBlindsLl.findViewWithTag<android.view.View>("AA:00:00:00:00:30").performClick()
        position(edit, 0.7f)
        user.until { scene().blindScenes.single().settings.first { it.bar == BarType.TOP }.percentage == 0.7f }
    }

    @Test
    fun aDeletedSceneLeavesTheServerAndTheScreenCloses() {
        val edit = editScene(room("Evening")).get()
        edit.binding.editSceneDeleteBtn.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        user.until { edit.isFinishing }
        assertTrue(user.rooms().first().scenes.isEmpty())
    }

    @Test
    fun aSceneIsRenamedToANameNoOtherSceneOfTheRoomHas() {
        val room = room("Evening", "Morning")
        val intent = Intent(user.context, RenameSceneActivity::class.java).putExtra("RendaLioRoom", room).putExtra("RendaLioScene", room.scenes.first())
        val rename = launch<RenameSceneActivity>(intent).get()
        // Morning belongs to the room's other scene, so the error must show.
        type(rename, "Morning")
        await("This name is already in use.")
        // Its own name is not taken.
        type(rename, "Evening")
        compose.waitUntil { compose.onAllNodesWithText("This name is already in use.").fetchSemanticsNodes().isEmpty() }
        type(rename, "Night")
        click("Save")
        user.until { scene().name == "Night" }
        // Lets the save's remaining work settle before the check that the screen finishes.
        compose.waitForIdle()
        assertTrue(rename.isFinishing)
    }
}
