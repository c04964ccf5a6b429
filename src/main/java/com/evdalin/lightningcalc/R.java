package com.evdalin.lightningcalc;

/** Auto-generated: DO NOT EDIT */

public final class R {
    public static final class array {
        public static final int distanceunitkeys=0x7f040000;
        public static final int distanceunitvalues=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int lightning=0x7f020001;
        public static final int thunder=0x7f020002;
    }
    public static final class id {
        public static final int buttons=0x7f060000;
        public static final int closeButton=0x7f060001;
        public static final int webkit=0x7f060002;
        public static final int chronometer=0x7f060004;
        public static final int lightningicon=0x7f060003;
        public static final int output=0x7f060005;
        public static final int thundericon=0x7f060006;
    }
    public static final class layout {
        public static final int html_view=0x7f030000;
        public static final int main=0x7f030001;
        public static final int preferences=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
