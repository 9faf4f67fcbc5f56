/*
 * Draws a full-width header row with a start-aligned title and a tappable close icon after it,
 * with every colour, size, font and padding taken from design resources. The caller supplies the
 * text and the close callback, and the composable keeps no state of its own.
 */
package app.selector.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import design.R

@Composable
fun CategoryHeader(title: String, onCloseClicked: () -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the icon box leaves over, so a long title wraps
        // instead of pushing the icon out of the row.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = dimensionResource(id = R.dimen.category_padding),
                    top = dimensionResource(id = R.dimen.category_padding),
                    end = dimensionResource(id = R.dimen.category_close_padding),
                    bottom = dimensionResource(id = R.dimen.category_padding)
                ),
            text = title,
            style = TextStyle(
                color = colorResource(id = R.color.category_header_text),
                fontSize = dimensionResource(id = R.dimen.category_header_text_size).value.sp,
                fontFamily = FontFamily(Font(R.font.category_header_font)),
                textAlign = TextAlign.Start
            )
        )

        // Padding comes before clickable, so the padding ring sits outside the click target and
        // only the icon's own bounds react to taps.
        Box(modifier = Modifier
            .padding(dimensionResource(id = R.dimen.category_close_padding))
            .clickable(onClick = onCloseClicked)
        ) {
            Icon(
                painterResource(id = R.drawable.ic_close),
                stringResource(id = R.string.category_icon_description),
                tint = colorResource(id = R.color.category_close_icon_tint),
            )
        }
    }
}
