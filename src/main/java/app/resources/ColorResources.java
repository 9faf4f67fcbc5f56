/*
 * Holds fifteen named int values as public static fields, listed in ascending order of value. None
 * is final, so any code can reassign one, and every later read then returns the new number.
 */
package app.resources;

public final class ColorResources {
    
    public static int restaurant_color = 2131099710;
    public static int bar_color = 2131099715;
    public static int harbour_color = 2131099732;
    public static int business_color = 2131099736;
    public static int tourist_office_color = 2131099752;
    public static int pharmacy_color = 2131099754;
    public static int contact_color = 2131099778;
    public static int car_help_color = 2131099843;
    public static int black = 2131099904;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark take three consecutive values, 2131099908 to
     * 2131099910.
     */
    public static int colorAccent = 2131099908;
    public static int colorPrimary = 2131099909;
    public static int colorPrimaryDark = 2131099910;
    public static int white = 2131099921;
    public static int notification_breed_color = 2131100526;
    public static int transparent_color = 2131100591;

}
