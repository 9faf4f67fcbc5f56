package net.wellavik.core.core_domain_auth.domain.entities.responses

/** What a page's login gateway hands the home screen with an auth event; nothing reads its fields yet. */
class AuthJsGatewayData
