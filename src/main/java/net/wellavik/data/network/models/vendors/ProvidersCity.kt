package net.wellavik.data.network.models.vendors

/** A city of the vendor directory: its district [name] in [city], and the ids the directory's filters take. */
data class ProvidersCity(
    val id: String?,
    val name: String?,
    val city: String?,
    val townId: String? = null,
    val regionId: String? = null,
    val provinceId: String? = null,
    val geoZoneId: String? = null
) : java.io.Serializable
