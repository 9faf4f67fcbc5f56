package launcher;

/** The variable ids of the home layouts; the numbers match app.attrs.ProfileEditBR's. */
public final class BR {
    public static final int _all = 0;
    public static final int baseViewModel = 1;
    public static final int viewModel = 5;
}
