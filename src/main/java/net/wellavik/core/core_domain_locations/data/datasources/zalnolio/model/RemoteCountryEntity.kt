/*
 * A country as the location API sends it, all fields nullable.
 */
package net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model

data class RemoteCountryEntity(val id: String?, val name: String?, val code: String?)
