package app.attrs;

/**
 * The variable ids of the profile bindings. A LiveData's change reaches onFieldChange with id 0
 * (_all, also named all). Shared names have launcher.BR's numbers.
 */
public final class ProfileEditBR {
    public static final int _all = 0;
    public static final int all = 0;
    public static final int baseViewModel = 1;
    public static final int editProfileViewModel = 2;
    public static final int homeScreenViewModel = 3;
    public static final int launcherViewModel = 4;
    public static final int viewModel = 5;
}
