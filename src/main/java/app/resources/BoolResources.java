/*
 * Holds two named int values in public static fields that any code may reassign.
 */
package app.resources;

public final class BoolResources {
    
    public static int is_rtl = 2131689475;
    public static int is_tablet = 2131689476;

}
