package com.rallara.gamecenter;

public final class R {

	public static final class string {
		public static final int sdk_register_private	=2131230829;
		public static final int third_login				= 2131231099;
		public static final int upgrade_tip 			= 2131231084;
		public static final int usercenter 				= 2131231081;
		public static final int setting 				= 2131231088;
		public static final int see_more_reply_cnt 		= 2131231161;
		public static final int search_hint 			= 2131231064;
		public static final int vewsion_update 			= 2131231090;
		public static final int view_rallara 			= 2131231093;
		public static final int zan 					= 2131231134;
		public static final int user_moderator 			= 2131231139;
		public static final int user_information_notice_item_post = 2131231030;
		public static final int user_information_notice_more_reply = 2131231031;
		public static final int share_friend = 2131231092;
		
		public static final int sex_man 				= 2131231110;
		public static final int sex_woman 				= 2131231111;
		public static final int username_error 			= 2131231106;
		public static final int sex 					= 2131231109;
		
		public static final int weibo 					= 2131231172;
		public static final int weixin 					= 2131231170;
		
		public static final int year 					= 2131231148;
		
		
		public static final int update_photo_loading = 2131231119;
        public static final int save_success = 2131231120;
        public static final int user_integral = 2131231121;
        public static final int title_section3 = 2131230729;
        public static final int title_section2 = 2131230730;
        public static final int title_section1 = 2131230731;
        public static final int success_save_photo = 2131230772;
        //<!-- 搜索 -->
        public static final int search = 2131231048;
        public static final int single_click = 2131231049;
        //<!-- 即将玩游戏 -->
        public static final int will_play_games = 2131231052;
        
        public static final int view_more_reply = 2131231180;
        
        public static final int sec = 2131231153;
        
        public static final int str_send_thread_hint=2131231128;
        public static final int str_send_text=2131231129;
        
        public static final int user_administrator= 2131231137;
        
        public static final int user_honor_dateline=2131231124;
        
        public static final int we_playing_count=2131230811;
        public static final int she_playing_count=2131230810;
        
        
        public static final int subject_count=2131231127;
        
      // 今天 
       public static final int today = 2131231157;
      // 昨天
       public static final int yesterday = 2131231155;
       // 前天 
       public static final int the_day_before_yesterday = 2131231156;
       
       //帖子分类
       public static final int thread_type=2131231146;
       
       public static final int thread_type_send_post=2131231147;
       
       public static final int user_super_moderator=2131231138;
       
       public static final int ta_honor_title = 2131231162;
       public static final int system_msg_view_more = 2131231143;
       
       public static final int see_louzhu_only = 2131231178;
       public static final int share_loading = 2131231177;
       public static final int share_success = 2131231174;
       public static final int sign_in_loading = 2131231141;
       public static final int sign_in_normal = 2131231140;
       public static final int sign_in_pressed = 2131231142;
       public static final int str_send_thread_menu_text = 2131231168;
       public static final int str_send_thread_tile_hint = 2131231167;
       public static final int thread_type_no_typeheader = 2131231169;
       public static final int title_activity_main = 2131230734;
       public static final int topic_detail_view_more = 2131231183;
       public static final int try_play = 2131231193;
       public static final int try_play_name = 2131231192;
       public static final int year_format = 2131231159;

	}

	public static final class style {
		
        public static final int fl_raiders_style_pull_listview  = 2131296341;
        public static final int fl_raiders_style_post_pull_listview  = 2131296342;
        
		
        public static final int topic_style_list_view = 2131296340;
        public static final int game_raiders_style_drivers_padding = 0x7f090088;
        
        public static final int style_858585_12 = 0x7f09001C;
        
        public static final int fl_style_color_79a700_12 = 0x7f09006B;
        public static final int fl_style_color_79a700_14 = 0x7f09006C;
        public static final int fl_style_color_888686_14 = 0x7f09006A;
        public static final int fl_style_color_e8e8e8_loadtext = 0x7f090069;
        
        public static final int style_055496_10 = 0x7f090076;
        
        public static final int style_a4978c_12 = 0x7f090075; 
        public static final int style_055496_14 = 0x7f09007A;
        public static final int fl_style_color_808080_16= 0x7f09006D;
        public static final int fl_style_color_888686_13= 0x7f090070;
        public static final int fl_style_color_888686_12= 0x7f09006F;
        public static final int fl_style_color_d0d0d0_16 = 0x7f09006E;
        
        public static final int style_388cfd_14 = 0x7f09007B;
        public static final int textview_setting=0x7f090064;
        
        public static final int style_btn1 = 2131296358;
        
        public static final int login_text =0x7f090065;
        
        
        public static final int myDialog = 0x7f0900A0;
        public static final int giftDialog = 0x7f0900A2;

