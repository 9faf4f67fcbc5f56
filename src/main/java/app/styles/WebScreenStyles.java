package app.styles;

import net.wellavik.launcher.R;

/** Style resource ids of the web screens. */
public final class WebScreenStyles {
    public static int dialogTheme = R.style.WebModalDialog;
}
