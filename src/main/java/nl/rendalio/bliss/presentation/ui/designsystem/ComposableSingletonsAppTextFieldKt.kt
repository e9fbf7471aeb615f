/*
 * Holds the composable bodies for the AppTextField previews as values in one object, so each
 * lambda is built once and then shared. lambda_4 lays out six fields in a column to show these
 * states: filled with a label, empty with a placeholder and supporting text, disabled, error,
 * multi-line, and multi-line error. lambda_3 supplies the suffix content for the disabled field.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * A value in an object is initialized once, the first time the object is used, so every reference
 * to one of these lambdas gets the same instance.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsAppTextFieldKt {
    /**
     * Renders AppTextFieldPreviewContent directly with no wrapper. lambda_2 has an identical but
     * separate body, so editing one does not change the other.
     */
    internal val lambda_1: @Composable () -> Unit = {
            AppTextFieldPreviewContent()
    }

    internal val lambda_2: @Composable () -> Unit = {
            AppTextFieldPreviewContent()
    }

    /**
     * Suffix slot content: a plain percent sign. It is passed only to the disabled field in
     * lambda_4, so that preview shows a suffix together with a placeholder while the field is
     * disabled.
     */
    internal val lambda_3: @Composable () -> Unit = {
            AppText(text = "%")
    }

    // Preview of the text field states stacked in a column
    internal val lambda_4: @Composable () -> Unit = {
            Column(verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start, content={
                    AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="Input",
            onValueChange={ },
            label="Label"
            )

            AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="",
            onValueChange={ },
            label="Label",
            placeHolder="Placeholder",
            supportingText="Supporting text"
            )

            AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="",
            onValueChange={ },
            label="Label",
            enabled=false,
            placeHolder="Placeholder",
            suffix=lambda_3,
            supportingText="Disabled"
            )

            AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="Error",
            onValueChange={ },
            label="Label",
            supportingText="Error",
            isError=true
            )

            AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="Input",
            onValueChange={ },
            singleLine=false
            )

            AppTextField(
            modifier=Modifier.padding(all=gu(3)),
            value="Input",
            onValueChange={ },
            placeHolder="Placeholder",
            isError=true,
            singleLine=false
            )
            },
            )
    }
}
