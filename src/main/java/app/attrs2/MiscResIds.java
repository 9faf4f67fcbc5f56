/*
 * Holds two color identifiers, and each name ends with its value in hex.
 */
package app.attrs2;

// Color resource identifiers.
public final class MiscResIds {
    public static int color7f0600a4 = 2131099812;
    public static int color7f060100 = 2131099904;
}
