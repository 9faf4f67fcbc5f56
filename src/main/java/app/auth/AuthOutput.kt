package app.auth

/** A native sign-in or sign-up that succeeded, for the main screen to take the session from. */
data class AuthOutput(val isRegister: Boolean, val userId: String)
