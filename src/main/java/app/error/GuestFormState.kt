package app.error

import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfo

/** The guest form's state; its errors are [ErrorState]s. */
sealed class GuestFormState {
    object Loading : GuestFormState()
    class Loaded(val info: FormInfo) : GuestFormState()
    object Saved : GuestFormState()
    class Error(val error: ErrorState) : GuestFormState()
}
