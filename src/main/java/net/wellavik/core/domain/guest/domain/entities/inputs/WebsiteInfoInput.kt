package net.wellavik.core.domain.guest.domain.entities.inputs

/** A wedding website to create; weddingDate is in milliseconds, 0 when not set. */
data class WebsiteInfoInput(val name: String, val desc: String, val weddingDate: Long, val subdomain: String)
