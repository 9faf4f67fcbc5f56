/*
 * Keeps two integer resource ids as fixed int literals in static fields.
 */
package app.attrs;

public final class IntegerResIds {

    public static int integer1 = 2131755027;
    public static int integer2 = 2131755092;
}
