/*
 * Maps names to int values through public static fields and has no methods, so callers read a
 * value as IdResources.name. The list runs in strictly ascending order of value, from 2131361882
 * to 2131364469. The first part uses descriptive names; from 2131363060 on, each name is id_
 * followed by the field's own value. No field is final, so each one can be reassigned at runtime,
 * and every later read then returns the new number.
 */
package app.resources;

/**
 * None of these fields is a constant variable. The compiler therefore does not inline them into
 * the code that reads them, and they cannot appear as case labels in a switch; compare them with
 * == in if chains instead.
 */
public final class IdResources {
    
    /**
     * Because the order is strictly ascending, no two fields share a value, so a lookup from
     * number back to name finds at most one field.
     */
    public static int a11y_custom_action_0 = 2131361882;
    public static int actions = 2131361923;
    public static int all = 2131361927;
    public static int always = 2131361928;
    public static int auto = 2131361945;
    public static int blocking = 2131361980;
    /**
     * btnDefaultAction through btnMenuCard take four consecutive values, 2131361990 to 2131361993.
     * Any new field that keeps the value order must therefore go before or after this run, not
     * inside it.
     */
    public static int btnDefaultAction = 2131361990;
    public static int btnInfo = 2131361991;
    public static int btnMakeReservation = 2131361992;
    public static int btnMenuCard = 2131361993;
    public static int cancelbutton = 2131361997;
    public static int center = 2131362021;
    public static int chronometer = 2131362090;
    public static int clear_text_end = 2131362112;
    public static int container = 2131362121;
    public static int custom = 2131362141;
    public static int customPanel = 2131362196;
    public static int decor_content_parent = 2131362215;
    public static int default_activity_button = 2131362225;
    public static int design_bottom_sheet = 2131362227;
    /**
     * LayoutResources has a field with this same name that holds 2131558563, while this one holds
     * 2131362228. The class prefix decides which value is read, and static imports of both classes
     * would make the bare name ambiguous.
     */
    public static int design_menu_item_action_area = 2131362228;
    public static int design_menu_item_action_area_stub = 2131362234;
    public static int design_menu_item_text = 2131362235;
    public static int design_navigation_view = 2131362258;
    public static int disableHome = 2131362264;
    public static int edit_query = 2131362265;
    public static int end_padder = 2131362268;
    public static int fab = 2131362272;
    public static int fill = 2131362273;
    public static int fixed = 2131362274;
    public static int groupLayout = 2131362319;
    public static int homeAsUp = 2131362339;
    public static int icon = 2131362363;
    public static int icon_group = 2131362386;
    public static int ifRoom = 2131362391;
    public static int image = 2131362392;
    public static int info = 2131362432;
    public static int item_touch_helper_previous_elevation = 2131362451;
    public static int labelLayout = 2131362515;
    public static int largeLabel = 2131362559;
    /**
     * line1 and line2 are two apart, 2131362570 and 2131362572, so code must not derive one from
     * the other by adding one.
     */
    public static int line1 = 2131362570;
    public static int line2 = 2131362572;
    public static int linear = 2131362578;
    public static int multiply = 2131362583;
    public static int navigation_header_container = 2131362584;
    public static int never = 2131362596;
    public static int none = 2131362605;
    public static int normal = 2131362606;
    public static int notification_background = 2131362668;
    public static int notification_main_column = 2131362698;
    public static int notification_main_column_container = 2131362705;
    public static int parallax = 2131362706;
    public static int parentPanel = 2131362707;
    public static int placeholderTitleLayout = 2131362712;
    public static int postLayout = 2131362785;
    public static int progress_circular = 2131362786;
    public static int progress_horizontal = 2131362790;
    public static int rating = 2131362847;
    public static int restaurant_name = 2131362849;
    public static int screen = 2131362857;
    public static int searchButton = 2131362903;
    public static int select_dialog_listview = 2131362948;
    public static int shortcut = 2131362961;
    public static int smallLabel = 2131362968;
    /**
     * snackbar_action and snackbar_text are three apart, 2131363009 and 2131363012; treat each as
     * its own number, not as an offset of the other.
     */
    public static int snackbar_action = 2131363009;
    public static int snackbar_text = 2131363012;
    public static int spacer = 2131363013;
    public static int split_action_bar = 2131363020;
    public static int src_atop = 2131363021;
    public static int status_bar_latest_event_content = 2131363038;
    public static int submit_area = 2131363039;
    public static int tabMode = 2131363048;
    public static int text = 2131363049;
    public static int text2 = 2131363050;
    public static int textPlaceholder = 2131363053;
    public static int textSpacerNoButtons = 2131363054;
    public static int textSpacerNoTitle = 2131363055;
    /**
     * textTitlePlaceholderTitle, at 2131363059, is the last descriptive name. The numbered fields
     * start at 2131363060 and continue the same ascending sequence without a break in order.
     */
    public static int textTitlePlaceholderTitle = 2131363059;
    /**
     * Each id_ name repeats its value; for example, id_2131363060 holds 2131363060. Editing only
     * the name or only the number breaks that match, so change both together.
     */
    public static int id_2131363060 = 2131363060;
    public static int id_2131363061 = 2131363061;
    public static int id_2131363064 = 2131363064;
    public static int id_2131363066 = 2131363066;
    public static int id_2131363067 = 2131363067;
    public static int id_2131363071 = 2131363071;
    public static int id_2131363072 = 2131363072;
    public static int id_2131363073 = 2131363073;
    public static int id_2131363074 = 2131363074;
    public static int id_2131363083 = 2131363083;
    /**
     * To keep the order, a new id_ field goes where its number falls. For example, id_2131363100
     * would sit between id_2131363083 and id_2131363109.
     */
    public static int id_2131363109 = 2131363109;
    public static int id_2131363145 = 2131363145;
    /**
     * id_2131363147 through id_2131363158 are twelve consecutive values, after which the list
     * steps to id_2131363161.
     */
    public static int id_2131363147 = 2131363147;
    public static int id_2131363148 = 2131363148;
    public static int id_2131363149 = 2131363149;
    public static int id_2131363150 = 2131363150;
    public static int id_2131363151 = 2131363151;
    public static int id_2131363152 = 2131363152;
    public static int id_2131363153 = 2131363153;
    public static int id_2131363154 = 2131363154;
    public static int id_2131363155 = 2131363155;
    public static int id_2131363156 = 2131363156;
    public static int id_2131363157 = 2131363157;
    public static int id_2131363158 = 2131363158;
    public static int id_2131363161 = 2131363161;
    public static int id_2131363166 = 2131363166;
    public static int id_2131363167 = 2131363167;
    public static int id_2131363169 = 2131363169;
    public static int id_2131363172 = 2131363172;
    public static int id_2131363178 = 2131363178;
    public static int id_2131363226 = 2131363226;
    public static int id_2131363228 = 2131363228;
    public static int id_2131363232 = 2131363232;
    public static int id_2131363233 = 2131363233;
    public static int id_2131363243 = 2131363243;
    public static int id_2131363307 = 2131363307;
    public static int id_2131363321 = 2131363321;
    public static int id_2131363333 = 2131363333;
    public static int id_2131363467 = 2131363467;
    public static int id_2131363484 = 2131363484;
    public static int id_2131363502 = 2131363502;
    public static int id_2131363570 = 2131363570;
    public static int id_2131363578 = 2131363578;
    public static int id_2131363579 = 2131363579;
    public static int id_2131363594 = 2131363594;
    public static int id_2131363624 = 2131363624;
    public static int id_2131363627 = 2131363627;
    public static int id_2131363632 = 2131363632;
    public static int id_2131363634 = 2131363634;
    public static int id_2131363635 = 2131363635;
    public static int id_2131363636 = 2131363636;
    public static int id_2131363637 = 2131363637;
    public static int id_2131363640 = 2131363640;
    public static int id_2131363645 = 2131363645;
    public static int id_2131363646 = 2131363646;
    public static int id_2131363663 = 2131363663;
    public static int id_2131363666 = 2131363666;
    public static int id_2131363674 = 2131363674;
    public static int id_2131363700 = 2131363700;
    public static int id_2131363733 = 2131363733;
    public static int id_2131363750 = 2131363750;
    public static int id_2131363756 = 2131363756;
    /**
     * id_2131363790 through id_2131363799 form a run of ten consecutive values.
     */
    public static int id_2131363790 = 2131363790;
    public static int id_2131363791 = 2131363791;
    public static int id_2131363792 = 2131363792;
    public static int id_2131363793 = 2131363793;
    public static int id_2131363794 = 2131363794;
    public static int id_2131363795 = 2131363795;
    public static int id_2131363796 = 2131363796;
    public static int id_2131363797 = 2131363797;
    public static int id_2131363798 = 2131363798;
    public static int id_2131363799 = 2131363799;
    public static int id_2131363880 = 2131363880;
    public static int id_2131363881 = 2131363881;
    public static int id_2131363913 = 2131363913;
    public static int id_2131363914 = 2131363914;
    public static int id_2131363915 = 2131363915;
    public static int id_2131363920 = 2131363920;
    public static int id_2131363925 = 2131363925;
    /**
     * id_2131363951 through id_2131363955 are five consecutive values.
     */
    public static int id_2131363951 = 2131363951;
    public static int id_2131363952 = 2131363952;
    public static int id_2131363953 = 2131363953;
    public static int id_2131363954 = 2131363954;
    public static int id_2131363955 = 2131363955;
    /**
     * Reading an id_ field gives the number in its name only while nobody has reassigned it. Once
     * the field is changed at runtime, the name and the value it returns no longer agree, so code
     * should read the field rather than copy the digits.
     */
    public static int id_2131364009 = 2131364009;
    public static int id_2131364013 = 2131364013;
    public static int id_2131364030 = 2131364030;
    public static int id_2131364035 = 2131364035;
    public static int id_2131364036 = 2131364036;
    public static int id_2131364043 = 2131364043;
    public static int id_2131364045 = 2131364045;
    public static int id_2131364068 = 2131364068;
    public static int id_2131364084 = 2131364084;
    public static int id_2131364090 = 2131364090;
    public static int id_2131364096 = 2131364096;
    public static int id_2131364104 = 2131364104;
    public static int id_2131364114 = 2131364114;
    public static int id_2131364118 = 2131364118;
    public static int id_2131364128 = 2131364128;
    public static int id_2131364139 = 2131364139;
    public static int id_2131364142 = 2131364142;
    public static int id_2131364172 = 2131364172;
    public static int id_2131364177 = 2131364177;
    public static int id_2131364184 = 2131364184;
    public static int id_2131364185 = 2131364185;
    public static int id_2131364186 = 2131364186;
    public static int id_2131364188 = 2131364188;
    public static int id_2131364190 = 2131364190;
    public static int id_2131364191 = 2131364191;
    public static int id_2131364197 = 2131364197;
    public static int id_2131364198 = 2131364198;
    public static int id_2131364199 = 2131364199;
    public static int id_2131364202 = 2131364202;
    public static int id_2131364204 = 2131364204;
    public static int id_2131364205 = 2131364205;
    public static int id_2131364206 = 2131364206;
    public static int id_2131364207 = 2131364207;
    public static int id_2131364212 = 2131364212;
    public static int id_2131364216 = 2131364216;
    public static int id_2131364217 = 2131364217;
    public static int id_2131364246 = 2131364246;
    public static int id_2131364252 = 2131364252;
    public static int id_2131364259 = 2131364259;
    public static int id_2131364271 = 2131364271;
    public static int id_2131364272 = 2131364272;
    public static int id_2131364295 = 2131364295;
    public static int id_2131364296 = 2131364296;
    public static int id_2131364302 = 2131364302;
    public static int id_2131364317 = 2131364317;
    public static int id_2131364318 = 2131364318;
    public static int id_2131364319 = 2131364319;
    public static int id_2131364328 = 2131364328;
    public static int id_2131364374 = 2131364374;
    public static int id_2131364393 = 2131364393;
    public static int id_2131364394 = 2131364394;
    public static int id_2131364454 = 2131364454;
    public static int id_2131364456 = 2131364456;
    public static int id_2131364461 = 2131364461;
    public static int id_2131364463 = 2131364463;
    public static int id_2131364465 = 2131364465;
    /**
     * This is the largest value in the class, 2131364469, which is below Integer.MAX_VALUE of
     * 2147483647, so every value here fits in an int.
     */
    public static int id_2131364469 = 2131364469;

}
