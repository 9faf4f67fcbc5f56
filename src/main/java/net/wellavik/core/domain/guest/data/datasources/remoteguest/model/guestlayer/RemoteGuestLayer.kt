package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer

/** The guest layer: asks how many guests the couple expects, until answered or put off. */
data class RemoteGuestLayerInfoEntity(val showLayer: Boolean, val title: String, val text: String, val guestsNumber: Int?)

data class RemoteGuestLayerInfoInput(val guestsNumber: Int)
