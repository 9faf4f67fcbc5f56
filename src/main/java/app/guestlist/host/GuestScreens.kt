package app.guestlist.host

import org.koin.core.context.GlobalContext
import user.UserProvider

/** The guest list's screens as the rest of the app opens them (see [openGuestScreen]). */
object GuestScreens {

    /** The guest list of the current user, its onboarding remembered per user. */
    fun guestList(showInputAddGuest: Boolean = false) = GuestListScreen.create(
        suffix = GlobalContext.get().get<UserProvider>().getUser().userId,
        showTableTab = true,
        eventGuestsEnabled = true,
        showInputAddGuest = showInputAddGuest
    )
}
