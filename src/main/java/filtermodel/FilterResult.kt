/*
 * The expanded filter groups; null when the response had none.
 */
package filtermodel

data class FilterResult(val groups: List<FilterGroup>?)
