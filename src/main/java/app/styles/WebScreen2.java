package app.styles;

import net.wellavik.launcher.R;

/** Style resource ids of the web screens. */
public final class WebScreen2 {
    public static int dialogTheme = R.style.WebModalDialog;
}
