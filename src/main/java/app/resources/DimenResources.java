/*
 * Holds eight named int values as public static, non-final fields listed in ascending order.
 * Because they are not constants, they cannot serve as switch case labels.
 */
package app.resources;

public final class DimenResources {
    
    public static int bubble_ui_height = 2131165272;
    public static int font_size_large = 2131165430;
    public static int font_size_normal = 2131165431;
    public static int marker_image_size = 2131166237;
    public static int notification_size = 2131166238;
    public static int notification_text_size = 2131166239;
    public static int notification_text_size_big = 2131166241;
    public static int stroke_width = 2131166243;

}
