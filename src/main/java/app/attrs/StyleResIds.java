/*
 * Keeps style resource ids. There are fifty-one numbered literal fields, then four named fields
 * copied from R, two of which come from R.string rather than R.style. The class has no methods and
 * is only read for its static fields.
 */
package app.attrs;

import net.wellavik.launcher.R;

/**
 * final blocks subclassing, but the implicit public constructor remains; an instance would carry
 * no state, since every field is static.
 */
public final class StyleResIds {

	/**
	 * style1 to style25 rise from 2131952573 to 2131953433.
	 */
	public static int style1 = 2131952573;
	public static int style2 = 2131952577;
	public static int style3 = 2131952578;
	public static int style4 = 2131952579;
	public static int style5 = 2131952580;
	public static int style6 = 2131952581;
	public static int style7 = 2131952582;
	public static int style8 = 2131952586;
	public static int style9 = 2131952590;
	public static int style10 = 2131952603;
	public static int style11 = 2131952606;
	public static int style12 = 2131952607;
	public static int style13 = 2131952608;
	public static int style14 = 2131952615;
	public static int style15 = 2131952616;
	public static int style16 = 2131952639;
	public static int style17 = 2131952640;
	public static int style18 = 2131952642;
	public static int style19 = 2131952649;
	public static int style20 = 2131952756;
	public static int style21 = 2131952757;
	public static int style22 = 2131953350;
	public static int style23 = 2131953428;
	public static int style24 = 2131953432;
	public static int style25 = 2131953433;
	/**
	 * Here the values drop back and rise again up to style51 = 2131952572, one below style1. So
	 * field order does not match id order, but no two literals are equal.
	 */
	public static int style26 = 2131951724;
	public static int style27 = 2131951725;
	public static int style28 = 2131951732;
	public static int style29 = 2131951734;
	public static int style30 = 2131951738;
	public static int style31 = 2131951739;
	public static int style32 = 2131951742;
	public static int style33 = 2131951744;
	public static int style34 = 2131951745;
	public static int style35 = 2131951960;
	public static int style36 = 2131952217;
	public static int style37 = 2131952222;
	public static int style38 = 2131952239;
	public static int style39 = 2131952295;
	public static int style40 = 2131952297;
	public static int style41 = 2131952298;
	public static int style42 = 2131952299;
	public static int style43 = 2131952320;
	public static int style44 = 2131952324;
	public static int style45 = 2131952540;
	public static int style46 = 2131952545;
	public static int style47 = 2131952548;
	public static int style48 = 2131952569;
	public static int style49 = 2131952570;
	public static int style50 = 2131952571;
	public static int style51 = 2131952572;

    // The names the profile bindings and view models read, with aapt's ids.
    public static int localeLanguage = R.string.locale_language;
    public static int localeCountry = R.string.locale_country;
    public static int filter_title = R.style.filter_title;
    public static int filter_title_selected = R.style.filter_title_selected;
}
