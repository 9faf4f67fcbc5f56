package app.design;

import net.wellavik.launcher.R;

/** Colour resource ids the app's own views read. */
public final class Colors {
    public static int customToastBackground = R.color.custom_toast_background;
    public static int customToastText = R.color.custom_toast_text;
}