        public static final int ProgressHUD = 0x7f0900A3;
        
        
        public static final int fl_btn_blue_stytle	= 2131296391;
        public static final int game_padding_style    = 0x7f090081;
        public static final int style_ff8a00_14 = 2131296386;
        public static final int style_00deef_14 = 2131296388;
        public static final int style_0d81ba_14 = 2131296387;
        
        public static final int style_888686_12= 0x7f090085;
        
        public static final int style_cfcfcf_14 = 0x7f090095;
        public static final int style_2a8adf_14 = 0x7f090097;
        public static final int style_8dc63f_14 = 0x7f090099;
        
        //------------------- TextView Style  -----------------------------//
        public static final int style_btn_regist				= 2131296276;
		public static final int style_btn_send					= 2131296277;	
		public static final int style_btn						= 2131296275;
		public static final int style_btn_download      		= 2131296278;
		public static final int style_black_20_middle  			= 2131296279;
		public static final int style_black_16_middle  			= 2131296280;
		public static final int style_black_18_middle  			= 2131296281;
		public static final int style_black_14_middle  			= 2131296282;
		public static final int style_red_14					= 2131296290;
		public static final int style_333333_14_middle			= 2131296288;
		public static final int style_333333_14_none			= 2131296289;
		public static final int style_999999_14					= 2131296294;
		public static final int style_333333_16					= 2131296291;
		public static final int style_333333_18					= 2131296292;
		public static final int style_ffffff_18					= 2131296293;
		public static final int style_999999_12					= 2131296295;
		public static final int style_999999_13                 = 2131296296;
		public static final int style_999999_16					= 2131296297;
		public static final int style_f2eee2_18					= 2131296298;
		public static final int style_333333_12_none 			= 2131296283;
		public static final int style_fedada_12					= 2131296299;
		public static final int style_fedada_18					= 2131296300;
		public static final int style_2776e0_16					= 2131296303;
		public static final int style_4DA3CF_18					= 2131296302;
		
		public static final int style_333333_14					= 2131296304;
		public static final int style_5b4a3c_14					= 2131296305;
		public static final int style_5b4a3c_16					= 2131296306;
		public static final int style_d6d6d6_14					= 2131296309;
		public static final int style_656464_10					= 2131296310;
		public static final int style_656464_10_end				= 2131296311;
		public static final int style_656464_12					= 2131296313;
		public static final int style_656464_13					= 2131296312;
		public static final int style_656464_12_end				= 2131296314;
		public static final int style_656464_14_end				= 2131296315;
		public static final int style_656464_14					= 2131296316;
		public static final int style_656464_16					= 2131296317;
		public static final int style_8b8989_14					= 2131296318;
		public static final int style_black_16_real			= 2131296338;
		public static final int style_656464_14_marquee        = 2131296320;
		public static final int style_666666_12					= 2131296321;
		public static final int style_666666_13					= 2131296322;
		public static final int style_666666_14					= 2131296323;
		public static final int style_666666_15					= 2131296324;
		public static final int style_666666_16					= 2131296325;
		public static final int style_666666_18					= 2131296326;
		
		public static final int style_287dc2_16					= 2131296328;
		public static final int style_2a8afd_16					= 2131296329;
		public static final int style_2a8afd_18					= 2131296330;
		
		
		public static final int style_388cfd_16					= 2131296331;
		public static final int style_black_10					= 2131296333;
		public static final int style_black_12					= 2131296334;
		public static final int style_black_14					= 2131296335;
		public static final int style_black_15					= 2131296337;
		public static final int style_white_18					= 2131296346;
		public static final int style_black_18					= 2131296349;
		public static final int style_black_20					= 2131296348;
		
		public static final int style_cccccc_16					= 2131296350;
		
		public static final int style_white_16					= 2131296351;
		
		
		public static final int style_white_12					= 2131296353;
		public static final int style_white_14					= 2131296354;
		public static final int style_white_16_end				= 2131296347;


		public static final int style_white_17					= 2131296352;
		public static final int style_white_20					= 2131296355;
		
		
		public static final int style_b5b6b6_edit_text_14_Lines	= 2131296377;
		public static final int style_b5b6b6_edit_text_14		= 2131296376;
		public static final int style_b5b6b6_12					= 2131296375;
		public static final int style_b5b6b6_14					= 2131296319;
		public static final int style_b5b6b6_16					= 2131296332;
		
		public static final int style_838383_14					= 2131296287;
		public static final int style_black_16 		= 2131296336;
		
        public static final int Widget_MenuDrawer = 0x7f090001;
        

        public static final int userinfo_progress_bar = 0x7f090010;
        
        public static final int Theme_start = 0x7f09000E;

