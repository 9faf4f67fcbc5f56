/*
 * Holds string resource ids for the locale's language and country, the default card title and the
 * inbox title.
 */
package app.resources2;

import net.wellavik.launcher.R;

public final class StringRes {
    public static int locale_language = R.string.locale_language;
    public static int locale_country = R.string.locale_country;
    public static int defaultTitle = R.string.card_default_title;
    public static int inboxTitle = R.string.inbox_title;
}
