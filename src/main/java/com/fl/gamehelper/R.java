package com.fl.gamehelper;

public final class R {

    public static final class color {
        public static final int com_sina_weibo_sdk_blue = 2131165185;
        public static final int com_sina_weibo_sdk_loginview_text_color = 2131165186;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 2131361800;
        public static final int com_sina_weibo_sdk_loginview_padding = 2131361795;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 2131361799;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 2131361796;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 2131361797;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 2131361798;
        public static final int com_sina_weibo_sdk_loginview_text_size = 2131361794;
    }

    public static final class drawable {
        public static final int com_sina_weibo_sdk_button_blue = 2130837537;
        public static final int com_sina_weibo_sdk_button_grey = 2130837538;
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837539;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837540;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837541;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130838017;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130838018;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130838019;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130838020;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130838021;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130838022;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130838023;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130838024;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130838025;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130838026;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130838027;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130838028;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 2130838029;
        public static final int ic_com_sina_weibo_sdk_logo = 2130838030;
    }

    public static final class id {
    }

    public static final class layout {
        public static final int main = 2130903290;
    }

    public static final class raw {
        public static final int parent = 2131034114;
    }

    public static final class string {
        public static final int action_settings = 2131230728;
        public static final int app_name = 2131230723;
        public static final int com_sina_weibo_sdk_login = 2131230725;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131230724;
        public static final int com_sina_weibo_sdk_logout = 2131230726;
        public static final int flsdk_app_name = 2131230727;
        public static final int hello = 2131230722;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296258;
        public static final int AppTheme = 2131296259;
        public static final int com_sina_weibo_sdk_loginview_default_style = 2131296260;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 2131296261;
    }
}