        public static final int AppTheme = 0x7f090003;

        public static final int AppBaseTheme = 0x7f090002;

        public static final int Widget = 2131296256;

        public static final int AnimationActivity = 2131296273;
        public static final int CustomDialog = 2131296271;
        public static final int CustomizedWindowTitleBackgroundColor = 2131296269;
        public static final int Home_ProgressBar_downloading = 2131296403;
        public static final int NotificationText = 2131296360;
        public static final int NotificationTitle = 2131296359;
        public static final int ProgressBar_Mini = 2131296401;
        public static final int ProgressBar_downloading = 2131296402;
        public static final int ProgressBar_pause = 2131296404;
        public static final int ThemeActivity = 2131296274;
        public static final int Transparent = 2131296415;
        public static final int com_sina_weibo_sdk_loginview_default_style = 2131296260;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 2131296261;
        public static final int fl_media_share_dialog_animation = 2131296417;
        public static final int fl_media_style_808080_14 = 2131296393;
        public static final int fl_media_style_images_view = 2131296395;
        public static final int fl_media_style_listview = 2131296394;
        public static final int fl_media_style_listview_line = 2131296396;
        public static final int fl_media_style_menu_listview = 2131296397;
        public static final int fl_media_style_ratingnbar = 2131296399;
        public static final int fl_style_color_888686_10 = 2131296369;
        public static final int game_center_style_2f2f2f_18 = 2131296398;
        public static final int game_style_search_key_list = 2131296384;
        public static final int listViewMultiImageView = 2131296420;
        public static final int ptr_arrow = 2131296264;
        public static final int ptr_header = 2131296263;
        public static final int ptr_headerContainer = 2131296262;
        public static final int ptr_last_updated = 2131296268;
        public static final int ptr_spinner = 2131296265;
        public static final int ptr_text = 2131296267;
        public static final int ptr_textwrapper = 2131296266;
        public static final int style_055496_16 = 2131296327;
        public static final int style_2a8adf_13 = 2131296406;
        public static final int style_2a8adf_16 = 2131296408;
        public static final int style_303030_16 = 2131296370;
        public static final int style_303030_17 = 2131296371;
        public static final int style_333333_12_end = 2131296372;
        public static final int style_77b426_14 = 2131296380;
        public static final int style_79a700_12 = 2131296285;
        public static final int style_79a700_14 = 2131296286;
        public static final int style_867667_12 = 2131296308;
        public static final int style_888686_13 = 2131296390;
        public static final int style_8dc63f_12 = 2131296410;
        public static final int style_8dc63f_13 = 2131296411;
        public static final int style_8dc63f_16 = 2131296412;
        public static final int style_8dc63f_18 = 2131296413;
        public static final int style_8dc63f_20 = 2131296414;
        public static final int style_908f8f_14 = 2131296301;
        public static final int style_game_checkbox = 2131296381;
        public static final int style_game_float_dialog = 2131296383;
        public static final int style_game_setBtn_style = 2131296382;
        public static final int style_grid_style = 2131296344;
        public static final int style_grid_style_2 = 2131296345;
        public static final int style_headerview_bottom_12 = 2131296400;
        public static final int style_list_item = 2131296343;
        public static final int style_listview = 2131296339;
        public static final int style_main_tab_text = 2131296307;
        public static final int user_detail = 2131296421;
        public static final int webload_progressBar_style = 2131296422;

		
	}
	
	
	/** 每条属性的意义, 可以查询对应的属色定义 */
	public static final class styleable {
	
		public static final int RoundProgressBar_max = 0;
		public static final int RoundProgressBar_fill = 1;
		public static final int RoundProgressBar_Paint_Width=2;
		public static final int RoundProgressBar_Paint_Color=3;
		public static final int RoundProgressBar_Show_Bottom=4;
		public static final int RoundProgressBar_Inside_Interval=5;
		public static final int[] RoundProgressBar = {2130772105, 2130772106, 2130772107, 2130772108, 2130772109,
				2130772110};
		
		
        public static final int[] PullToRefresh = {
                0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088 
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000000;
        public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
        public static final int PullToRefresh_ptrMode = 0x00000004;
        public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
        public static final int PullToRefresh_ptrDrawable = 0x00000006;
        public static final int[] View = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 
            0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 
            0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 
            0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 
            0x7f010065, 0x7f010066, 0x7f010067, 
        };
        public static final int View_id = 0x00000000;
        public static final int View_tag = 0x00000001;
        public static final int View_scrollX = 0x00000002;
        
        
        
