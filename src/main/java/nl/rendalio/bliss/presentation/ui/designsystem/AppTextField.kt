/*
 * Design-system text fields built on Material 3 OutlinedTextField. Two public AppTextField
 * overloads, one taking a TextFieldValue and one a String, choose the trailing icon and then hand
 * everything to the private BaseTextField, which applies colors, rejects emoji input and handles
 * password visibility. The String overload keeps its own TextFieldValue so cursor and composition
 * survive recompositions, while the caller owns only the text. The preview functions render the
 * String overload in light and dark themes.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.util.containsEmoji

/**
 * With a click handler this draws a tappable AppIconButton tinted onSurfaceVariant; without one it
 * draws a decorative Icon with no content description.
 */
@Composable
fun AppTextFieldIcon(
    @DrawableRes icon: Int,
    onClick: (() -> Unit)? = null
) {
    if (onClick != null) {
        AppIconButton(
            onClick = onClick,
            icon = icon,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    } else {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null
        )
    }
}

@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle = LocalTextStyle.current,
    label: String? = null,
    enabled: Boolean = true,
    placeHolder: String? = null,
    onTrailingIconClick: () -> Unit = {},
    suffix: (@Composable () -> Unit)? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    showClearIcon: Boolean = true,
    singleLine: Boolean = true,
    isOutlined: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {

    // Error takes precedence over the clear icon. For example, isError true with text "abc" gives
    // the error icon with no click handler, and isError false with "abc" gives the clear icon
    // wired to onTrailingIconClick. Empty text, or showClearIcon false, yields null, so no
    // trailing icon is drawn.
    val trailingIconData = remember(value, isError, showClearIcon) {
        when {
            isError -> R.drawable.error to null
            value.text.isNotEmpty() && showClearIcon -> R.drawable.ic_clear to onTrailingIconClick
            else -> null
        }
    }

    // The remembered pair is split, with the drawable as trailingIcon and the possibly null
    // handler as onTrailingIconClick, so BaseTextField can tell a clickable icon from a plain one.
    BaseTextField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        textStyle = textStyle,
        label = label,
        enabled = enabled,
        placeHolder = placeHolder,
        leadingIcon = null,
        trailingIcon = trailingIconData?.first,
        suffix = suffix,
        onTrailingIconClick = trailingIconData?.second,
        supportingText = supportingText,
        isError = isError,
        singleLine = singleLine,
        isOutlined = isOutlined,
        interactionSource = interactionSource,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions
    )
}

@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle = LocalTextStyle.current,
    label: String? = null,
    enabled: Boolean = true,
    placeHolder: String? = null,
    onTrailingIconClick: () -> Unit = {},
    suffix: (@Composable () -> Unit)? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    showClearIcon: Boolean = true,
    singleLine: Boolean = true,
    isOutlined: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {

    // Same icon choice as the TextFieldValue overload, but keyed on the raw String.
    val trailingIconData = remember(value, isError, showClearIcon) {
        when {
            isError -> R.drawable.error to null
            value.isNotEmpty() && showClearIcon -> R.drawable.ic_clear to onTrailingIconClick
            else -> null
        }
    }
    // Keeps selection and composition locally while the text itself comes from the caller
    var textFieldValueState by remember { mutableStateOf(TextFieldValue(value)) }
    // The displayed text is always the caller's value, while selection and composition come from
    // the local state.
    val textFieldValue = textFieldValueState.copy(text = value)

    // Runs after each successful composition and writes the shown value back to local state only
    // when its selection or composition differs. This keeps the two in step without a write on
    // every pass.
    SideEffect {
        if (textFieldValue.selection != textFieldValueState.selection ||
            textFieldValue.composition != textFieldValueState.composition
        ) {
            textFieldValueState = textFieldValue
        }
    }
    // Reset to the caller's value whenever that value changes. Later edits are compared against
    // it, so a pure cursor move in "abc" reports nothing, while typing "d" produces "abcd" and
    // reports it once.
    var lastTextValue by remember(value) { mutableStateOf(value) }

    BaseTextField(
        modifier = modifier,
        value = textFieldValue,
        onValueChange = { newTextFieldValueState ->
            textFieldValueState = newTextFieldValueState

            val textChanged = lastTextValue != newTextFieldValueState.text
            lastTextValue = newTextFieldValueState.text

            if (textChanged) {
                // The caller only ever receives the new text; selection changes stay inside this
                // composable.
                onValueChange(newTextFieldValueState.text)
            }
        },
        textStyle = textStyle,
        label = label,
        enabled = enabled,
        placeHolder = placeHolder,
        leadingIcon = null,
        trailingIcon = trailingIconData?.first,
        suffix = suffix,
        onTrailingIconClick = trailingIconData?.second,
        supportingText = supportingText,
        isError = isError,
        singleLine = singleLine,
        isOutlined = isOutlined,
        interactionSource = interactionSource,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions
    )
}


