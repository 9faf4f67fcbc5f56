/*
 * Keeps four animator resource ids as fixed int literals in static fields.
 */
package app.attrs;

public final class AnimatorResIds {

    public static int animator1 = 2131820549;
    public static int animator2 = 2131820550;
    public static int animator3 = 2131820551;
    public static int animator4 = 2131820553;

}
