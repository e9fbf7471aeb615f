package nl.rendalio.bliss.presentation.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Text for the UI held either as a literal string, a string resource name looked up at runtime, or
 * a resource id with format arguments.
 */
sealed class UiText {
    data class DynamicString(val value: String) : UiText()
    data class StringKey(val value: String) : UiText()
    class StringResource(@StringRes val resId: Int, vararg val args: Any) : UiText()

    @Composable
    fun asString(): String = when (this) {
        is DynamicString -> value
        is StringKey -> stringResource(getResIdFromStringKey(value, LocalContext.current))
        is StringResource -> if (args.isEmpty()) stringResource(resId) else {
            // Only format when the placeholder count matches the number of args.
            val formatArgsFormat = "%(\\d+\\$)?[a-zA-Z]".toRegex()
            val matchResult = formatArgsFormat.findAll(stringResource(resId))
            // Placeholders like %s, %d or %1$s are counted. For example, "Hi %s, %d
            // left" with two args is formatted, but with one arg the raw template is returned.
            if (matchResult.count() == args.size) stringResource(resId, *args) else stringResource(resId)
        }
    }

    fun asString(context: Context): String = when (this) {
        is DynamicString -> value
        is StringKey -> context.getString(getResIdFromStringKey(value, context))
        is StringResource -> if (args.isEmpty()) context.getString(resId) else {
            val formatArgsFormat = "%(\\d+\\$)?[a-zA-Z]".toRegex()
            val matchResult = formatArgsFormat.findAll(context.getString(resId))
            if (matchResult.count() == args.size) context.getString(resId, *args) else context.getString(resId)
        }
    }

    // A resource name cannot hold a dot, so the key "onboarding.invalidPasswordOrEmail" names the
    // string onboarding_invalidPasswordOrEmail.
    private fun getResIdFromStringKey(value: String, context: Context): Int {
        return context.resources.getIdentifier(value.replace('.', '_'), "string", context.packageName)
    }
}