@Composable
private fun BaseTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle,
    label: String?,
    enabled: Boolean,
    placeHolder: String?,
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int?,
    suffix: (@Composable () -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)?,
    supportingText: String?,
    isError: Boolean,
    singleLine: Boolean,
    isOutlined: Boolean,
    interactionSource: MutableInteractionSource,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions

) {
    // When not outlined, all four border colors are transparent, and the container is
    // primaryContainer when focused, surfaceContainer when unfocused and errorContainer on error,
    // so the field looks filled rather than outlined.
    val colors = if (isOutlined) {
        OutlinedTextFieldDefaults.colors()

    } else {
        OutlinedTextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.primaryContainer,
            unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
            errorContainerColor = MaterialTheme.colorScheme.errorContainer,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            errorBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent
        )
    }

    // Visibility toggle state, local to this field and starting hidden. It drives both the eye
    // icon and the visual transformation below.
    var showPassword by remember { mutableStateOf(false) }
    // Password mode depends only on the keyboard type. The public overloads default to the Email
    // keyboard, so callers must pass KeyboardType.Password to get masking.
    val isPassword =
        keyboardOptions.keyboardType == KeyboardType.Password

    OutlinedTextField(
        value = value,
        onValueChange = {
            if (!it.text.containsEmoji()) {
                // Any update whose text contains an emoji is dropped entirely, so the field keeps
                // its previous value and the caller is not notified.
                onValueChange(it)
            }
        },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = false,
        textStyle = textStyle,
        label = { if (label != null) AppText(text = label) },
        placeholder = placeHolder?.let {
            {
                // Shown only when placeHolder is non-null; styled as bodyLarge in onSurfaceVariant
                // at weight 400.
                AppText(
                    text = it,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.W400
                    )
                )
            }
        },
        leadingIcon = leadingIcon?.let { { AppTextFieldIcon(icon = it) } },
        trailingIcon = when {
            // Password mode replaces any trailing icon chosen by the caller, so the clear or error
            // icon and onTrailingIconClick are ignored here.
            isPassword -> {
                {
                    // The eye icon means the password is currently visible, and tapping it hides
                    // the password again; eye_off means it is hidden, and tapping it shows the
                    // password. Each tap flips showPassword, which also switches
                    // visualTransformation.
                    if (showPassword) AppIconButton(
                        onClick = { showPassword = false },
                        icon = R.drawable.eye
                    )
                    else
                        AppIconButton(
                            onClick = { showPassword = true },
                            icon = R.drawable.eye_off
                        )
                }
            }

            else -> trailingIcon?.let {
                {
                    // trailingIcon is non-null in this branch. When onTrailingIconClick is null,
                    // as for the error icon, a non-clickable icon is drawn.
                    AppTextFieldIcon(
                        icon = trailingIcon,
                        onClick = onTrailingIconClick
                    )
                }
            }
        },
        prefix = null,
        suffix = suffix,
        supportingText = supportingText?.let { { AppText(text = it) } },
        isError = isError,
        visualTransformation = if (isPassword && !showPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.large,
        colors = colors,
    )
}


/**
 * Light-theme preview of the shared preview content.
 */
@Preview
@Composable
fun AppTextFieldPreview() {
    // HDTheme is given an empty first argument here and in the dark preview.
    HDTheme("") {
        AppTextFieldPreviewContent()
    }
}


/**
 * Dark-theme preview of the same content as the light preview.
 */
@Preview
@Composable
fun AppTextFieldDarkPreview() {
    // darkTheme = true is the only difference from the light preview.
    HDTheme("", darkTheme = true) {
        AppTextFieldPreviewContent()
    }
}


/**
 * Uses an empty value, so no clear icon appears; the preview shows the label, placeholder and
 * supporting text.
 */
@Composable
fun AppTextFieldPreviewContent() {
    // The Surface gives the field the theme's surface background in both previews.
    Surface(color = MaterialTheme.colorScheme.surface) {
        AppTextField(
            modifier = Modifier.padding(16.dp),
            value = "",
            onValueChange = { },
            label = "Label",
            placeHolder = "Placeholder",
            supportingText = "Supporting text"
        )
    }
}
