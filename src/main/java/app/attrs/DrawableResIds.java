/*
 * Holds drawable resource ids under two naming styles. Seventeen numbered fields are fixed int
 * literals, and four named fields are copied from the generated R class.
 */
package app.attrs;

import net.wellavik.launcher.R;

/**
 * drawable资源类
 */
public final class DrawableResIds {

    /**
     * A literal here stays the same when the resources are rebuilt, unlike the R-based fields
     * below, which take whatever id R holds in that build.
     */
    public static int drawable1 = 2131230871;
    public static int drawable2 = 2131231065;
    public static int drawable3 = 2131231073;
    public static int drawable4 = 2131231114;
    public static int drawable5 = 2131231156;
    public static int drawable6 = 2131231157;
    public static int drawable7 = 2131231165;
    public static int drawable8 = 2131231196;
    public static int drawable9 = 2131231247;
    public static int drawable10 = 2131231326;
    public static int drawable11 = 2131231480;
    public static int drawable12 = 2131231503;
    public static int drawable13 = 2131231504;
    public static int drawable14 = 2131231539;
    public static int drawable15 = 2131231663;
    public static int drawable16 = 2131231666;
    public static int drawable17 = 2131231667;

    // The names the profile bindings and view models read, with aapt's ids.
    public static int empty_my_profile_avatar = R.drawable.empty_my_profile_avatar;
    public static int coverPlaceholder = R.drawable.cover_placeholder;
    public static int coverButtonBackground = R.drawable.cover_button_background;
    public static int coverButtonLoadingBackground = R.drawable.cover_button_loading_background;
}
