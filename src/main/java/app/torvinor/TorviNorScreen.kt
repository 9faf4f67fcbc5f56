/*
 * Renders a full-screen scrollable list with a header row followed by one row per vendor category,
 * passing close and item taps to the caller's callbacks.
 */
package app.torvinor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.selector.compose.CategoryHeader
import app.selector.compose.CategoryItem

import app.torvinor.model.VendorCategoryModels

@Composable
fun TorviNorScreen(
    title: String,
    categories: List<VendorCategoryModels.VendorCategoryModel>?,
    onCloseClicked: () -> Unit,
    onItemClicked: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        LazyColumn {
            item {
                CategoryHeader(title, onCloseClicked)
            }
            // When categories is null or empty, only the header row is shown.
            if (categories != null) {
                // Rows are built by index, and pos goes to CategoryItem together with the click
                // callback.
                items(categories.size) { pos ->
                    CategoryItem(categories[pos].title, categories[pos].icon, pos, onItemClicked)
                }
            }
        }
    }
}
