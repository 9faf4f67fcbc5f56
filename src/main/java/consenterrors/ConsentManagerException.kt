package consenterrors

/** The consent SDK has no answer for a category, so the user's consents are unknown. */
class ConsentManagerException(message: String) : Exception(message)
