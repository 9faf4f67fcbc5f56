/*
 * Holds the avatar placeholder drawable's resource id in a static field.
 */
package app.resources2;

import net.wellavik.launcher.R;

public final class DrawableRes {
    public static int avatarPlaceholder = R.drawable.avatar_placeholder;
}
