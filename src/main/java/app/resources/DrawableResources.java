/*
 * Holds nineteen named int values as public static, non-final fields in ascending order of value,
 * with no methods or other logic.
 */
package app.resources;

public final class DrawableResources {
    
    public static int ic_launcher_foreground = 2131230871;
    public static int bg_rating_card = 2131231038;
    public static int brand_logo = 2131231062;
    public static int circle_notification = 2131231095;
    public static int close_image_button = 2131231102;
    public static int close_overlay = 2131231103;
    public static int ic_business = 2131231149;
    public static int ic_expand_more_black = 2131231324;
    public static int ic_launcher_background = 2131231351;
    public static int ic_map_alternative_department_entry = 2131231374;
    public static int ic_map_alternative_restaurant_menu = 2131231376;
    public static int ic_map_arrived = 2131231382;
    public static int ic_map_my_location = 2131231402;
    /**
     * The marker_ fields run from 2131231416 through 2131231420, and marker_restaurant follows at
     * 2131231422. They match ColorResources entries such as bar_color only by name, since no code
     * here links the two.
     */
    public static int marker_bar = 2131231416;
    public static int marker_business = 2131231417;
    public static int marker_default = 2131231418;
    public static int marker_harbour = 2131231419;
    public static int marker_pharmacy = 2131231420;
    public static int marker_restaurant = 2131231422;

}
