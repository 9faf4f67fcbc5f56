/*
 * Holds string identifiers as static int fields named after their values in hex: for example,
 * 2131951818 is 0x7f1300ca, so the name ends in 7f1300ca.
 */
package app.attrs2;

// String resource identifiers.
public final class StringResIds {
    public static int string7f1300ca = 2131951818;
    public static int string7f1300cc = 2131951820;
    public static int string7f1300cd = 2131951821;
    public static int string7f1301a7 = 2131952039;
    public static int string7f1301a8 = 2131952040;
    public static int string7f1301a9 = 2131952041;
    public static int string7f1301fa = 2131952122;
    public static int string7f130707 = 2131953415;
}
