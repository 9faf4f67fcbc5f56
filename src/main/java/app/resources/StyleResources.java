/*
 * Holds five named int values as public static fields; the largest, 2132018235, still fits below
 * Integer.MAX_VALUE, 2147483647.
 */
package app.resources;

public final class StyleResources {
    
    public static int SlideShow_IndicatorStyle = 2132017552;
    public static int Theme_Title_Font = 2132017609;
    public static int Mtrl_Internal_Base_Picker = 2132017887;
    public static int Mtrl_Styles_Picker = 2132017888;
    public static int TextAppearance_Compat_Notification_Time = 2132018235;

}
