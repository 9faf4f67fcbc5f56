/*
 * Holds view identifiers as public static int fields that callers read by name. Every value lies
 * between 2131361792 and 2131427327, which is 0x7f0a0000 to 0x7f0affff in hex, and the names spell
 * out that hex form. The fields are not final, so they are not compile-time constants. Readers
 * load the current value at run time, and an assignment anywhere changes it for every reader.
 */
package app.attrs2;

// View resource identifiers.
public final class ViewResIds {
    /**
     * Declaration order does not follow value order: in this first block low and high values
     * alternate, so 2131362506 (0x7f0a02ca) is followed by 2131364009 (0x7f0a08a9). Each
     * initializer is independent, so the order has no effect.
     */
    public static int viewId7f0a02ca = 2131362506;
    public static int viewId7f0a08a9 = 2131364009;
    public static int viewId7f0a02cc = 2131362508;
    public static int viewId7f0a08be = 2131364030;
    public static int viewId7f0a02cd = 2131362509;
    public static int viewId7f0a08c3 = 2131364035;
    public static int viewId7f0a02ce = 2131362510;
    public static int viewId7f0a09c3 = 2131364291;
    public static int viewId7f0a02d3 = 2131362515;
    public static int viewId7f0a09c5 = 2131364293;
    public static int viewId7f0a02d4 = 2131362516;
    /**
     * This is the largest value in the class: 0x9c6 is 2502 above the 0x7f0a0000 base, and
     * 2131361792 + 2502 = 2131364294.
     */
    public static int viewId7f0a09c6 = 2131364294;
    /**
     * This run is in ascending order with small steps: 0x02f1 through 0x02f6 are the consecutive
     * values 2131362545 to 2131362550.
     */
    public static int viewId7f0a02f1 = 2131362545;
    public static int viewId7f0a02f2 = 2131362546;
    public static int viewId7f0a02f3 = 2131362547;
    public static int viewId7f0a02f4 = 2131362548;
    public static int viewId7f0a02f5 = 2131362549;
    public static int viewId7f0a02f6 = 2131362550;
    public static int viewId7f0a02f9 = 2131362553;
    /**
     * These are five consecutive identifiers, 2131362713 to 2131362717, which is 0x7f0a0399 to
     * 0x7f0a039d.
     */
    public static int viewId7f0a0399 = 2131362713;
    public static int viewId7f0a039a = 2131362714;
    public static int viewId7f0a039b = 2131362715;
    public static int viewId7f0a039c = 2131362716;
    public static int viewId7f0a039d = 2131362717;
    public static int viewId7f0a046b = 2131362923;
    public static int viewId7f0a0536 = 2131363126;
    public static int viewId7f0a0537 = 2131363127;
    public static int viewId7f0a0538 = 2131363128;
    public static int viewId7f0a0586 = 2131363206;
    public static int viewId7f0a05ab = 2131363243;
    public static int viewId7f0a05ad = 2131363245;
    /**
     * The alternation starts again here, and each high entry is paired with a low one: 2131363299
     * (0x7f0a05e3), then 2131361845 (0x7f0a0035), then 2131363302 (0x7f0a05e6).
     */
    public static int viewId7f0a05e3 = 2131363299;
    /**
     * This is the smallest value in the class: 0x35 is 53 above the base, and 2131361792 + 53 =
     * 2131361845.
     */
    public static int viewId7f0a0035 = 2131361845;
    public static int viewId7f0a05e6 = 2131363302;
    public static int viewId7f0a0036 = 2131361846;
    public static int viewId7f0a05ff = 2131363327;
    public static int viewId7f0a007a = 2131361914;
    public static int viewId7f0a0603 = 2131363331;
    public static int viewId7f0a007b = 2131361915;
    public static int viewId7f0a0604 = 2131363332;
    public static int viewId7f0a0084 = 2131361924;
    public static int viewId7f0a0616 = 2131363350;
    public static int viewId7f0a0085 = 2131361925;
    public static int viewId7f0a061a = 2131363354;
    public static int viewId7f0a0086 = 2131361926;
    public static int viewId7f0a061b = 2131363355;
    public static int viewId7f0a009f = 2131361951;
    public static int viewId7f0a0687 = 2131363463;
    public static int viewId7f0a00bc = 2131361980;
    public static int viewId7f0a0688 = 2131363464;
    public static int viewId7f0a00bd = 2131361981;
    public static int viewId7f0a0692 = 2131363474;
    public static int viewId7f0a00be = 2131361982;
    public static int viewId7f0a0694 = 2131363476;
    public static int viewId7f0a01b3 = 2131362227;
    public static int viewId7f0a06d8 = 2131363544;
    public static int viewId7f0a01bf = 2131362239;
    public static int viewId7f0a06d9 = 2131363545;
    public static int viewId7f0a01c0 = 2131362240;
    public static int viewId7f0a06f9 = 2131363577;
    public static int viewId7f0a01c1 = 2131362241;
    public static int viewId7f0a06fc = 2131363580;
    public static int viewId7f0a01c2 = 2131362242;
    public static int viewId7f0a06fd = 2131363581;
    public static int viewId7f0a01e2 = 2131362274;
    public static int viewId7f0a0755 = 2131363669;
    public static int viewId7f0a0207 = 2131362311;
    public static int viewId7f0a0756 = 2131363670;
    public static int viewId7f0a0208 = 2131362312;
    public static int viewId7f0a07a7 = 2131363751;
    public static int viewId7f0a0210 = 2131362320;
    public static int viewId7f0a07a8 = 2131363752;
    public static int viewId7f0a0289 = 2131362441;
    public static int viewId7f0a07b0 = 2131363760;
    public static int viewId7f0a028a = 2131362442;
    public static int viewId7f0a07b5 = 2131363765;
    public static int viewId7f0a028b = 2131362443;
    public static int viewId7f0a0852 = 2131363922;
    public static int viewId7f0a028c = 2131362444;
    public static int viewId7f0a0853 = 2131363923;
    public static int viewId7f0a028d = 2131362445;
    public static int viewId7f0a087c = 2131363964;
    public static int viewId7f0a02a0 = 2131362464;
    /**
     * The last field is not the largest: 2131363970 (0x7f0a0882) is below the 0x7f0a09c6 entry
     * declared earlier.
     */
    public static int viewId7f0a0882 = 2131363970;
}
