/*
 * Chains settings onto one AlertDialog.Builder: every setter returns this DotDialog through apply,
 * and show builds a dialog from what was set. Button and cancel listeners get only the
 * DialogInterface; the index of the clicked button is dropped.
 */
package nl.rendalio.bliss.presentation.ui.base

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog, built step by step; each button hands its dialog to the listener.
 */
class DotDialog(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setMessage(message: String) = apply { builder.setMessage(message) }

    fun setPositiveButton(text: String, listener: (DialogInterface) -> Unit) =
        apply { builder.setPositiveButton(text) { dialog, _ -> listener(dialog) } }

    fun setNegativeButton(text: String, listener: (DialogInterface) -> Unit) =
        apply { builder.setNegativeButton(text) { dialog, _ -> listener(dialog) } }

    fun setOnDotCancelListener(listener: (DialogInterface) -> Unit) =
        apply { builder.setOnCancelListener { listener(it) } }

    fun setDotCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

    /**
     * Each call makes and shows a new dialog from the builder's current settings.
     */
    fun show(): AlertDialog = builder.show()
}
