package authdata

import app.auth.AuthService

/** The auth calls as the domain asks for them: the same calls as the remote AuthService. */
interface AuthRepository : AuthService

class AuthRepositoryImpl(service: AuthService) : AuthRepository, AuthService by service
