package app.sections

/** The app's native sections a web page can open by name. */
enum class NativeSection {
    HOME, CHECKLIST, GUESTS, BUDGET, VENDORS, INBOX, SETTINGS
}
