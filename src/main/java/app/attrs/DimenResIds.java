/*
 * Keeps nine dimension resource ids as fixed int literals in static fields.
 */
package app.attrs;

/**
 * 尺寸资源类
 */
public final class DimenResIds {

	public static int dimen1 = 2131165489;
	public static int dimen2 = 2131165493;
	/**
	 * dimen3 to dimen6 are four consecutive numbers (2131165527 to 2131165530).
	 */
	public static int dimen3 = 2131165527;
	public static int dimen4 = 2131165528;
	public static int dimen5 = 2131165529;
	public static int dimen6 = 2131165530;
	public static int dimen7 = 2131166237;
	public static int dimen8 = 2131166239;
	public static int dimen9 = 2131166241;
	
}
