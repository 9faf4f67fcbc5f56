package app.design;

import net.wellavik.launcher.R;

/** Drawable resource ids the app's own views read. */
public final class Icons {
    public static int customToastIcon = R.drawable.ic_custom_toast;
}
