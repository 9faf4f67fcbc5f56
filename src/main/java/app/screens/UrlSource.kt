package app.screens

/** Where an address the main view opens came from. */
enum class UrlSource { WEB, PUSH, DEEP_LINK, NATIVE }
