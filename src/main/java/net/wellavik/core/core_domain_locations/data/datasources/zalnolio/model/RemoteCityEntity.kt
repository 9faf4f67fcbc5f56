/*
 * A city as the location API sends it; each field may be null.
 */
package net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model

data class RemoteCityEntity(val id: String?, val name: String?, val region: String?)
