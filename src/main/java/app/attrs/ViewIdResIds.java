/*
 * Keeps view id resource ids: one hundred seventy-eight numbered literal fields, then twelve named
 * fields read from R.id. The literals are interleaved rather than sorted. Read by bands, though,
 * they split into four ascending ranges that never overlap, so no two numbered fields share an id.
 * No method here checks or looks up the values.
 */
package app.attrs;

import net.wellavik.launcher.R;

/**
 * 控件ID资源类
 */
public final class ViewIdResIds {

    /**
     * viewId1 to viewId78 cycle through three rising runs. viewId1, viewId4, viewId7 go
     * 2131362175, 2131362188, 2131362195; viewId2, viewId5, viewId8 go 2131363061, 2131363062,
     * 2131363063; and viewId3, viewId6, viewId9 go 2131363748, 2131363749, 2131363770.
     */
    public static int viewId1 = 2131362175;
    public static int viewId2 = 2131363061;
    public static int viewId3 = 2131363748;
    public static int viewId4 = 2131362188;
    public static int viewId5 = 2131363062;
    public static int viewId6 = 2131363749;
    public static int viewId7 = 2131362195;
    public static int viewId8 = 2131363063;
    public static int viewId9 = 2131363770;
    public static int viewId10 = 2131362196;
    public static int viewId11 = 2131363091;
    public static int viewId12 = 2131363881;
    public static int viewId13 = 2131362256;
    public static int viewId14 = 2131363092;
    public static int viewId15 = 2131363919;
    public static int viewId16 = 2131362267;
    public static int viewId17 = 2131363093;
    public static int viewId18 = 2131363972;
    public static int viewId19 = 2131362282;
    public static int viewId20 = 2131363095;
    public static int viewId21 = 2131363975;
    public static int viewId22 = 2131362363;
    public static int viewId23 = 2131363096;
    public static int viewId24 = 2131363982;
    public static int viewId25 = 2131362367;
    public static int viewId26 = 2131363097;
    public static int viewId27 = 2131363983;
    public static int viewId28 = 2131362368;
    public static int viewId29 = 2131363098;
    public static int viewId30 = 2131363984;
    public static int viewId31 = 2131362381;
    public static int viewId32 = 2131363099;
    public static int viewId33 = 2131363985;
    public static int viewId34 = 2131362383;
    public static int viewId35 = 2131363100;
    public static int viewId36 = 2131363986;
    public static int viewId37 = 2131362396;
    public static int viewId38 = 2131363101;
    public static int viewId39 = 2131363987;
    public static int viewId40 = 2131362398;
    public static int viewId41 = 2131363104;
    public static int viewId42 = 2131363989;
    public static int viewId43 = 2131362411;
    public static int viewId44 = 2131363105;
    public static int viewId45 = 2131364009;
    public static int viewId46 = 2131362418;
    public static int viewId47 = 2131363106;
    public static int viewId48 = 2131364021;
    public static int viewId49 = 2131362439;
    public static int viewId50 = 2131363130;
    public static int viewId51 = 2131364035;
    public static int viewId52 = 2131362465;
    public static int viewId53 = 2131363168;
    public static int viewId54 = 2131364038;
    public static int viewId55 = 2131362501;
    public static int viewId56 = 2131363169;
    public static int viewId57 = 2131364039;
    public static int viewId58 = 2131362502;
    public static int viewId59 = 2131363188;
    public static int viewId60 = 2131364051;
    public static int viewId61 = 2131362543;
    public static int viewId62 = 2131363227;
    public static int viewId63 = 2131364098;
    public static int viewId64 = 2131362570;
    public static int viewId65 = 2131363243;
    public static int viewId66 = 2131364159;
    public static int viewId67 = 2131362573;
    public static int viewId68 = 2131363257;
    public static int viewId69 = 2131364160;
    public static int viewId70 = 2131362585;
    public static int viewId71 = 2131363318;
    public static int viewId72 = 2131364173;
    public static int viewId73 = 2131362592;
    public static int viewId74 = 2131363469;
    /**
     * The three runs end with viewId76 = 2131362598, viewId77 = 2131363470 and viewId78 =
     * 2131364231.
     */
    public static int viewId75 = 2131364218;
    public static int viewId76 = 2131362598;
    public static int viewId77 = 2131363470;
    public static int viewId78 = 2131364231;
    /**
     * From viewId79 the cycle widens to four runs. viewId79, viewId83, viewId87 (2131361980,
     * 2131361987, 2131362016) start a new run that lies below every earlier value.
     */
    public static int viewId79 = 2131361980;
    /**
     * viewId80, viewId81 and viewId82 continue the earlier three runs. viewId80 = 2131362602
     * follows viewId76 = 2131362598, viewId81 = 2131363471 follows viewId77 = 2131363470, and
     * viewId82 = 2131364245 follows viewId78 = 2131364231.
     */
    public static int viewId80 = 2131362602;
    public static int viewId81 = 2131363471;
    public static int viewId82 = 2131364245;
    public static int viewId83 = 2131361987;
    public static int viewId84 = 2131362604;
    public static int viewId85 = 2131363472;
    public static int viewId86 = 2131364252;
    public static int viewId87 = 2131362016;
    public static int viewId88 = 2131362682;
    public static int viewId89 = 2131363473;
    public static int viewId90 = 2131364259;
    public static int viewId91 = 2131362027;
    public static int viewId92 = 2131362748;
    public static int viewId93 = 2131363485;
    public static int viewId94 = 2131364270;
    public static int viewId95 = 2131362067;
    public static int viewId96 = 2131362822;
    public static int viewId97 = 2131363486;
    public static int viewId98 = 2131364277;
    public static int viewId99 = 2131362070;
    public static int viewId100 = 2131362849;
    public static int viewId101 = 2131363496;
    public static int viewId102 = 2131364278;
    public static int viewId103 = 2131362072;
    public static int viewId104 = 2131362860;
    public static int viewId105 = 2131363505;
    public static int viewId106 = 2131364279;
    public static int viewId107 = 2131362083;
    public static int viewId108 = 2131362886;
    public static int viewId109 = 2131363549;
    public static int viewId110 = 2131364280;
    public static int viewId111 = 2131362085;
    public static int viewId112 = 2131362902;
    public static int viewId113 = 2131363561;
    public static int viewId114 = 2131364281;
    public static int viewId115 = 2131362093;
    public static int viewId116 = 2131362903;
    public static int viewId117 = 2131363574;
    public static int viewId118 = 2131364307;
    public static int viewId119 = 2131362094;
    public static int viewId120 = 2131362915;
    public static int viewId121 = 2131363597;
    public static int viewId122 = 2131364308;
    public static int viewId123 = 2131362113;
    public static int viewId124 = 2131362920;
    public static int viewId125 = 2131363604;
    public static int viewId126 = 2131364309;
    public static int viewId127 = 2131362117;
    public static int viewId128 = 2131362923;
    public static int viewId129 = 2131363608;
    public static int viewId130 = 2131364310;
    public static int viewId131 = 2131362118;
    public static int viewId132 = 2131362925;
    public static int viewId133 = 2131363616;
    public static int viewId134 = 2131364311;
    public static int viewId135 = 2131362119;
    public static int viewId136 = 2131362926;
    public static int viewId137 = 2131363626;
    public static int viewId138 = 2131364369;
    public static int viewId139 = 2131362122;
    public static int viewId140 = 2131362928;
    public static int viewId141 = 2131363629;
    public static int viewId142 = 2131364379;
    public static int viewId143 = 2131362123;
    public static int viewId144 = 2131362929;
    public static int viewId145 = 2131363630;
    public static int viewId146 = 2131364456;
    public static int viewId147 = 2131362126;
    public static int viewId148 = 2131362930;
    public static int viewId149 = 2131363631;
    public static int viewId150 = 2131364457;
    public static int viewId151 = 2131362136;
    public static int viewId152 = 2131362931;
    public static int viewId153 = 2131363638;
    public static int viewId154 = 2131364466;
    public static int viewId155 = 2131362140;
    public static int viewId156 = 2131362932;
    public static int viewId157 = 2131363647;
    public static int viewId158 = 2131364467;
    public static int viewId159 = 2131362143;
    public static int viewId160 = 2131362956;
    public static int viewId161 = 2131363648;
    public static int viewId162 = 2131364468;
    public static int viewId163 = 2131362144;
    public static int viewId164 = 2131362964;
    public static int viewId165 = 2131363649;
    /**
     * viewId166 = 2131364505 is the highest literal in the class and closes the top run.
     */
    public static int viewId166 = 2131364505;
    /**
     * From viewId167 the cycle returns to three runs until the end. viewId167, viewId170,
     * viewId173, viewId176 carry the lowest run on from 2131362158 to 2131362169, still below
     * viewId1 = 2131362175.
     */
    public static int viewId167 = 2131362158;
    public static int viewId168 = 2131363009;
    public static int viewId169 = 2131363652;
    public static int viewId170 = 2131362166;
    public static int viewId171 = 2131363010;
    public static int viewId172 = 2131363656;
    public static int viewId173 = 2131362168;
    public static int viewId174 = 2131363046;
    public static int viewId175 = 2131363671;
    public static int viewId176 = 2131362169;
    public static int viewId177 = 2131363048;
    /**
     * viewId178 = 2131363731 ends its run just below viewId3 = 2131363748, the lowest value of the
     * top run. That keeps the four ranges apart.
     */
    public static int viewId178 = 2131363731;

    // The names the profile bindings and view models read, with aapt's ids.
    public static int right_guideline = R.id.right_guideline;
    public static int top_guideline = R.id.top_guideline;
    public static int default_guideline = R.id.default_guideline;
    public static int bottom_guideline = R.id.bottom_guideline;
    public static int summary_alert = R.id.summary_alert;
    public static int left_separator = R.id.left_separator;
    public static int contentContainer = R.id.contentContainer;
    public static int scrollView = R.id.scrollView;
    public static int userAvatarSpace = R.id.userAvatarSpace;
    public static int partnerAvatarSpace = R.id.partnerAvatarSpace;
    public static int userExtraInput = R.id.userExtraInput;
    public static int partnerExtraInput = R.id.partnerExtraInput;
}
