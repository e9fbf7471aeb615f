/*
 * Drives the settings screens of SettingsActivityCompose under Robolectric against a home seeded
 * through SignedInUser: a living room whose blind gets a firmware version and a "Morning" scene,
 * and a kitchen with an unsynchronised HD1000 blind. Compose nodes are found by their text through
 * shown and click, and the activities the screen launches are taken from the queue with started().
 * Those intents are either checked by class and extras or used to build the next activity with
 * Robolectric and drive it further. Rule order puts SignedInUser around the compose rule, so the
 * seeded home is in place before the activity starts.
 */
package nl.rendalio.bliss.presentation.ui.settings

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.main.HomeActivity
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardNoScenes
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardWithScenes
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.RoomBlindsActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltActivity
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose
import nl.rendalio.bliss.presentation.ui.setup.gen2.SetupBlindActivityCompose
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomActivityCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings jobs from SettingsActivityCompose (the settings graph's host): a living room with a gen-2 blind
 * whose firmware is behind and a scene, a kitchen with a blind whose timers are not synchronised.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SettingsTest {
    /**
     * Order 0 is the outer rule, so whatever SignedInUser sets up surrounds the activity launch
     * done by the order-1 rule.
     */
    @get:Rule(order = 0)
    val user = SignedInUser()

    /**
     * Read while the test object is built, before any rule runs; the seeding below needs
     * user.rooms() to return at least two rooms, in this order.
     */
    private val livingRoom = user.rooms()[0]
    private val kitchen = user.rooms()[1]

    /**
     * Runs after the fields above and before rule is created, so the blind, firmware version,
     * scene and kitchen blind are stored before SettingsActivityCompose loads the home.
     */
    init {
        user.blind("AA:00:00:00:00:01", livingRoom)
        runBlocking {
            // The start screen test expects this blind to show the firmware badge.
            user.homeRepository.updateFirmwareVersion("AA:00:00:00:00:01", "001000", "11")
            user.homeRepository.createScene(Scene(name = "Morning", roomId = livingRoom.id))
            // synchronized = false is what gives the kitchen the only sync icon that the sync
            // dialog test looks for.
            user.homeRepository.addBlind(kitchen, Blind(mac = "AA:00:00:00:00:02", name = "Kitchen 1", motorType = MotorType.HD1000, synchronized = false))
        }
    }

    /**
     * createAndroidComposeRule launches SettingsActivityCompose when the rule starts, inside the
     * SignedInUser rule.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<SettingsActivityCompose>()

    /**
     * fetchSemanticsNodes returns an empty list rather than failing, so a node that has not
     * appeared yet keeps user.until waiting instead of ending the test.
     */
    private fun shown(text: String) = user.until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * index picks among nodes with the same text in semantics-tree order; renameKitchen passes 1
     * for the second room's row. The OnClick action is performed directly, so the node needs the
     * click action but not a touchable on-screen position.
     */
    private fun click(text: String, index: Int = 0) {
        shown(text)
        rule.onAllNodesWithText(text)[index].performSemanticsAction(SemanticsActions.OnClick)
        user.until { true }
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call yields the
     * next launch and calls must follow the order of the clicks.
     */
    private fun started(): Intent = shadowOf(rule.activity).nextStartedActivity

    /**
     * A smaller top in root coordinates means the row sits higher, which is how the reorder test
     * compares rows.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun settingsOpensAtItsStartScreenWithRoomsCountsSyncStateAndFirmwareBadge() {
        shown("Kitchen")
        rule.onNodeWithText("Living room").assertExists()
        // Each room has one blind, only the living room has a scene: the kitchen offers to add one
        assertEquals(3, rule.onAllNodesWithText("1").fetchSemanticsNodes().size)
        // Exactly one add-scene button means the living room, which has its scene, shows none.
        assertEquals(1, rule.onAllNodesWithText(rule.activity.getString(R.string.settings_addSceneButton)).fetchSemanticsNodes().size)
        // Matched as a literal rather than through a string resource like the texts around it.
        rule.onNodeWithText("Beschikbaar").assertExists()
    }

    @Test
    fun addBlindOpensTheQrScannerFromSettingsAndFromTheRoomsBlinds() {
        // The add button's launch is checked only by the class name in the next started intent.
        click(rule.activity.getString(R.string.settings_addBtn))
        assertEquals(SetupBlindActivityCompose::class.java.name, started().component?.className)

        click(rule.activity.getString(R.string.settings_blinds))
        // Robolectric does not start the launched activity itself, so the queued intent is used to
        // build RoomBlindsActivity and run it.
        val blinds = Robolectric.buildActivity(RoomBlindsActivity::class.java, started()).setup().get()
        // The FAB is clicked only once shown, which waits on the blinds screen's own loading.
        user.until { blinds.binding.roomBlindsAddFab.isShown }
        blinds.binding.roomBlindsAddFab.performClick()
        // Read from the blinds activity's shadow, since that activity made this launch.
        assertEquals(SetupBlindActivityCompose::class.java.name, shadowOf(blinds).nextStartedActivity.component?.className)
    }

    @Test
    fun reorderedRoomsKeepTheirOrderInSettingsAndHome() {
        shown("Kitchen") // the order screen gets the rooms loaded so far
        click(rule.activity.getString(R.string.settings_roomOrderTitle))
        shown("Kitchen")
        // The down event followed by a 1000 ms advance of the compose clock makes a long press
        // before any movement.
        rule.onNodeWithText("Living room").performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(1000)
        // 50 moves of 2 px drag the row 100 px down; the wait below checks that this put it under
        // the kitchen.
        rule.onNodeWithText("Living room").performTouchInput {
            // in steps below the touch slop, as a finger moves, so the list's own scrolling does not take the drag
            repeat(50) { moveBy(Offset(0f, 2f)) }
            up()
        }
        user.until { top("Kitchen") < top("Living room") }
        // Back leaves the order screen; the start screen is recognised by its firmware update
        // entry and must show the same new order.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        shown(rule.activity.getString(R.string.settings_firmwareUpdate))
        user.until { top("Kitchen") < top("Living room") }

        // HomeActivity is built separately to check that the new order reaches the home screen
        // too.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val cards = controller.get().findViewById<android.view.ViewGroup>(R.id.homeRoomContainer)
        // The home adds its room cards after loading, so the count is awaited before reading them.
        user.until { cards.childCount == 2 }
        // A card is one of two types depending on whether its room has scenes, so the name is read
        // from whichever type it is; any other child gives null and fails the comparison.
        assertEquals(listOf("Kitchen", "Living room"), (0 until 2).map { i ->
            when (val card = cards.getChildAt(i)) {
                is RoomCardNoScenes -> card.room?.name
                is RoomCardWithScenes -> card.room?.name
                else -> null
            }
        })
        controller.pause().stop().destroy() // Home's Bluetooth work ends with it
    }

    /** Opens the kitchen's rename screen from its "edit name" row, once it shows the room's name. */
    private fun renameKitchen(): RenameRoomActivity {
        // Index 1 is the second "edit name" row, the kitchen's.
        click(rule.activity.getString(R.string.settings_editName), 1)
        val rename = Robolectric.buildActivity(RenameRoomActivity::class.java, started()).setup().get()
        // The edits below start only after the field holds the loaded name.
        user.until { rename.binding.roomNameEt.text.toString() == "Kitchen" }
        return rename
    }

    @Test
    fun renameRoomUpdatesTheRoomOnTheServer() {
        val rename = renameKitchen()
        rename.binding.roomNameEt.setText("Bedroom")
        rename.binding.changeRoomNameBtn.performClick()
        // Finishing marks the end of the save; the server list must then show the new name under
        // the kitchen's id, with the living room untouched.
        user.until { rename.isFinishing }
        assertEquals(listOf(livingRoom.id to "Living room", kitchen.id to "Bedroom"), user.rooms().map { it.id to it.name })
    }

    @Test
    fun renameRoomRefusesAnotherRoomsNameAndEmojiAndShowsAFailedSave() {
        val rename = renameKitchen()
        // Text containing the escaped surrogate pair is refused as a whole: the field ends up
        // empty rather than with those characters dropped.
        rename.binding.roomNameEt.setText("Bed\uD83D\uDECFroom")
        assertEquals("", rename.binding.roomNameEt.text.toString())
        // The other room's exact name.
        rename.binding.roomNameEt.setText("Living room")
        rename.binding.changeRoomNameBtn.performClick()
        user.until { true }
        // A duplicate sets the layout's error, keeps the screen open and leaves the server names
        // unchanged.
        assertEquals(rename.getString(R.string.error_roomNamingDuplicateError), rename.binding.roomNameTil.error)
        assertFalse(rename.isFinishing)
        assertEquals(listOf("Living room", "Kitchen"), user.rooms().map { it.name })
        // A save the server refuses (the room is gone) shows the error and keeps the screen
        runBlocking { user.homeRepository.deleteRoom(kitchen.id) }
        rename.binding.roomNameEt.setText("Bedroom")
        rename.binding.changeRoomNameBtn.performClick()
        // The error text appears only after the failed call, so it is awaited rather than checked
        // once.
        user.until { rename.binding.roomNameTil.error == rename.getString(R.string.error_connectionError) }
        assertFalse(rename.isFinishing)
    }

    @Test
    fun roomBlindsListsTheBlindsAndOpensABlindsSettings() {
        click(rule.activity.getString(R.string.settings_blinds))
        val intent = started()
        assertEquals(RoomBlindsActivity::class.java.name, intent.component?.className)
        val blinds = Robolectric.buildActivity(RoomBlindsActivity::class.java, intent).setup().get()
        // The list holds one child per blind, and the living room has one.
        user.until { blinds.binding.roomBlindsLl.childCount == 1 }
        assertFalse(blinds.isFinishing)
        assertEquals("Living room", blinds.binding.roomBlindsTitle.text.toString())
        blinds.binding.roomBlindsLl.getChildAt(0).performClick()
        val tilt = shadowOf(blinds).nextStartedActivity
        assertEquals(TiltActivity::class.java.name, tilt.component?.className)
        // The blind travels as a Serializable extra under "RendaLioBlind"; the cast fails if
        // another type is stored there.
        assertEquals("AA:00:00:00:00:01", (tilt.getSerializableExtra("RendaLioBlind") as Blind).mac)
    }

    @Test
    fun roomScenesListsTheScenesAndOpensEditAndSetup() {
        // The scenes row opens the living room's scenes, the only room with one.
        click(rule.activity.getString(R.string.settings_scenes))
        click("Morning")
        val edit = started()
        assertEquals(EditSceneActivity::class.java.name, edit.component?.className)
        assertEquals("Morning", (edit.getSerializableExtra("RendaLioScene") as Scene).name)
        // On the scenes screen the add button belongs to the living room, so the setup intent must
        // carry that room.
        click(rule.activity.getString(R.string.settings_addSceneButton))
        val setup = started()
        assertEquals(SceneSetupActivity::class.java.name, setup.component?.className)
        assertEquals(livingRoom.id, (setup.getSerializableExtra("RendaLioRoom") as Room).id)
    }

    @Test
    fun roomScenesOpenAgainAfterASceneWasOpenedAndCloseOnceTheLastSceneIsGone() {
        // Read up front: once the scenes screen closes, the start screen is recognised by this
        // text.
        val firmware = rule.activity.getString(R.string.settings_firmwareUpdate)
        click(rule.activity.getString(R.string.settings_scenes))
        click("Morning")
        // The edit activity was only queued, so back closes the scenes screen; opening it again
        // must show the scene again.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        click(rule.activity.getString(R.string.settings_scenes))
        shown("Morning")
        // A scene opened and then deleted: back on the screen, the emptied room closes it
        click("Morning")
        // single() requires exactly one scene in the first room, the Morning one seeded in init.
        runBlocking { user.homeRepository.deleteScene(user.rooms()[0].scenes.single().id) }
        // Going to STARTED and back to RESUMED replays the activity's resume, as on returning from
        // the edit screen; that is when the emptied room closes the scenes screen.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        shown(firmware)
    }

    @Test
    fun syncDialogOfAnUnsyncedRoomOpensItsSynchronisation() {
        shown("Kitchen")
        // Only the kitchen has a sync button in the list: the synchronised living room has none
        val iconButtons = rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        assertEquals(1, iconButtons.fetchSemanticsNodes().size)
        // Clicks the kitchen's sync icon, then the dialog's continue button.
        iconButtons[0].performSemanticsAction(SemanticsActions.OnClick)
        click(rule.activity.getString(R.string.default_continu))
        val sync = started()
        assertEquals(SynchronizeRoomActivityCompose::class.java.name, sync.component?.className)
        // Every extra is searched for a Room with the kitchen's id, so the key it is stored under
        // does not matter.
        assertTrue(sync.extras!!.keySet().any { (sync.extras!!.getSerializable(it) as? Room)?.id == kitchen.id })
    }
}
