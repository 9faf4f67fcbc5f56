package net.wellavik.core.domain.guest.usecases.saveguest

/** A guest to save: id 0 creates one, any other id updates that guest. */
data class SaveGuestInput(
    val name: String,
    val id: Int,
    val withCompanion: Boolean,
    val companions: List<String>,
    val groupId: Int?
)
