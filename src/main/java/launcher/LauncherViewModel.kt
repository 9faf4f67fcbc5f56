package launcher

import androidx.lifecycle.ViewModel

/** The launcher's view model, a variable of the profile form that binds nothing of it. */
class LauncherViewModel : ViewModel()