        public static final int View_scrollY = 0x00000003;
        public static final int View_padding = 0x00000004;
        public static final int View_paddingLeft = 0x00000005;
        public static final int View_paddingTop = 0x00000006;
        public static final int View_paddingRight = 0x00000007;
        public static final int View_paddingBottom = 0x00000008;
        public static final int View_focusable = 0x0000000B;
        public static final int View_focusableInTouchMode = 0x0000000C;
        public static final int View_visibility = 0x0000000D;
        public static final int View_fitsSystemWindows = 0x0000000E;
        public static final int View_scrollbars = 0x0000000F;
        public static final int View_scrollbarStyle = 0x00000010;
        public static final int View_isScrollContainer = 0x00000011;
        public static final int View_fadeScrollbars = 0x00000012;
        public static final int View_scrollbarFadeDuration = 0x00000013;
        public static final int View_scrollbarDefaultDelayBeforeFade = 0x00000014;
        public static final int View_scrollbarSize = 0x00000015;
        public static final int View_scrollbarThumbHorizontal = 0x00000016;
        public static final int View_scrollbarThumbVertical = 0x00000017;
        public static final int View_scrollbarTrackHorizontal = 0x00000018;
        public static final int View_scrollbarTrackVertical = 0x00000019;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 0x0000001A;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 0x0000001B;
        public static final int View_fadingEdge = 0x0000001C;
        public static final int View_requiresFadingEdge = 0x0000001D;
        public static final int View_fadingEdgeLength = 0x0000001E;
        public static final int View_nextFocusLeft = 0x0000001F;
        public static final int View_nextFocusRight = 0x00000020;
        public static final int View_nextFocusUp = 0x00000021;
        public static final int View_nextFocusDown = 0x00000022;
        public static final int View_nextFocusForward = 0x00000023;
        public static final int View_clickable = 0x00000024;
        public static final int View_longClickable = 0x00000025;
        public static final int View_saveEnabled = 0x00000026;
        public static final int View_drawingCacheQuality = 0x00000028;
        public static final int View_duplicateParentState = 0x0000002A;
        public static final int View_paddingStart = 0x00000009;
        public static final int View_paddingEnd = 0x0000000A;
        public static final int View_filterTouchesWhenObscured = 0x00000027;
        public static final int View_keepScreenOn = 0x00000029;
        public static final int View_minHeight = 0x0000002B;
        public static final int View_minWidth = 0x0000002C;
        public static final int View_soundEffectsEnabled = 0x0000002D;
        public static final int View_hapticFeedbackEnabled = 0x0000002E;
        public static final int View_contentDescription = 0x0000002F;
        public static final int View_onClick = 0x00000030;
        public static final int View_overScrollMode = 0x00000031;
        public static final int View_alpha = 0x00000032;
        public static final int View_translationX = 0x00000033;
        public static final int View_translationY = 0x00000034;
        public static final int View_transformPivotX = 0x00000035;
        public static final int View_transformPivotY = 0x00000036;
        public static final int View_rotation = 0x00000037;
        public static final int View_rotationX = 0x00000038;
        public static final int View_rotationY = 0x00000039;
        public static final int View_scaleX = 0x0000003A;
        public static final int View_scaleY = 0x0000003B;
        public static final int View_verticalScrollbarPosition = 0x0000003C;
        public static final int View_layerType = 0x0000003D;
        public static final int View_layoutDirection = 0x0000003E;
        public static final int View_textDirection = 0x0000003F;
        public static final int View_textAlignment = 0x00000040;
        public static final int View_importantForAccessibility = 0x00000041;
        public static final int View_accessibilityFocusable = 0x00000042;

        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int MenuDrawer_mdActiveIndicator = 3;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        public static final int MenuDrawer_mdContentBackground = 0;
        public static final int MenuDrawer_mdDrawOverlay = 14;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        public static final int MenuDrawer_mdDropShadow = 7;
        public static final int MenuDrawer_mdDropShadowColor = 6;
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        public static final int MenuDrawer_mdDropShadowSize = 5;
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        public static final int MenuDrawer_mdMenuBackground = 1;
        public static final int MenuDrawer_mdMenuSize = 2;
        public static final int MenuDrawer_mdPosition = 15;
        public static final int MenuDrawer_mdSlideDrawable = 11;
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] AbsListView = {2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087,
                2130772088, 2130772089, 2130772090, 2130772091, 2130772092};
        public static final int[] CircleImageView = {2130772111, 2130772112};
        public static final int[] ListView = {2130772093, 2130772094, 2130772095, 2130772096, 2130772097};
        public static final int[] MenuDrawer = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
                2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
                2130771983, 2130771984};
        public static final int[] PinterestLikeAdapterView = {2130772001, 2130772002, 2130772003, 2130772004};
        public static final int[] SlidingMenu = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
                2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998};
        public static final int[] ViewGroup = {2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081};

    };
}
