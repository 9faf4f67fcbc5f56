/*
 * Holds resource ids of the card corner radius, content padding and spacing dimensions as static
 * fields.
 */
package app.resources2;

import net.wellavik.launcher.R;

public final class DimenRes {
    public static int cardCornerRadius = R.dimen.card_corner_radius;
    public static int contentPadding = R.dimen.card_content_padding;
    public static int cardSpacing = R.dimen.card_spacing;
}
