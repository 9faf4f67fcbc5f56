package filtermodel

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse

/**
 * Turns the directory's filter groups into the expanded filter list: each group is its header
 * (the category group's is [expand]'s categoryName) followed by its items. Groups of an unknown
 * type are left out.
 */
class FiltersExpandedMapper {

    fun expand(response: RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, categoryName: String): FilterResult =
        FilterResult(response.response?.mapNotNull { it.toGroup(categoryName) })

    private fun RemoteFilterGroupEntity.toGroup(categoryName: String): FilterGroup? {
        val groupType = FilterGroup.Type.values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: return null
        val group = FilterGroup(groupType)
        val title = if (groupType == FilterGroup.Type.CATEGORY) categoryName else name
        group.items.add(FilterItem(group, title, id, FilterItem.Kind.HEADER, FilterItem.Target.FILTER))
        items?.forEach { item ->
            val target = if (item.url != null) FilterItem.Target.URL else FilterItem.Target.FILTER
            group.items.add(
                FilterItem(group, item.name, item.id, FilterItem.Kind.valueOf(groupType.name), target, item.url)
                    .apply { checked = item.checked }
            )
        }
        return group
    }
}
