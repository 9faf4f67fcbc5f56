/*
 * Holds fifty-eight named int values in public static, non-final fields, listed in ascending order
 * from 2131558455 to 2131559047. Callers read them as LayoutResources.name. Any code can also
 * overwrite one, and every later read then returns the new value.
 */
package app.resources;

public final class LayoutResources {
    
    public static int a11y_action_context_menu_item = 2131558455;
    /**
     * BR_debug and BR_release hold separate values, 2131558528 and 2131558532. Nothing in this
     * class picks one of them, so the caller must choose which field to read.
     */
    public static int BR_debug = 2131558528;
    public static int BR_release = 2131558532;
    public static int custom_dialog = 2131558553;
    public static int design_bottom_navigation_item = 2131558554;
    public static int design_bottom_sheet_dialog = 2131558555;
    public static int design_layout_snackbar = 2131558556;
    /**
     * This field holds 2131558563, while IdResources has a field of the same name holding
     * 2131362228, so always qualify the name with its class.
     */
    public static int design_menu_item_action_area = 2131558563;
    public static int design_navigation_item = 2131558564;
    public static int design_navigation_item_header = 2131558565;
    public static int design_navigation_item_separator = 2131558568;
    public static int design_navigation_item_subheader = 2131558571;
    public static int design_navigation_menu = 2131558573;
    public static int design_navigation_menu_item = 2131558587;
    public static int design_text_input_password_icon = 2131558603;
    public static int design_text_input_start_icon = 2131558604;
    public static int design_text_input_end_icon = 2131558605;
    public static int modalityview = 2131558607;
    public static int dialog_navigation_no_tablet = 2131558613;
    public static int reservation_list_item = 2131558624;
    public static int layout_crashed = 2131558913;
    public static int loading = 2131558914;
    public static int main = 2131558933;
    public static int notification_action = 2131558951;
    public static int notification_action_tombstone = 2131558952;
    public static int notification_big_text_view = 2131558953;
    public static int notification_media_action = 2131558955;
    public static int notification_media_cancel_action = 2131558969;
    public static int notification_template_big_media = 2131558975;
    public static int notification_template_big_media_custom = 2131558976;
    public static int notification_template_custom_big = 2131558977;
    public static int notification_template_icon_group = 2131558978;
    public static int notification_template_lines_media = 2131558979;
    public static int notification_template_media = 2131558980;
    public static int notification_template_media_custom = 2131558981;
    public static int notification_template_part_chronometer = 2131558984;
    public static int notification_template_part_time = 2131558987;
    public static int progress_overlay = 2131558988;
    public static int select_dialog_item_material = 2131558989;
    public static int select_dialog_multichoice_material = 2131558990;
    public static int select_dialog_singlechoice_material = 2131558991;
    public static int support_simple_spinner_dropdown_item = 2131558992;
    public static int tab_item = 2131558994;
    public static int view_crashed = 2131558995;
    /**
     * The five web_view fields hold distinct numbers from 2131558998 to 2131559003; none is
     * computed from another.
     */
    public static int web_view = 2131558998;
    public static int web_view_null_url = 2131558999;
    public static int web_view_simple = 2131559000;
    public static int web_view_user_agent_default = 2131559002;
    public static int web_view_user_agent_mobile = 2131559003;
    public static int widget_instruction_item = 2131559010;
    public static int widget_infobox_item = 2131559011;
    public static int widget_list_item = 2131559012;
    public static int widget_main = 2131559013;
    /**
     * Each _no_tablet field has its own value apart from its _with_tablet partner; for
     * widget_menu_card the two are 2131559014 and 2131559025. Switching between them means reading
     * a different field, not adjusting a number.
     */
    public static int widget_menu_card_no_tablet = 2131559014;
    public static int widget_menu_card_with_tablet = 2131559025;
    public static int widget_quick_info_no_tablet = 2131559026;
    public static int widget_quick_info_with_tablet = 2131559034;
    /**
     * widget_start_no_tablet, at 2131559047, is the largest value in this class and has no
     * _with_tablet partner here.
     */
    public static int widget_start_no_tablet = 2131559047;

}
