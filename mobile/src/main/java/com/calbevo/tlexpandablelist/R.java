package com.calbevo.tlexpandablelist;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0c000d;
        public static final int activity_vertical_margin = 0x7f0c000e;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200cc;
    }
    public static final class id {
        public static final int action_settings = 0x7f080078;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030016;
    }
    public static final class menu {
        public static final int main = 0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f07002d;
        public static final int app_name = 0x7f07002c;
        public static final int hello_world = 0x7f07002e;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f06000a;
        public static final int AppTheme = 0x7f06000b;
    }
}
