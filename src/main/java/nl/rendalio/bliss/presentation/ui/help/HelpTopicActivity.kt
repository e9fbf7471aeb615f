/*
 * Shows a help topic whose title and HTML body arrive as the intent extras "title" and "content".
 * onCreate parses the body and shows it in a scrolling column inside the app's scaffold. The theme
 * comes from the "dealertheme" preference and the dark theme setting.
 */
package nl.rendalio.bliss.presentation.ui.help

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.core.text.HtmlCompat
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.scaffold.AppScaffold
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Shows one help topic: the extras "title" and "content" (HTML) that ProfileViewModel.showTopic
 * puts in.
 */
class HelpTopicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings rather than null, so the screen shows blank text
        // instead of failing.
        val title = intent.getStringExtra("title") ?: ""
        val content = HtmlCompat.fromHtml(intent.getStringExtra("content") ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        setContent {
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                AppScaffold {
                    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(gu(4))) {
                        AppText(text = title, style = MaterialTheme.typography.titleLarge)
                        // The AnnotatedString is built from content.toString(), which keeps the
                        // text HtmlCompat extracted but not its spans, so the body shows as
                        // unformatted text.
                        AppText(modifier = Modifier.padding(top = gu(2)), text = AnnotatedString(content.toString()))
                    }
                }
            }
        }
    }
}
