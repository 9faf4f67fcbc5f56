/*
 * Keeps layout resource ids: sixty-eight numbered fields fixed as int literals plus one field
 * taken from R.layout. The numbered fields are not listed in id order, though every literal is
 * distinct. Callers look a layout up by field name only.
 */
package app.attrs;

import net.wellavik.launcher.R;

/**
 * layout资源类
 */
public final class LayoutResIds {

    /**
     * layout1 and layout2 (2131558731, 2131558732) sit just above layout60 to layout68 (2131558721
     * to 2131558729), in the lower of the two bands the literals form.
     */
    public static int layout1 = 2131558731;
    public static int layout2 = 2131558732;
    /**
     * layout3 to layout26 start the upper band, rising from 2131558910 to 2131559033.
     */
    public static int layout3 = 2131558910;
    public static int layout4 = 2131558928;
    public static int layout5 = 2131558936;
    public static int layout6 = 2131558938;
    public static int layout7 = 2131558946;
    public static int layout8 = 2131558947;
    public static int layout9 = 2131558948;
    public static int layout10 = 2131558959;
    public static int layout11 = 2131558967;
    public static int layout12 = 2131558970;
    public static int layout13 = 2131558971;
    public static int layout14 = 2131558973;
    public static int layout15 = 2131558993;
    public static int layout16 = 2131558996;
    public static int layout17 = 2131559004;
    public static int layout18 = 2131559005;
    public static int layout19 = 2131559008;
    public static int layout20 = 2131559019;
    public static int layout21 = 2131559020;
    public static int layout22 = 2131559027;
    public static int layout23 = 2131559028;
    public static int layout24 = 2131559029;
    public static int layout25 = 2131559031;
    public static int layout26 = 2131559033;
    /**
     * From here to layout59 the values alternate between the bands. For example, layout27 =
     * 2131558432 is low, layout28 = 2131559038 continues the upper band and layout29 = 2131558459
     * is low again, so any search over these fields must not assume sorting.
     */
    public static int layout27 = 2131558432;
    public static int layout28 = 2131559038;
    public static int layout29 = 2131558459;
    public static int layout30 = 2131559039;
    public static int layout31 = 2131558480;
    public static int layout32 = 2131559048;
    public static int layout33 = 2131558502;
    public static int layout34 = 2131559050;
    public static int layout35 = 2131558505;
    public static int layout36 = 2131559055;
    public static int layout37 = 2131558507;
    public static int layout38 = 2131559056;
    public static int layout39 = 2131558508;
    public static int layout40 = 2131559057;
    public static int layout41 = 2131558509;
    public static int layout42 = 2131559058;
    public static int layout43 = 2131558510;
    public static int layout44 = 2131559094;
    public static int layout45 = 2131558557;
    public static int layout46 = 2131559098;
    public static int layout47 = 2131558566;
    public static int layout48 = 2131559120;
    public static int layout49 = 2131558674;
    public static int layout50 = 2131559121;
    public static int layout51 = 2131558675;
    public static int layout52 = 2131559130;
    public static int layout53 = 2131558713;
    public static int layout54 = 2131559131;
    public static int layout55 = 2131558718;
    public static int layout56 = 2131559132;
    public static int layout57 = 2131558719;
    public static int layout58 = 2131559134;
    public static int layout59 = 2131558720;
    /**
     * After layout59 the upper band has ended (its last value is layout58 = 2131559134), and the
     * values climb by one up to layout68.
     */
    public static int layout60 = 2131558721;
    public static int layout61 = 2131558722;
    public static int layout62 = 2131558723;
    public static int layout63 = 2131558724;
    public static int layout64 = 2131558725;
    public static int layout65 = 2131558726;
    public static int layout66 = 2131558727;
    public static int layout67 = 2131558728;
    public static int layout68 = 2131558729;

    /**
     * The only field here read from R, so it follows the id generated in each build rather than a
     * fixed number.
     */
    public static int fragment_vendor_filters_expanded = R.layout.fragment_vendor_filters_expanded;
}
