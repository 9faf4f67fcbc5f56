package app.auth

/** How a login or sign-up ended: logged in or not, and the page to show next. */
data class AuthOutput(val isLogged: Boolean, val isRegister: Boolean, val targetUrl: String?)
