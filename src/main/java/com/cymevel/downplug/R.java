package com.cymevel.downplug;

public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f020200;
        public static final int ic_launcher=0x7f02020f;
    }
    public static final class id {
        public static final int button1=0x7f060414;
        public static final int button2=0x7f060415;
        public static final int pager=0x7f06004b;
        public static final int pager_title_strip=0x7f06004c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030003;
        public static final int main=0x7f0300fa;
    }
    public static final class raw {
        public static final int parent=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f080003;
        public static final int hello=0x7f080002;
        public static final int hello_world=0x7f08000c;
        public static final int menu_settings=0x7f08000d;
        public static final int title_activity_main=0x7f08000e;
        public static final int title_section1=0x7f08000b;
        public static final int title_section2=0x7f08000a;
        public static final int title_section3=0x7f080009;
    }
    public static final class style {
        public static final int AppTheme=0x7f090003;
    }
}
