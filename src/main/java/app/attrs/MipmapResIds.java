/*
 * Keeps three mipmap resource ids as fixed int literals in static fields.
 */
package app.attrs;

public final class MipmapResIds {

    public static int mipmap1 = 2131296267;
    public static int mipmap2 = 2131296269;
    public static int mipmap3 = 2131296272;
}
