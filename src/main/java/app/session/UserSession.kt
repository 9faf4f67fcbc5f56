package app.session

/** The user's session as the main view shows it. */
data class UserSession(val isLogged: Boolean, val guid: String?)
