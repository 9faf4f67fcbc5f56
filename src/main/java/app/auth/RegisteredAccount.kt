package app.auth

/** The parts of an account's credentials that a check found wrong. */
enum class RegisteredAccount { EMAIL, PASSWORD }
