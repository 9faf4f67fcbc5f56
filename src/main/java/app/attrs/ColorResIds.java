/*
 * Maps color names to resource ids. Eighteen numbered fields hold fixed int literals, and five
 * named fields below take their values from the generated R class.
 */
package app.attrs;

import net.wellavik.launcher.R;

/**
 * 颜色资源类
 */
public final class ColorResIds {
	
	/**
	 * The fields are static but not final, so callers read the current value at run time. They do
	 * not get a constant copied in when they were compiled, and a changed number here reaches them
	 * without rebuilding them.
	 */
	public static int color1 = 2131099723;
	public static int color2 = 2131099736;
	public static int color3 = 2131099743;
	public static int color4 = 2131099744;
	/**
	 * color5 and color6 are consecutive, as are color3 and color4.
	 */
	public static int color5 = 2131099752;
	public static int color6 = 2131099753;
	public static int color7 = 2131099755;
	public static int color8 = 2131099762;
	public static int color9 = 2131099778;
	public static int color10 = 2131099787;
	public static int color11 = 2131099843;
	public static int color12 = 2131099915;
	public static int color13 = 2131099921;
	public static int color14 = 2131100358;
	public static int color15 = 2131100450;
	public static int color16 = 2131100452;
	public static int color17 = 2131100526;
	public static int color18 = 2131100591;

    // The names the profile bindings and view models read, with aapt's ids.
    public static int accent_color = R.color.accent_color;
    public static int placeholder_tint = R.color.placeholder_tint;
    public static int coverButtonText = R.color.cover_button_text;
    public static int coverButtonLoadingText = R.color.cover_button_loading_text;
    public static int filter_title_text = R.color.filter_title_text;
}
