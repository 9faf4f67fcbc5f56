package app.auth

/** Which step of the native login the user is on. */
enum class AuthState { LOGIN, REGISTRATION_FORM, DISMISSED }
