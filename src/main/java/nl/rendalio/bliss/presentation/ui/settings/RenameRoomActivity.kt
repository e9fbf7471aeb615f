/*
 * Shows a screen for renaming a room. It reads a Room from the launching intent and asks
 * RoomViewModel to load it by id. It then mirrors the view model's state into the name field, the
 * progress indicator and the error text. Names are trimmed and checked locally for being duplicate
 * or blank before renameRoom is called, and a completion event from the view model closes the
 * screen. Emoji are filtered out as they are typed, and the keyboard's Done key runs the same path
 * as the button.
 */
package nl.rendalio.bliss.presentation.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsRoomnameBinding
import nl.rendalio.bliss.presentation.extensions.hideKeyboard
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.base.handleProgress
import nl.rendalio.bliss.presentation.util.containsEmoji

class RenameRoomActivity : BaseActivity() {

    /**
     * The view model is built through BaseActivity's viewModelFactory, and only on first access,
     * via lifecycleAwareLazy.
     */
    private val settingsViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[RoomViewModel::class.java] }

    lateinit var binding: ActivitySettingsRoomnameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsRoomnameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val activity = this

        binding.roomNameTb.toolbarTitle.text = getString(R.string.settings_roomnameTitle)
        binding.roomNameTb.navigationIcon.setOnClickListener {
            settingsViewModel.logCancelClick()
            finish()
        }

        binding.roomNameTil.hint = resources.getString(R.string.settings_roomnameTitle)
        binding.roomNameTil.helperText = getString(R.string.settings_roomnameHelp)

        // The observer is attached before the room id is sent to the view model, so the state
        // produced by initRenameRoom reaches the views.
        settingsViewModel.viewState.observe(this, Observer {
            it?.run {
                // Every emitted state overwrites the field with editRoom's name, or clears it when
                // editRoom is null.
                binding.roomNameEt.setText(it.editRoom?.name)
                // Finishes only when consume() returns Unit; a null renameOperationCompletedEvent
                // leaves the screen open.
                if (it.renameOperationCompletedEvent?.consume() == Unit) {
                    finish()
                }
                handleProgress(activity, it.isRenameRoomLoading)
                // The error text is only set when consume() returns a value; a null result leaves
                // the current error unchanged.
                it.error?.consume()?.let { error -> binding.roomNameTil.error = error.asString(activity) }
            }
        })

        binding.changeRoomNameBtn.visibility = View.VISIBLE
        binding.changeRoomNameBtn.setOnClickListener {
            // Trimming means "  Kitchen " is checked and sent as "Kitchen".
            val name = binding.roomNameEt.text.toString().trim()
            // The duplicate check runs first, so only a trimmed name that passes both checks
            // reaches renameRoom.
            when {
                settingsViewModel.isDuplicateRoomName(name) -> {
                    binding.roomNameTil.error =
                        getString(R.string.error_roomNamingDuplicateError)
                }
                name.isBlank() -> {
                    binding.roomNameTil.error = getString(R.string.settings_roomnameInvalid)
                }
                else -> {
                    settingsViewModel.renameRoom(name)
                }
            }
        }

        // Input filter that rejects input containing emoji.
        val emojiInputFilter =
            InputFilter { source, _, _, _, _, _ ->
                if (source.toString().containsEmoji()) {
                    ""
                } else {
                    source
                }
            }

        // This replaces the field's whole filter array. Because the filter returns "" for a chunk
        // containing emoji, the whole chunk is dropped: pasting "Hall🙂" inserts nothing, not
        // "Hall".
        binding.roomNameEt.filters = arrayOf(emojiInputFilter)
        binding.roomNameEt.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(activity)
                view.clearFocus()
                // callOnClick invokes the listener even while the button is disabled, so Done on a
                // blank field still shows the invalid-name error.
                binding.changeRoomNameBtn.callOnClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.roomNameEt.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Whitespace-only text counts as invalid. While the text is invalid the button
                    // is disabled and any existing error stays; valid text clears the error and
                    // restores the helper text.
                    val valid = s.toString().trim().isNotBlank()
                    if (valid) {
                        binding.roomNameTil.error = null
                        binding.roomNameTil.helperText = getString(R.string.settings_roomnameHelp)
                    }
                    binding.changeRoomNameBtn.isEnabled = valid
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    /* no-op */
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    /* no-op */
                }
            }
        )

        // Without a room there is nothing to rename, so close the screen.
        val room = intent.getSerializableExtra("RendaLioRoom") as Room? ?: run {
            finish()
            return
        }

        // This runs last, so every listener and the state observer are already in place.
        settingsViewModel.initRenameRoom(room.id)
    }

    /**
     * This reads binding, so it is only usable after onCreate has inflated the layout.
     */
    override fun progressBar(): View = binding.progressBar
}
