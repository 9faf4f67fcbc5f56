/*
 * Holds the avatar background colour's resource id in a static field.
 */
package app.resources2;

import net.wellavik.launcher.R;

public final class ColorRes {
    public static int avatarBackground = R.color.avatar_background;
}
