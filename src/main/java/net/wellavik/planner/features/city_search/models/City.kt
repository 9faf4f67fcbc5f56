/*
 * Pairs a city's string id with the name it is shown under.
 */
package net.wellavik.planner.features.city_search.models

data class City(val id: String, val name: String)
