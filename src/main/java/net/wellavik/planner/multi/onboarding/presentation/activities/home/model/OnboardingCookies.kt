package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import net.wellavik.core.core_domain_user.managers.Cookies

/** The session cookies an onboarding sign-up left, for the tabs' pages to start logged in. */
class OnboardingCookies {

    var cookies: Cookies? = null

    fun authCookie(): Cookies? = cookies
}
