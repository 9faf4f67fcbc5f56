/*
 * Keeps eleven attribute resource ids as fixed int literals in static fields; the class has no
 * methods.
 */
package app.attrs;

public final class AttrResIds {
	
	public static int attr1 = 2132017542;
	public static int attr2 = 2132017543;
	public static int attr3 = 2132017552;
	public static int attr4 = 2132017735;
	/**
	 * attr5 to attr7 are three consecutive numbers (2132017806 to 2132017808).
	 */
	public static int attr5 = 2132017806;
	public static int attr6 = 2132017807;
	public static int attr7 = 2132017808;
	public static int attr8 = 2132018652;
	public static int attr9 = 2132018653;
	public static int attr10 = 2132018658;
	public static int attr11 = 2132018659;
	
}
