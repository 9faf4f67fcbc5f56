/*
 * Holds layout identifiers as static int fields, and each name ends with its value in hex: for
 * example, 2131558536 is 0x7f0d0088.
 */
package app.attrs2;

// Layout resource identifiers.
public final class LayoutResIds {
    public static int layout7f0d0088 = 2131558536;
    public static int layout7f0d0095 = 2131558549;
    public static int layout7f0d0096 = 2131558550;
    public static int layout7f0d00ac = 2131558572;
    public static int layout7f0d00bd = 2131558589;
    public static int layout7f0d00d6 = 2131558614;
    public static int layout7f0d02a2 = 2131559074;
    public static int layout7f0d02dd = 2131559133;
}
