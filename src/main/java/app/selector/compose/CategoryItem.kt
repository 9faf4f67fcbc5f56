/*
 * Draws one tappable list row: an icon painted from a Drawable through Coil, followed by a
 * single-line title that fills the remaining width. A tap anywhere on the row passes the row's
 * index to the callback. Padding, colour, text size and font come from design resources; only the
 * icon's 28dp size and 10dp vertical padding are fixed here.
 */
package app.selector.compose

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import design.R

/**
 * One row of the category list. itemIndex is handed back on click so the caller can tell which row
 * was chosen.
 */
@Composable
fun CategoryItem(
    title: String,
    categoryWebViewIcon: Drawable?,
    itemIndex: Int,
    onItemClicked: (Int) -> Unit
) {
    // Because the click modifier sits on the full-width Row, the whole row is the tap target, not
    // just the icon or the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onItemClicked.invoke(itemIndex) }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding is 0 because the Text's own start padding already supplies the gap
        // between icon and title.
        Image(
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.category_padding),
                top = 10.dp,
                end = 0.dp,
                bottom = 10.dp
            )
                .size(28.dp),
            painter = rememberImagePainter(categoryWebViewIcon),
            contentDescription = stringResource(id = R.string.category_icon_description)
        )

        // weight(1f) gives the title whatever width the icon leaves, so a long title is cut with
        // an ellipsis. The text size reads the dimension's raw number as sp, so a 16dp resource
        // becomes 16.sp.
        Text(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.category_padding))
                .weight(1f),
            text = title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = colorResource(id = R.color.category_item_text),
                fontSize = dimensionResource(id = R.dimen.category_item_text_size).value.sp,
                fontFamily = FontFamily(Font(R.font.category_item_font)),
                textAlign = TextAlign.Start
            )
        )
    }
}
