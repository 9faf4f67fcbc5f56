/*
 * Titled group of filters with JSON-mapped name, group, sector and count fields, all null until
 * set, plus an unmapped enabled flag that starts false.
 */
package filter.model

import io.ItemGroup
import json.JsonKey
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup

class FilterSelection(
    title: String,
    items: List<FilterGroup.Filter>,
) : ItemGroup<FilterGroup.Filter>(title, items) {

    @JsonKey("name")
    var name: String? = null

    @JsonKey("groupId")
    var groupId: String? = null

    @JsonKey("sectorId")
    var sectorId: String? = null

    @JsonKey("count")
    var count: Int? = null

    var isEnabled: Boolean = false
}
