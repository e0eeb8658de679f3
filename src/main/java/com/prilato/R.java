package com.prilato;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int anim_stay=0x7f040000;
        public static final int card_click=0x7f040001;
        public static final int elv_popup_hide=0x7f040002;
        public static final int elv_popup_show=0x7f040003;
        public static final int shake_view=0x7f040004;
        public static final int slide_down=0x7f040005;
        public static final int slide_in_left=0x7f040006;
        public static final int slide_in_right=0x7f040007;
        public static final int slide_in_up=0x7f040008;
        public static final int slide_out_left=0x7f040009;
        public static final int slide_out_right=0x7f04000a;
        public static final int slide_out_up=0x7f04000b;
        public static final int slide_up=0x7f04000c;
        public static final int zoom_enter=0x7f04000d;
        public static final int zoom_exit=0x7f04000e;
        public static final int zoom_out_exit=0x7f04000f;
    }
    public static final class attr {
        /**  Style for the "viewpager" circle indicator. 
         */
        public static final int CirclePageIndicatorStyle=0x7f01001f;
        /**  Value used to position the auxiliary view with respect to the LikeView. 
         */
        public static final int auxiliary_view_position=0x7f010024;
        public static final int cameraBearing=0x7f010009;
        public static final int cameraTargetLat=0x7f01000a;
        public static final int cameraTargetLng=0x7f01000b;
        public static final int cameraTilt=0x7f01000c;
        public static final int cameraZoom=0x7f01000d;
        /**  Whether to crop the photo into a circle 
         */
        public static final int circleCrop=0x7f010007;
        /**  Whether to display a logout button after a successful login. 
         */
        public static final int confirm_logout=0x7f010026;
        /**  Whether to fetch the user data after a successful login. 
         */
        public static final int fetch_user_info=0x7f010027;
        /**  Color used to fill in the circles. 
         */
        public static final int fillColor=0x7f010000;
        /**  Color used for the circle outlines. 
         */
        public static final int pageColor=0x7f010001;
        /**  Radius of the circles. This is also the spacing between circles. 
         */
        public static final int radius=0x7f010002;
        /**  Whether the indicator should snap to page boundaries. 
         */
        public static final int snap=0x7f010003;
        /**  Color of the circle outline. 
         */
        public static final int strokeColor=0x7f010004;
        /**  Value used to set the texture type. This can be set to normal, hybrid, satellite or terrain. 
         */
        public static final int mapType=0x7f010008;
        /**  Whether the lite, bitmap-based rendering mode should be used for the Google Map. 
         */
        public static final int liteMode=0x7f01000e;
        /**  Whether a compass should be enabled for rotation gestures. 
         */
        public static final int uiCompass=0x7f01000f;
        /**  Whether rotate gestures should be enabled or disabled. 
         */
        public static final int uiRotateGestures=0x7f010010;
        /**  Whether scroll gestures should be enabled or disabled. 
         */
        public static final int uiScrollGestures=0x7f010011;
        /**  Whether tilt gestures should be enabled or disabled. 
         */
        public static final int uiTiltGestures=0x7f010012;
        /**  Whether zoom controls should be built into the UI. 
         */
        public static final int uiZoomControls=0x7f010013;
        /**  Whether zoom gestures should be enabled or disabled. 
         */
        public static final int uiZoomGestures=0x7f010014;
        /**  Uses the view's lifecycle rather than its window visibility lifecycle. 
         */
        public static final int useViewLifecycle=0x7f010015;
        /**  Show this map on top of other windows. 
         */
        public static final int zOrderOnTop=0x7f010016;
        /**  Whether a toolbar should be shown in MapFragment to open the map app. 
         */
        public static final int uiMapToolbar=0x7f010017;
        /**  Indicate whether to allow multiple selection 
         */
        public static final int multi_select=0x7f010020;
        /**  The fields to display in the picker. 
         */
        public static final int extra_fields=0x7f01002b;
        /**  Whether to show pictures or not in the picker. 
         */
        public static final int show_pictures=0x7f01002a;
        /**  Whether to show or not the title bar in the picker. 
         */
        public static final int show_title_bar=0x7f01002c;
        /**  The text in the title bar when in pick multi mode 
         */
        public static final int title_text=0x7f01002d;
        /**  The text for the Done button in the title bar. 
         */
        public static final int done_button_text=0x7f01002e;
        /**  The title bar background. 
         */
        public static final int title_bar_background=0x7f01002f;
        /**  The Done button background. 
         */
        public static final int done_button_background=0x7f010030;
        /**  The foreground color for the LoginView and LikeView 
         */
        public static final int foreground_color=0x7f010021;
        /**  The object id to like/unlike for the LikeView 
         */
        public static final int object_id=0x7f010022;
        /**  The visual style of the button (standard, box_count, button) for the LikeView 
         */
        public static final int style=0x7f010023;
        /**  The horizontal alignment of the element for the LikeView 
         */
        public static final int horizontal_alignment=0x7f010025;
        /**  The button text to show when the user has not log in 
         */
        public static final int login_text=0x7f010028;
        /**  The button text to show when the user has logged in 
         */
        public static final int logout_text=0x7f010029;
        /**  Radius's size for the PlacePicker in meteret 
         */
        public static final int radius_in_meters=0x7f010031;
        /**  Results limit for the PlacePicker 
         */
        public static final int results_limit=0x7f010032;
        /**  The query to search around for the PlacePicker 
         */
        public static final int search_text=0x7f010033;
        /**  Whether to show or not the search box in the PlacePicker 
         */
        public static final int show_search_box=0x7f010034;
        /**  The preset fixed profile size for the ProfilePictureView 
         */
        public static final int preset_size=0x7f010035;
        /**  Whether the ProfilePictureView photo is cropped or not. 
         */
        public static final int is_cropped=0x7f010036;
        /**  The top left corner radius 
         */
        public static final int sriv_left_top_corner_radius=0x7f010018;
        /**  The top right corner radius 
         */
        public static final int sriv_right_top_corner_radius=0x7f010019;
        /**  The bottom right corner radius 
         */
        public static final int sriv_right_bottom_corner_radius=0x7f01001b;
        /**  The bottom left corner radius 
         */
        public static final int sriv_left_bottom_corner_radius=0x7f01001a;
        /**  The border's width 
         */
        public static final int sriv_border_width=0x7f01001c;
        /**  The border's color 
         */
        public static final int sriv_border_color=0x7f01001d;
        /**  Whether to oval the view 
         */
        public static final int sriv_oval=0x7f01001e;
        /**  This fraction modifies the actual aspect ratio after it has been applied due to other layout specifications. A value of 0 (the default) means the view's size is based solely on the aspect ratio. Adjustment values less than 0 mean the resize will accomodate a maximum size specification, i.e. there is an android:maxWidth or android:maxHeight specified, and we want to shrink the view as indicated by that maximum in order to match the aspect ratio. Adjustment values greater than 0 mean the resize will accomodate a minimum size specification, i.e. there is an android:minWidth or android:minHeight specified, and we want to grow the view as indicated by that minimum in order to match the aspect ratio. For the majority of cases you will not need to use this, since even having minWidth/Height or maxWidth/Height defined is enough. The exceptions have to do with combining or conflicting min and max specifications that cause undesired results, or specifying a wrap_content dimension on one axis, but still desiring a resize based on that wrap_content dimenion. 
         */
        public static final int imageAspectRatioAdjust=0x7f010005;
        /**  The image's aspect ratio (width / height) 
         */
        public static final int imageAspectRatio=0x7f010006;
    }
    public static final class bool {
        public static final int circle_indicator_centered=0x7f0a0000;
        public static final int circle_indicator_snap=0x7f0a0001;
        public static final int javascript_enabled_on_web_view=0x7f0a0002;
    }
    public static final class color {
        public static final int black_50=0x7f080001;
        public static final int category_background_colour=0x7f080002;
        public static final int circle_indicator_background_color=0x7f080003;
        public static final int circle_indicator_color=0x7f080004;
        public static final int circle_indicator_stroke_color=0x7f080005;
        public static final int com_facebook_blue=0x7f080006;
        public static final int com_facebook_likeboxcountview_border_color=0x7f080007;
        public static final int com_facebook_likeboxcountview_text_color=0x7f080008;
        public static final int com_facebook_likebutton_text_color=0x7f080009;
        public static final int com_facebook_likeview_text_color=0x7f08000a;
        public static final int com_facebook_loginview_text_color=0x7f08000b;
        public static final int com_facebook_picker_search_bar_background=0x7f08000c;
        public static final int com_facebook_picker_search_bar_text=0x7f08000d;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f08000e;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f08000f;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080010;
        public static final int common_action_bar_splitter=0x7f080011;
        public static final int common_signin_btn_dark_text_default=0x7f080012;
        public static final int common_signin_btn_dark_text_disabled=0x7f080013;
        public static final int common_signin_btn_dark_text_focused=0x7f080014;
        public static final int common_signin_btn_dark_text_pressed=0x7f080015;
        public static final int common_signin_btn_default_background=0x7f080016;
        public static final int common_signin_btn_light_text_default=0x7f080017;
        public static final int common_signin_btn_light_text_disabled=0x7f080018;
        public static final int common_signin_btn_light_text_focused=0x7f080019;
        public static final int common_signin_btn_light_text_pressed=0x7f08001a;
        public static final int common_signin_btn_text_dark=0x7f080029;
        public static final int common_signin_btn_text_light=0x7f08002a;
        public static final int coral_red=0x7f08001b;
        public static final int cornflower_blue=0x7f08001c;
        public static final int dusty_grey=0x7f08001d;
        public static final int elv_btn_focused=0x7f08001e;
        public static final int elv_btn_normal=0x7f08001f;
        public static final int elv_btn_pressed=0x7f080000;
        public static final int elv_popup_bg_color=0x7f080020;
        public static final int elv_popup_text_color=0x7f080021;
        public static final int elv_separator_color=0x7f080022;
        public static final int gallery=0x7f080023;
        public static final int gallery_95=0x7f080024;
        public static final int gallery_summary=0x7f080025;
        public static final int jewel=0x7f080026;
        public static final int mine_shaft=0x7f080027;
        public static final int white=0x7f080028;
        public static final int date_of_birth_text_view_color=0x7f08002b;
        public static final int drawer_text_view_options_text_view_color=0x7f08002c;
        public static final int forgot_password_text_view_color=0x7f08002d;
        public static final int mine_shaft_text_selector=0x7f08002e;
        public static final int register_button_text_color=0x7f08002f;
        public static final int sigh_in_text_view_color=0x7f080030;
    }
    public static final class dimen {
        public static final int action_bar_button_size=0x7f070002;
        public static final int action_bar_margin=0x7f070003;
        public static final int activity_horizontal_margin=0x7f070001;
        public static final int activity_vertical_margin=0x7f070004;
        public static final int big_margin=0x7f070005;
        public static final int brand_label_text_size=0x7f070006;
        public static final int buy_button_height=0x7f070007;
        public static final int buy_button_text_size=0x7f070008;
        public static final int card_corner_radius=0x7f070009;
        public static final int card_decal_height=0x7f07000a;
        public static final int card_decal_width=0x7f07000b;
        public static final int card_margin=0x7f07000c;
        public static final int card_text_height=0x7f07000d;
        public static final int card_text_margin=0x7f07000e;
        public static final int card_text_margin_with_zoom=0x7f07000f;
        public static final int circle_indicator_radius=0x7f070010;
        public static final int circle_indicator_stroke_width=0x7f070011;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f070012;
        public static final int com_facebook_likeboxcountview_border_width=0x7f070013;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f070014;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f070015;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f070016;
        public static final int com_facebook_likeboxcountview_text_size=0x7f070017;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f070018;
        public static final int com_facebook_likebutton_padding_bottom=0x7f070019;
        public static final int com_facebook_likebutton_padding_left=0x7f07001a;
        public static final int com_facebook_likebutton_padding_right=0x7f07001b;
        public static final int com_facebook_likebutton_padding_top=0x7f07001c;
        public static final int com_facebook_likebutton_text_size=0x7f07001d;
        public static final int com_facebook_likeview_edge_padding=0x7f07001e;
        public static final int com_facebook_likeview_internal_padding=0x7f07001f;
        public static final int com_facebook_likeview_text_size=0x7f070020;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070021;
        public static final int com_facebook_loginview_padding_bottom=0x7f070022;
        public static final int com_facebook_loginview_padding_left=0x7f070023;
        public static final int com_facebook_loginview_padding_right=0x7f070024;
        public static final int com_facebook_loginview_padding_top=0x7f070025;
        public static final int com_facebook_loginview_text_size=0x7f070026;
        public static final int com_facebook_picker_place_image_size=0x7f070027;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f070028;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f070029;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f07002a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f07002b;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f07002c;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f07002d;
        public static final int com_facebook_picker_divider_width=0x7f070000;
        public static final int decal_height=0x7f07002e;
        public static final int delivery_option_estimated_date_text_size=0x7f07002f;
        public static final int delivery_option_title_text_size=0x7f070030;
        public static final int dialog_title_text_size=0x7f070031;
        public static final int do_log_in_height=0x7f070032;
        public static final int huge_margin=0x7f07003c;
        public static final int medium_margin=0x7f07003d;
        public static final int navigation_drawer_option_text_size=0x7f07003e;
        public static final int navigation_drawer_options_divider=0x7f07003f;
        public static final int navigation_drawer_username_height=0x7f070040;
        public static final int navigation_drawer_username_text_size=0x7f070041;
        public static final int navigation_drawer_width=0x7f070042;
        public static final int no_saved_text_size=0x7f070043;
        public static final int octer_large_text_size=0x7f070044;
        public static final int octer_medium_text_size=0x7f070045;
        public static final int product_details_popup_text_size=0x7f070046;
        public static final int product_details_property_text_size=0x7f070047;
        public static final int product_label_text_size=0x7f070049;
        public static final int product_lower_bar_height=0x7f07004a;
        public static final int product_page_decal_height=0x7f07004b;
        public static final int product_page_decal_width=0x7f07004c;
        public static final int product_page_details_height=0x7f07004d;
        public static final int products_view_pager_eights_margin=0x7f07004e;
        public static final int register_layout_margin=0x7f07004f;
        public static final int saved_product_price_text_size=0x7f070050;
        public static final int saved_product_title_text_size=0x7f070051;
        public static final int saved_thumb_height=0x7f070052;
        public static final int saved_thumb_width=0x7f070053;
        public static final int settings_list_item_row_height=0x7f070054;
        public static final int small_margin=0x7f070057;
        public static final int summary_price=0x7f070058;
        public static final int tiny_margin=0x7f07005b;
        public static final int sign_in_text_margin=0x7f070055;
        public static final int welcome_screen_logo_final_position_margin=0x7f07005c;
        public static final int welcome_screen_logo_initial_position_margin=0x7f07005d;
        public static final int drawer_username_text_size=0x7f070035;
        public static final int drawer_user_email_text_size=0x7f070034;
        public static final int drawer_text_view_options_text_size=0x7f070033;
        public static final int sign_in_text_size=0x7f070056;
        public static final int elv_touch_slop=0x7f070039;
        public static final int elv_undo_bottom_offset=0x7f07003a;
        public static final int eight_center_element_text_size=0x7f070037;
        public static final int eight_center_element_minimum_text_size=0x7f070036;
        public static final int eight_label_element_text_size=0x7f070038;
        public static final int forgot_pasword_text_size=0x7f07003b;
        public static final int product_eight_center_element_text_size=0x7f070048;
        public static final int summary_review_first_line=0x7f070059;
        public static final int summary_review_second_line=0x7f07005a;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int a0=0x7f020001;
        public static final int about_us_facebook_button_selector=0x7f020002;
        public static final int action_bar_divider=0x7f020003;
        public static final int b=0x7f020004;
        public static final int bg_welcome_center=0x7f020005;
        public static final int bg_welcome_left=0x7f020006;
        public static final int bg_welcome_right=0x7f020007;
        public static final int btn_drawer_logout=0x7f020008;
        public static final int btn_drawer_logout_pressed=0x7f020009;
        public static final int btn_radio_off=0x7f02000a;
        public static final int btn_radio_off_focused=0x7f02000b;
        public static final int btn_radio_on=0x7f02000c;
        public static final int btn_radio_on_focused=0x7f02000d;
        public static final int btn_register_active=0x7f02000e;
        public static final int btn_register_disabled=0x7f02000f;
        public static final int btn_register_pressed=0x7f020010;
        public static final int btn_register_unpressed=0x7f020011;
        public static final int btn_sale_off=0x7f020012;
        public static final int btn_sale_off_pressed=0x7f020013;
        public static final int btn_sale_on=0x7f020014;
        public static final int btn_sale_on_pressed=0x7f020015;
        public static final int btn_search_disable=0x7f020016;
        public static final int btn_search_pressed=0x7f020017;
        public static final int btn_search_unpressed=0x7f020018;
        public static final int btn_star_disable=0x7f020019;
        public static final int btn_star_off_pressed=0x7f02001a;
        public static final int btn_star_on_pressed=0x7f02001b;
        public static final int btn_star_on_unpressed=0x7f02001c;
        public static final int btn_star_pressed=0x7f02001d;
        public static final int btn_star_unpressed=0x7f02001e;
        public static final int btn_stores_disable=0x7f02001f;
        public static final int btn_stores_pressed=0x7f020020;
        public static final int btn_stores_unpressed=0x7f020021;
        public static final int buy_button_selector=0x7f020022;
        public static final int buy_disabled=0x7f020023;
        public static final int buy_pressed=0x7f020024;
        public static final int buy_unpressed=0x7f020025;
        public static final int c=0x7f020026;
        public static final int card=0x7f020027;
        public static final int card_shape=0x7f020028;
        public static final int card_shape_no_stroke=0x7f020029;
        public static final int category_action_bar_divider=0x7f02002a;
        public static final int category_card_shape=0x7f02002b;
        public static final int category_element_shape=0x7f02002c;
        public static final int com_facebook_button_blue=0x7f02002d;
        public static final int com_facebook_button_blue_focused=0x7f02002e;
        public static final int com_facebook_button_blue_normal=0x7f02002f;
        public static final int com_facebook_button_blue_pressed=0x7f020030;
        public static final int com_facebook_button_check=0x7f020031;
        public static final int com_facebook_button_check_off=0x7f020032;
        public static final int com_facebook_button_check_on=0x7f020033;
        public static final int com_facebook_button_grey_focused=0x7f020034;
        public static final int com_facebook_button_grey_normal=0x7f020035;
        public static final int com_facebook_button_grey_pressed=0x7f020036;
        public static final int com_facebook_button_like=0x7f020037;
        public static final int com_facebook_button_like_background=0x7f020038;
        public static final int com_facebook_button_like_background_selected=0x7f020039;
        public static final int com_facebook_button_like_icon=0x7f02003a;
        public static final int com_facebook_button_like_icon_selected=0x7f02003b;
        public static final int com_facebook_button_like_pressed=0x7f02003c;
        public static final int com_facebook_button_like_selected=0x7f02003d;
        public static final int com_facebook_close=0x7f02003e;
        public static final int com_facebook_inverse_icon=0x7f02003f;
        public static final int com_facebook_list_divider=0x7f020040;
        public static final int com_facebook_list_section_header_background=0x7f020041;
        public static final int com_facebook_loginbutton_silver=0x7f020042;
        public static final int com_facebook_logo=0x7f020043;
        public static final int com_facebook_picker_default_separator_color=0x7f0200c0;
        public static final int com_facebook_picker_item_background=0x7f020044;
        public static final int com_facebook_picker_list_focused=0x7f020045;
        public static final int com_facebook_picker_list_longpressed=0x7f020046;
        public static final int com_facebook_picker_list_pressed=0x7f020047;
        public static final int com_facebook_picker_list_selector=0x7f020048;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020049;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02004a;
        public static final int com_facebook_picker_magnifier=0x7f02004b;
        public static final int com_facebook_picker_top_button=0x7f02004c;
        public static final int com_facebook_place_default_icon=0x7f02004d;
        public static final int com_facebook_profile_default_icon=0x7f02004e;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02004f;
        public static final int com_facebook_profile_picture_blank_square=0x7f020050;
        public static final int com_facebook_tooltip_black_background=0x7f020051;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020052;
        public static final int com_facebook_tooltip_black_topnub=0x7f020053;
        public static final int com_facebook_tooltip_black_xout=0x7f020054;
        public static final int com_facebook_tooltip_blue_background=0x7f020055;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020056;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020057;
        public static final int com_facebook_tooltip_blue_xout=0x7f020058;
        public static final int com_facebook_top_background=0x7f020059;
        public static final int com_facebook_top_button=0x7f02005a;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02005b;
        public static final int common_full_open_on_phone=0x7f02005c;
        public static final int common_ic_googleplayservices=0x7f02005d;
        public static final int common_signin_btn_icon_dark=0x7f02005e;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02005f;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020060;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020061;
        public static final int common_signin_btn_icon_disabled_light=0x7f020062;
        public static final int common_signin_btn_icon_focus_dark=0x7f020063;
        public static final int common_signin_btn_icon_focus_light=0x7f020064;
        public static final int common_signin_btn_icon_light=0x7f020065;
        public static final int common_signin_btn_icon_normal_dark=0x7f020066;
        public static final int common_signin_btn_icon_normal_light=0x7f020067;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020068;
        public static final int common_signin_btn_icon_pressed_light=0x7f020069;
        public static final int common_signin_btn_text_dark=0x7f02006a;
        public static final int common_signin_btn_text_disabled_dark=0x7f02006b;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02006c;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02006d;
        public static final int common_signin_btn_text_disabled_light=0x7f02006e;
        public static final int common_signin_btn_text_focus_dark=0x7f02006f;
        public static final int common_signin_btn_text_focus_light=0x7f020070;
        public static final int common_signin_btn_text_light=0x7f020071;
        public static final int common_signin_btn_text_normal_dark=0x7f020072;
        public static final int common_signin_btn_text_normal_light=0x7f020073;
        public static final int common_signin_btn_text_pressed_dark=0x7f020074;
        public static final int common_signin_btn_text_pressed_light=0x7f020075;
        public static final int cornflower_blue_item_pressed=0x7f020076;
        public static final int d=0x7f020077;
        public static final int default_card=0x7f020078;
        public static final int default_shirt=0x7f020079;
        public static final int default_user_pic=0x7f02007a;
        public static final int delivery=0x7f02007b;
        public static final int delivery_type=0x7f02007c;
        public static final int drawer_shadow=0x7f02007d;
        public static final int e=0x7f02007e;
        public static final int element_shape=0x7f02007f;
        public static final int elv_ic_action_undo=0x7f020080;
        public static final int elv_popup_bg=0x7f020081;
        public static final int elv_toast_frame=0x7f020082;
        public static final int elv_undo_btn_bg=0x7f020083;
        public static final int elv_undo_btn_bg_focused=0x7f020084;
        public static final int elv_undo_btn_bg_pressed=0x7f020085;
        public static final int f=0x7f020086;
        public static final int facebook_button_pressed=0x7f020087;
        public static final int facebook_button_selector=0x7f020088;
        public static final int facebook_button_unpressed=0x7f020089;
        public static final int favourite_selector=0x7f02008a;
        public static final int fb_logo=0x7f02008b;
        public static final int full_details=0x7f02008c;
        public static final int g=0x7f02008d;
        public static final int h=0x7f02008e;
        public static final int horizontal_divider_background=0x7f02008f;
        public static final int ic_drawer=0x7f020090;
        public static final int ic_launcher=0x7f020091;
        public static final int ic_menu_camera_dark=0x7f020092;
        public static final int ic_menu_camera_light=0x7f020093;
        public static final int ic_plusone_medium_off_client=0x7f020094;
        public static final int ic_plusone_small_off_client=0x7f020095;
        public static final int ic_plusone_standard_off_client=0x7f020096;
        public static final int ic_plusone_tall_off_client=0x7f020097;
        public static final int icn_search_dark=0x7f020098;
        public static final int icn_search_light=0x7f020099;
        public static final int icn_up_dark=0x7f02009a;
        public static final int icn_up_light=0x7f02009b;
        public static final int logo=0x7f02009c;
        public static final int marzia=0x7f02009d;
        public static final int mobile_shopping_simple=0x7f02009e;
        public static final int more=0x7f02009f;
        public static final int navigation_drawer_option_home=0x7f0200a0;
        public static final int navigation_drawer_option_saved=0x7f0200a1;
        public static final int navigation_drawer_option_stores=0x7f0200a2;
        public static final int nothingtoshop=0x7f0200a3;
        public static final int octer_autentication=0x7f0200a4;
        public static final int on_sale_search_option_selector=0x7f0200a5;
        public static final int powered_by_google_dark=0x7f0200a6;
        public static final int powered_by_google_light=0x7f0200a7;
        public static final int register=0x7f0200a8;
        public static final int register_button_selector=0x7f0200a9;
        public static final int register_edittext_selector=0x7f0200aa;
        public static final int register_gender_pick=0x7f0200ab;
        public static final int search_button_selector=0x7f0200ac;
        public static final int sel_settings_option=0x7f0200ad;
        public static final int sign_in=0x7f0200ae;
        public static final int sign_out_selector=0x7f0200af;
        public static final int size=0x7f0200b0;
        public static final int tb_seek_bar_default=0x7f0200b1;
        public static final int tb_seek_bar_disabled=0x7f0200b2;
        public static final int tb_seek_bar_pressed=0x7f0200b3;
        public static final int tick=0x7f0200b4;
        public static final int tick_disabled=0x7f0200b5;
        public static final int tx_register_activated=0x7f0200b6;
        public static final int txt_register_activated=0x7f0200b7;
        public static final int txt_register_default=0x7f0200b8;
        public static final int txt_register_disabled=0x7f0200b9;
        public static final int txt_register_disabled_focused=0x7f0200ba;
        public static final int txt_register_disabledt=0x7f0200bb;
        public static final int txt_register_focused=0x7f0200bc;
        public static final int vertical_divider_background=0x7f0200bd;
        public static final int web_button_selector=0x7f0200be;
        public static final int white=0x7f0200bf;
    }
    public static final class id {
        public static final int PRODUCT_HREF=0x7f0b0000;
        public static final int PRODUCT_TITLE=0x7f0b0001;
        public static final int about_us_terms_and_conditions=0x7f0b0017;
        public static final int about_us_text_layout=0x7f0b0016;
        public static final int actionBarColour=0x7f0b011b;
        public static final int actionBarColourParent=0x7f0b011a;
        public static final int actionBarLine=0x7f0b0119;
        public static final int actionBarLineParent=0x7f0b0118;
        public static final int action_settings=0x7f0b011e;
        public static final int adjust_height=0x7f0b0003;
        public static final int adjust_width=0x7f0b0004;
        public static final int api_target_spinner=0x7f0b0117;
        public static final int app_version_text_view=0x7f0b001f;
        public static final int as_seen_in_feature_checkbox=0x7f0b00f8;
        public static final int as_seen_in_feature_option=0x7f0b00f7;
        public static final int attributes_selections_done_button=0x7f0b00da;
        public static final int background_layout=0x7f0b00b1;
        public static final int best_match=0x7f0b00c4;
        public static final int billing_address_checkbox=0x7f0b006b;
        public static final int billing_address_first_line_edit_text=0x7f0b006d;
        public static final int billing_address_first_line_error=0x7f0b006e;
        public static final int billing_address_layout=0x7f0b006c;
        public static final int billing_address_postcode_edit_text=0x7f0b0073;
        public static final int billing_address_postcode_error=0x7f0b0074;
        public static final int billing_address_second_line_edit_text=0x7f0b006f;
        public static final int billing_address_second_line_error=0x7f0b0070;
        public static final int billing_address_town_edit_text=0x7f0b0071;
        public static final int billing_address_town_error=0x7f0b0072;
        public static final int bottom=0x7f0b000d;
        public static final int box_count=0x7f0b000a;
        public static final int button=0x7f0b000b;
        public static final int buy_button=0x7f0b0026;
        public static final int buy_button_layout=0x7f0b0025;
        public static final int can_be_validated=0x7f0b0002;
        public static final int card_drawable=0x7f0b0031;
        public static final int card_drawable_layout=0x7f0b0030;
        public static final int card_drawable_main=0x7f0b00b0;
        public static final int card_frame=0x7f0b0034;
        public static final int card_label=0x7f0b0037;
        public static final int card_label_layout=0x7f0b0035;
        public static final int card_old_price=0x7f0b0036;
        public static final int card_on_sale_decal=0x7f0b0032;
        public static final int card_one_click_checkout_decal=0x7f0b0033;
        public static final int center=0x7f0b0010;
        public static final int center_element=0x7f0b003e;
        public static final int check_discounted=0x7f0b00f4;
        public static final int checkout_done_next_button=0x7f0b005c;
        public static final int checkout_done_product_image_view_layout=0x7f0b0058;
        public static final int checkout_summary_product_attributes_layout=0x7f0b0084;
        public static final int com_facebook_body_frame=0x7f0b00a5;
        public static final int com_facebook_button_xout=0x7f0b00a7;
        public static final int com_facebook_login_activity_progress_bar=0x7f0b0095;
        public static final int com_facebook_picker_activity_circle=0x7f0b0094;
        public static final int com_facebook_picker_checkbox=0x7f0b0097;
        public static final int com_facebook_picker_checkbox_stub=0x7f0b009b;
        public static final int com_facebook_picker_divider=0x7f0b009f;
        public static final int com_facebook_picker_done_button=0x7f0b009e;
        public static final int com_facebook_picker_image=0x7f0b0098;
        public static final int com_facebook_picker_list_section_header=0x7f0b009c;
        public static final int com_facebook_picker_list_view=0x7f0b0093;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0b0099;
        public static final int com_facebook_picker_row_activity_circle=0x7f0b0096;
        public static final int com_facebook_picker_search_text=0x7f0b00a4;
        public static final int com_facebook_picker_title=0x7f0b009a;
        public static final int com_facebook_picker_title_bar=0x7f0b00a1;
        public static final int com_facebook_picker_title_bar_stub=0x7f0b00a0;
        public static final int com_facebook_picker_top_bar=0x7f0b009d;
        public static final int com_facebook_search_bar_view=0x7f0b00a3;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0b00a9;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0b00a8;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0b00a6;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0b00ac;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0b00aa;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0b00ab;
        public static final int compare_feature_checkbox=0x7f0b00fa;
        public static final int compare_feature_option=0x7f0b00f9;
        public static final int compare_text=0x7f0b00c7;
        public static final int contact_us_button=0x7f0b001e;
        public static final int container=0x7f0b002d;
        public static final int content_layout=0x7f0b00bf;
        public static final int default_image=0x7f0b0059;
        public static final int delivery_address_first_line_edit_text=0x7f0b0049;
        public static final int delivery_address_first_line_error=0x7f0b004a;
        public static final int delivery_address_full_name_edit_text=0x7f0b0047;
        public static final int delivery_address_full_name_error=0x7f0b0048;
        public static final int delivery_address_next_button=0x7f0b0051;
        public static final int delivery_address_postcode_edit_text=0x7f0b004f;
        public static final int delivery_address_postcode_error=0x7f0b0050;
        public static final int delivery_address_second_line_edit_text=0x7f0b004b;
        public static final int delivery_address_second_line_error=0x7f0b004c;
        public static final int delivery_address_title_spinner=0x7f0b0046;
        public static final int delivery_address_town_edit_text=0x7f0b004d;
        public static final int delivery_address_town_error=0x7f0b004e;
        public static final int delivery_option_delivery_estimate=0x7f0b0056;
        public static final int delivery_option_next_button=0x7f0b0054;
        public static final int delivery_option_pick=0x7f0b0057;
        public static final int delivery_option_title=0x7f0b0055;
        public static final int delivery_options_layout=0x7f0b0053;
        public static final int dialog_image=0x7f0b00cc;
        public static final int do_search_button=0x7f0b00f6;
        public static final int do_sign_in_button=0x7f0b0100;
        public static final int do_sign_out=0x7f0b00be;
        public static final int do_sign_up_button=0x7f0b010a;
        public static final int done_wait_for_email_text_view=0x7f0b005b;
        public static final int drawer_layout=0x7f0b0021;
        public static final int edit_name=0x7f0b00b4;
        public static final int eight_grid_layout=0x7f0b0039;
        public static final int eight_page_view=0x7f0b002e;
        public static final int eight_title=0x7f0b003f;
        public static final int eight_title_text_view=0x7f0b0040;
        public static final int eighth_element=0x7f0b0044;
        public static final int element_container=0x7f0b00af;
        public static final int email_edit_text_sign_in=0x7f0b00fd;
        public static final int email_edit_text_sign_up=0x7f0b0102;
        public static final int empty_image=0x7f0b00ee;
        public static final int enter_security_code_error=0x7f0b00b6;
        public static final int enter_security_code_text_view=0x7f0b00b5;
        public static final int error_retrieving_saved_products_layout=0x7f0b00e5;
        public static final int female=0x7f0b0109;
        public static final int fifth_element=0x7f0b0041;
        public static final int find_us_layout=0x7f0b001a;
        public static final int find_us_on_facebook_button=0x7f0b001b;
        public static final int find_us_online=0x7f0b001c;
        public static final int first_attribute_value_text_view=0x7f0b0092;
        public static final int first_element=0x7f0b003a;
        public static final int first_value_card_details_text_view=0x7f0b008a;
        public static final int first_value_delivery_address_text_view=0x7f0b008d;
        public static final int first_value_delivery_option_text_view=0x7f0b008f;
        public static final int forgot_password_email_error=0x7f0b00b8;
        public static final int forgot_password_user_email=0x7f0b00b7;
        public static final int fourth_element=0x7f0b003d;
        public static final int fragmentProgress=0x7f0b002f;
        public static final int gender_pick=0x7f0b0107;
        public static final int goToButton=0x7f0b010d;
        public static final int hybrid=0x7f0b0006;
        public static final int inline=0x7f0b000e;
        public static final int large=0x7f0b0013;
        public static final int left=0x7f0b0011;
        public static final int load_image_progress_bar=0x7f0b0038;
        public static final int load_web_view_progress_indicator=0x7f0b010f;
        public static final int loading_bar=0x7f0b00ae;
        public static final int male=0x7f0b0108;
        public static final int menu_search=0x7f0b011d;
        public static final int menu_snap=0x7f0b011c;
        public static final int message=0x7f0b00ad;
        public static final int more_layout=0x7f0b0018;
        public static final int navigation_draw_dummy_image=0x7f0b00ba;
        public static final int navigation_draw_layout=0x7f0b00b9;
        public static final int navigation_draw_options_list=0x7f0b00bd;
        public static final int navigation_draw_user_image=0x7f0b00bb;
        public static final int navigation_draw_user_username=0x7f0b00bc;
        public static final int navigation_drawer=0x7f0b0023;
        public static final int navigation_drawer_options_icon=0x7f0b00cd;
        public static final int navigation_drawer_options_title=0x7f0b00ce;
        public static final int no_saved_products_layout=0x7f0b00e4;
        public static final int nonProductImage=0x7f0b010c;
        public static final int none=0x7f0b0005;
        public static final int normal=0x7f0b0007;
        public static final int octer_location_view_pager=0x7f0b0116;
        public static final int octer_name_logo_view_pager=0x7f0b0115;
        public static final int old_price_feature_checkbox=0x7f0b00fc;
        public static final int old_price_feature_option=0x7f0b00fb;
        public static final int on_sale_decal=0x7f0b00ca;
        public static final int options_summary_layout=0x7f0b0083;
        public static final int or_simply_layout=0x7f0b001d;
        public static final int order_processing_progress_one=0x7f0b00d0;
        public static final int order_processing_progress_three=0x7f0b00d7;
        public static final int order_processing_progress_two=0x7f0b00d4;
        public static final int order_processing_text_one=0x7f0b00d1;
        public static final int order_processing_text_three=0x7f0b00d8;
        public static final int order_processing_text_two=0x7f0b00d5;
        public static final int order_processing_tick_disabled_two=0x7f0b00d2;
        public static final int order_processing_tick_one=0x7f0b00cf;
        public static final int order_processing_tick_three=0x7f0b00d6;
        public static final int order_processing_tick_two=0x7f0b00d3;
        public static final int out_of_stock=0x7f0b00c5;
        public static final int out_of_stock_text=0x7f0b00c6;
        public static final int password_edit_text_sign_in=0x7f0b00fe;
        public static final int password_edit_text_sign_up=0x7f0b0104;
        public static final int password_request=0x7f0b00ff;
        public static final int payment_details_card_details_error=0x7f0b0069;
        public static final int payment_details_card_name_edit_text=0x7f0b005f;
        public static final int payment_details_card_name_error=0x7f0b0060;
        public static final int payment_details_card_number_edit_text1=0x7f0b0061;
        public static final int payment_details_card_number_edit_text2=0x7f0b0062;
        public static final int payment_details_card_number_edit_text3=0x7f0b0063;
        public static final int payment_details_card_number_edit_text4=0x7f0b0064;
        public static final int payment_details_card_number_error=0x7f0b0065;
        public static final int payment_details_card_type_error=0x7f0b005e;
        public static final int payment_details_expiry_month_spinner=0x7f0b0066;
        public static final int payment_details_expiry_year_spinner=0x7f0b0067;
        public static final int payment_details_next_button=0x7f0b0076;
        public static final int payment_details_security_number_edit_text=0x7f0b0068;
        public static final int payment_details_security_number_error=0x7f0b006a;
        public static final int payment_details_type_of_card_spinner=0x7f0b005d;
        public static final int personal_details_country_phone_code_spinner=0x7f0b007c;
        public static final int personal_details_email_edit_text=0x7f0b007f;
        public static final int personal_details_first_name_edit_text=0x7f0b0078;
        public static final int personal_details_first_name_error=0x7f0b0079;
        public static final int personal_details_next_button=0x7f0b0081;
        public static final int personal_details_phone_number_edit_text=0x7f0b007d;
        public static final int personal_details_phone_number_error=0x7f0b007e;
        public static final int personal_details_sign_up_email_error=0x7f0b0080;
        public static final int personal_details_surname_edit_text=0x7f0b007a;
        public static final int personal_details_surname_error=0x7f0b007b;
        public static final int personal_details_title_spinner=0x7f0b0077;
        public static final int pick_date_of_birth_option=0x7f0b0106;
        public static final int pick_delivery_type_text=0x7f0b0052;
        public static final int picker_subtitle=0x7f0b00a2;
        public static final int preview=0x7f0b00ec;
        public static final int price_range_seek_bar=0x7f0b00f5;
        public static final int price_range_seek_bar_max_price=0x7f0b00f3;
        public static final int price_range_seek_bar_min_price=0x7f0b00f1;
        public static final int price_range_seek_bar_to_indicator=0x7f0b00f2;
        public static final int product_attributes_validator_text_view=0x7f0b00db;
        public static final int product_compare_option=0x7f0b002c;
        public static final int product_detail_list=0x7f0b00d9;
        public static final int product_drawable=0x7f0b00e2;
        public static final int product_drawables=0x7f0b00c0;
        public static final int product_drawables_indicator=0x7f0b00c9;
        public static final int product_drawables_indicator_layout=0x7f0b00c8;
        public static final int product_fast_checkout_decal=0x7f0b00cb;
        public static final int product_favourite_option_inner_layout=0x7f0b0029;
        public static final int product_favourite_option_layout=0x7f0b0028;
        public static final int product_favourite_state=0x7f0b002b;
        public static final int product_image=0x7f0b00c1;
        public static final int product_loading_bar=0x7f0b00c2;
        public static final int product_options_content_layout=0x7f0b0024;
        public static final int product_options_layout=0x7f0b0027;
        public static final int product_page_product_description=0x7f0b00df;
        public static final int product_page_product_description_layout=0x7f0b00de;
        public static final int product_page_product_details_layout=0x7f0b00dc;
        public static final int product_page_product_title=0x7f0b00dd;
        public static final int product_pager=0x7f0b0022;
        public static final int progressBar=0x7f0b00ef;
        public static final int property_text_view=0x7f0b00e3;
        public static final int property_title_text_view=0x7f0b00e0;
        public static final int property_view_pager=0x7f0b00e1;
        public static final int registration_layout=0x7f0b0111;
        public static final int right=0x7f0b0012;
        public static final int satellite=0x7f0b0008;
        public static final int saved_product_price=0x7f0b00eb;
        public static final int saved_product_thumbnail=0x7f0b00e9;
        public static final int saved_product_title=0x7f0b00ea;
        public static final int saved_products_list_view=0x7f0b00e6;
        public static final int saved_products_loading_progress_bar=0x7f0b00e7;
        public static final int saved_products_progress_bar=0x7f0b002a;
        public static final int scrollView=0x7f0b0045;
        public static final int scroll_view=0x7f0b0015;
        public static final int search_edit_text=0x7f0b00f0;
        public static final int second_element=0x7f0b003b;
        public static final int second_value_card_details_text_view=0x7f0b008b;
        public static final int second_value_delivery_option_text_view=0x7f0b0090;
        public static final int seventh_element=0x7f0b0043;
        public static final int sign_in_option=0x7f0b0110;
        public static final int sign_in_with_facebook=0x7f0b0112;
        public static final int sign_up_button=0x7f0b0113;
        public static final int sign_up_data_layout=0x7f0b0101;
        public static final int sign_up_email_error=0x7f0b0103;
        public static final int sign_up_password_error=0x7f0b0105;
        public static final int sixth_element=0x7f0b0042;
        public static final int small=0x7f0b0014;
        public static final int standard=0x7f0b000c;
        public static final int status_indicators=0x7f0b00c3;
        public static final int summary_card_details_layout=0x7f0b0089;
        public static final int summary_delivery_address_layout=0x7f0b008c;
        public static final int summary_delivery_option_layout=0x7f0b008e;
        public static final int summary_next_button=0x7f0b0088;
        public static final int summary_next_button_layout=0x7f0b0086;
        public static final int summary_price_and_pay_layout=0x7f0b0085;
        public static final int summary_price_text_view=0x7f0b0087;
        public static final int summary_product_attributes_layout=0x7f0b0091;
        public static final int summary_product_image_view=0x7f0b005a;
        public static final int summary_product_image_view_layout=0x7f0b0082;
        public static final int swiping_layout=0x7f0b00e8;
        public static final int terms_and_conditions=0x7f0b010b;
        public static final int terrain=0x7f0b0009;
        public static final int text=0x7f0b00b2;
        public static final int third_element=0x7f0b003c;
        public static final int timeout_image=0x7f0b00ed;
        public static final int top=0x7f0b000f;
        public static final int undo=0x7f0b00b3;
        public static final int use_existing_card_button=0x7f0b0075;
        public static final int want_more_text_view=0x7f0b0019;
        public static final int webView=0x7f0b0020;
        public static final int website_webview=0x7f0b010e;
        public static final int welcome_screen_view_pager=0x7f0b0114;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0000;
    }
    public static final class layout {
        public static final int about_us=0x7f030000;
        public static final int activity_non_product_web=0x7f030001;
        public static final int activity_product_pager=0x7f030002;
        public static final int buy_list_item=0x7f030003;
        public static final int category_eight=0x7f030004;
        public static final int category_eight_element=0x7f030005;
        public static final int category_eight_view=0x7f030006;
        public static final int checkout_delivery_adress=0x7f030007;
        public static final int checkout_delivery_option=0x7f030008;
        public static final int checkout_delivery_option_layout=0x7f030009;
        public static final int checkout_done=0x7f03000a;
        public static final int checkout_payment_details=0x7f03000b;
        public static final int checkout_personal_details=0x7f03000c;
        public static final int checkout_summary=0x7f03000d;
        public static final int checkout_summary_card_details=0x7f03000e;
        public static final int checkout_summary_delivery_address=0x7f03000f;
        public static final int checkout_summary_delivery_option=0x7f030010;
        public static final int checkout_summary_product_attributes=0x7f030011;
        public static final int com_facebook_friendpickerfragment=0x7f030012;
        public static final int com_facebook_login_activity_layout=0x7f030013;
        public static final int com_facebook_picker_activity_circle_row=0x7f030014;
        public static final int com_facebook_picker_checkbox=0x7f030015;
        public static final int com_facebook_picker_image=0x7f030016;
        public static final int com_facebook_picker_list_row=0x7f030017;
        public static final int com_facebook_picker_list_section_header=0x7f030018;
        public static final int com_facebook_picker_search_box=0x7f030019;
        public static final int com_facebook_picker_title_bar=0x7f03001a;
        public static final int com_facebook_picker_title_bar_stub=0x7f03001b;
        public static final int com_facebook_placepickerfragment=0x7f03001c;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03001d;
        public static final int com_facebook_search_bar_layout=0x7f03001e;
        public static final int com_facebook_tooltip_bubble=0x7f03001f;
        public static final int com_facebook_usersettingsfragment=0x7f030020;
        public static final int dialog_swipe=0x7f030021;
        public static final int eight=0x7f030022;
        public static final int eight_element=0x7f030023;
        public static final int eight_view=0x7f030024;
        public static final int elv_undo_popup=0x7f030025;
        public static final int enter_security_code_dialog=0x7f030026;
        public static final int forgot_password_dialog=0x7f030027;
        public static final int fragment_navigation_drawer=0x7f030028;
        public static final int fragment_product=0x7f030029;
        public static final int horizontal_divider=0x7f03002a;
        public static final int image_dialog=0x7f03002b;
        public static final int image_list_item=0x7f03002c;
        public static final int main_layout=0x7f03002d;
        public static final int navigation_drawer_list_view_elem=0x7f03002e;
        public static final int octer_spinner_item=0x7f03002f;
        public static final int processing_order_dialog=0x7f030030;
        public static final int product=0x7f030031;
        public static final int product_attributes_done_button=0x7f030032;
        public static final int product_attributes_validator=0x7f030033;
        public static final int product_details=0x7f030034;
        public static final int product_details_popup=0x7f030035;
        public static final int product_drawables_view=0x7f030036;
        public static final int product_property=0x7f030037;
        public static final int saved=0x7f030038;
        public static final int saved_element=0x7f030039;
        public static final int scan_layout=0x7f03003a;
        public static final int search_options_layout=0x7f03003b;
        public static final int sign_in=0x7f030041;
        public static final int sign_up=0x7f030042;
        public static final int snap_nonproduct=0x7f030043;
        public static final int settings_as_see_in_feature=0x7f03003c;
        public static final int settings_compare_feature=0x7f03003d;
        public static final int settings_list_item=0x7f03003e;
        public static final int settings_main=0x7f03003f;
        public static final int settings_old_price_feature=0x7f030040;
        public static final int title_divider=0x7f030044;
        public static final int vertical_divider=0x7f030045;
        public static final int welcome=0x7f030047;
        public static final int welcome_main=0x7f030048;
        public static final int webview_dialog_layout=0x7f030046;
    }
    public static final class menu {
        public static final int main_dark=0x7f0d0000;
        public static final int main_just_sign_out=0x7f0d0001;
        public static final int main_light=0x7f0d0002;
        public static final int main_no_about_us=0x7f0d0003;
        public static final int main_no_home=0x7f0d0004;
        public static final int main_no_search=0x7f0d0005;
        public static final int main_no_stores=0x7f0d0006;
        public static final int menu_no_saved=0x7f0d0007;
        public static final int menu_product_pager=0x7f0d0008;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f050000;
    }
    public static final class string {
        public static final int about_octer=0x7f060036;
        public static final int about_us=0x7f060037;
        public static final int action_search=0x7f060038;
        public static final int action_settings=0x7f060039;
        public static final int address_line_1=0x7f06003a;
        public static final int address_line_2=0x7f06003b;
        public static final int already_have_an_account=0x7f06003c;
        public static final int app_name=0x7f06003d;
        public static final int as_seen_feature=0x7f06003e;
        public static final int as_seen_in=0x7f06003f;
        public static final int back_again_to_cancel_checkout=0x7f060040;
        public static final int best_match=0x7f060041;
        public static final int billing_address_same_as_delivery_address=0x7f060042;
        public static final int billing_address_same_as_delivery_address_2=0x7f060043;
        public static final int browse=0x7f060044;
        public static final int button_compare=0x7f060045;
        public static final int button_done=0x7f060046;
        public static final int button_its_yours=0x7f060047;
        public static final int button_order_pay=0x7f060048;
        public static final int buy_product=0x7f060049;
        public static final int card_number=0x7f06004a;
        public static final int category=0x7f06004b;
        public static final int com_facebook_choose_friends=0x7f06001c;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f06001d;
        public static final int com_facebook_image_download_unknown_error=0x7f06001e;
        public static final int com_facebook_internet_permission_error_message=0x7f06001f;
        public static final int com_facebook_internet_permission_error_title=0x7f060020;
        public static final int com_facebook_like_button_liked=0x7f06004c;
        public static final int com_facebook_like_button_not_liked=0x7f06004d;
        public static final int com_facebook_loading=0x7f060021;
        public static final int com_facebook_loginview_cancel_action=0x7f060022;
        public static final int com_facebook_loginview_log_in_button=0x7f060023;
        public static final int com_facebook_loginview_log_out_action=0x7f060024;
        public static final int com_facebook_loginview_log_out_button=0x7f060025;
        public static final int com_facebook_loginview_logged_in_as=0x7f060026;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060027;
        public static final int com_facebook_logo_content_description=0x7f060028;
        public static final int com_facebook_nearby=0x7f060029;
        public static final int com_facebook_picker_done_button_text=0x7f06002a;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06002b;
        public static final int com_facebook_placepicker_subtitle_format=0x7f06002c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f06002d;
        public static final int com_facebook_requesterror_password_changed=0x7f06002e;
        public static final int com_facebook_requesterror_permissions=0x7f06002f;
        public static final int com_facebook_requesterror_reconnect=0x7f060030;
        public static final int com_facebook_requesterror_relogin=0x7f060031;
        public static final int com_facebook_requesterror_web_login=0x7f060032;
        public static final int com_facebook_tooltip_default=0x7f06004e;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060033;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f060034;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f060035;
        public static final int common_android_wear_notification_needs_update_text=0x7f060000;
        public static final int common_android_wear_update_text=0x7f060001;
        public static final int common_android_wear_update_title=0x7f060002;
        public static final int common_google_play_services_enable_button=0x7f060003;
        public static final int common_google_play_services_enable_text=0x7f060004;
        public static final int common_google_play_services_enable_title=0x7f060005;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060006;
        public static final int common_google_play_services_install_button=0x7f060007;
        public static final int common_google_play_services_install_text_phone=0x7f060008;
        public static final int common_google_play_services_install_text_tablet=0x7f060009;
        public static final int common_google_play_services_install_title=0x7f06000a;
        public static final int common_google_play_services_invalid_account_text=0x7f06000b;
        public static final int common_google_play_services_invalid_account_title=0x7f06000c;
        public static final int common_google_play_services_needs_enabling_title=0x7f06000d;
        public static final int common_google_play_services_network_error_text=0x7f06000e;
        public static final int common_google_play_services_network_error_title=0x7f06000f;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f060011;
        public static final int common_google_play_services_notification_ticker=0x7f060012;
        public static final int common_google_play_services_unknown_issue=0x7f060013;
        public static final int common_google_play_services_unsupported_text=0x7f060014;
        public static final int common_google_play_services_unsupported_title=0x7f060015;
        public static final int common_google_play_services_update_button=0x7f060016;
        public static final int common_google_play_services_update_text=0x7f060017;
        public static final int common_google_play_services_update_title=0x7f060018;
        public static final int common_open_on_phone=0x7f060019;
        public static final int common_signin_button_text=0x7f06001a;
        public static final int common_signin_button_text_long=0x7f06001b;
        public static final int compare_feature=0x7f06004f;
        public static final int compare_results=0x7f060050;
        public static final int confirmation=0x7f060051;
        public static final int contact_us=0x7f060052;
        public static final int contacting=0x7f060053;
        public static final int contacting_retailer=0x7f060054;
        public static final int delivery_address=0x7f060055;
        public static final int delivery_option=0x7f060056;
        public static final int details=0x7f060057;
        public static final int dev_options=0x7f060058;
        public static final int development_options=0x7f060059;
        public static final int done=0x7f06005a;
        public static final int eight=0x7f06005b;
        public static final int elv_item_deleted=0x7f06005c;
        public static final int elv_n_items_deleted=0x7f06005d;
        public static final int elv_undo=0x7f06005e;
        public static final int elv_undo_all=0x7f06005f;
        public static final int email=0x7f060060;
        public static final int email_already_in_use_error=0x7f060061;
        public static final int email_sent_to=0x7f060062;
        public static final int enable_as_seen_feature=0x7f060063;
        public static final int enable_compare_feature=0x7f060064;
        public static final int enable_old_price_feature=0x7f060065;
        public static final int error_retrieving_saved_items=0x7f060066;
        public static final int error_retrieving_saved_items_try_again=0x7f060067;
        public static final int error_scanning_page=0x7f060068;
        public static final int expiry_date=0x7f060069;
        public static final int facebook_live_app_id=0x7f06006a;
        public static final int female_option=0x7f06006b;
        public static final int field_billing_address=0x7f06006c;
        public static final int field_billing_address_1=0x7f06006d;
        public static final int field_billing_address_2=0x7f06006e;
        public static final int field_billing_postcode=0x7f06006f;
        public static final int field_billing_town=0x7f060070;
        public static final int field_card_number=0x7f060071;
        public static final int field_card_type=0x7f060072;
        public static final int field_date_of_birth=0x7f060073;
        public static final int field_email=0x7f060074;
        public static final int field_expiry_month=0x7f060075;
        public static final int field_expiry_year=0x7f060076;
        public static final int field_first_name=0x7f060077;
        public static final int field_full_name=0x7f060078;
        public static final int field_gender=0x7f060079;
        public static final int field_name_on_card=0x7f06007a;
        public static final int field_password=0x7f06007b;
        public static final int field_phone_number=0x7f06007c;
        public static final int field_security_number=0x7f06007d;
        public static final int field_surname=0x7f06007e;
        public static final int find_us_on_facebook=0x7f06007f;
        public static final int find_us_online=0x7f060080;
        public static final int first_name=0x7f060081;
        public static final int forgot_your_password=0x7f060082;
        public static final int full_name=0x7f060083;
        public static final int gender_female=0x7f060084;
        public static final int gender_male=0x7f060085;
        public static final int give_us_valid_card_details=0x7f060086;
        public static final int give_us_valid_card_number=0x7f060087;
        public static final int give_us_valid_card_type=0x7f060088;
        public static final int give_us_valid_email=0x7f060089;
        public static final int give_us_valid_phone_number=0x7f06008a;
        public static final int give_us_valid_post_code=0x7f06008b;
        public static final int give_us_valid_security_code=0x7f06008c;
        public static final int go_to=0x7f06008d;
        public static final int hello_blank_fragment=0x7f06008e;
        public static final int hello_world=0x7f06008f;
        public static final int home=0x7f060090;
        public static final int include_delivery=0x7f060091;
        public static final int invalid_search_term=0x7f060092;
        public static final int last_name=0x7f060093;
        public static final int log_in_with_facebook=0x7f060094;
        public static final int male_option=0x7f060095;
        public static final int menu_profile=0x7f060096;
        public static final int menu_sign_out=0x7f060097;
        public static final int minimum_characters_address_line=0x7f060098;
        public static final int minimum_characters_full_name=0x7f060099;
        public static final int minimum_characters_name=0x7f06009a;
        public static final int minimum_characters_password=0x7f06009b;
        public static final int minimum_characters_town=0x7f06009c;
        public static final int name_on_card=0x7f06009d;
        public static final int navigation_drawer_close=0x7f06009e;
        public static final int navigation_drawer_open=0x7f06009f;
        public static final int next=0x7f0600a0;
        public static final int no=0x7f0600a1;
        public static final int no_network_generic_error=0x7f0600a2;
        public static final int no_network_registration_error=0x7f0600a3;
        public static final int no_network_search_error=0x7f0600a4;
        public static final int no_network_sign_in_error=0x7f0600a5;
        public static final int no_results_available=0x7f0600a6;
        public static final int no_saved_items=0x7f0600a7;
        public static final int no_search_results_found=0x7f0600a8;
        public static final int octer=0x7f0600a9;
        public static final int octer_checkout=0x7f0600aa;
        public static final int octer_in_facebook=0x7f0600ab;
        public static final int old_price_feature=0x7f0600ac;
        public static final int or=0x7f0600ad;
        public static final int out_of_stock=0x7f0600ae;
        public static final int password_hint=0x7f0600af;
        public static final int payment_details=0x7f0600b0;
        public static final int personal_details=0x7f0600b1;
        public static final int phone_number=0x7f0600b2;
        public static final int please_update_message=0x7f0600b3;
        public static final int please_wait=0x7f0600b4;
        public static final int plus=0x7f0600b5;
        public static final int postcode=0x7f0600b6;
        public static final int pound_symbol=0x7f0600b7;
        public static final int press_save=0x7f0600b8;
        public static final int problem_starting_snap=0x7f0600b9;
        public static final int processing_order=0x7f0600ba;
        public static final int product=0x7f0600bb;
        public static final int product_attributes=0x7f0600bc;
        public static final int product_available=0x7f0600bd;
        public static final int product_details=0x7f0600be;
        public static final int product_loading_error=0x7f0600bf;
        public static final int product_removed=0x7f0600c0;
        public static final int product_unavailable=0x7f0600c1;
        public static final int quantity=0x7f0600c2;
        public static final int register=0x7f0600c3;
        public static final int registration_generic_error=0x7f0600c4;
        public static final int remove_product=0x7f0600c5;
        public static final int reset_password_email_not_found=0x7f0600c6;
        public static final int reset_password_too_soon=0x7f0600c7;
        public static final int saved=0x7f0600c8;
        public static final int search_discounted=0x7f0600c9;
        public static final int search_failed=0x7f0600ca;
        public static final int search_max_price=0x7f0600cb;
        public static final int search_min_price=0x7f0600cc;
        public static final int search_results=0x7f0600cd;
        public static final int security_number=0x7f0600ce;
        public static final int see_full_details=0x7f0600cf;
        public static final int see_our=0x7f0600d0;
        public static final int select_delivery_type=0x7f0600d1;
        public static final int shop=0x7f0600d2;
        public static final int sign_in=0x7f0600d3;
        public static final int sign_in_generic_error=0x7f0600d4;
        public static final int sign_out_dialog_message=0x7f0600d5;
        public static final int sign_up_date_dialog_description=0x7f0600d6;
        public static final int something_went_wrong_error=0x7f0600d7;
        public static final int stores=0x7f0600d8;
        public static final int subcategories=0x7f0600d9;
        public static final int summary=0x7f0600da;
        public static final int swipe_more_message=0x7f0600db;
        public static final int swipe_product_details=0x7f0600dc;
        public static final int terms_and_conditions=0x7f0600dd;
        public static final int terms_and_conditions_preamble=0x7f0600de;
        public static final int the_octer_terms=0x7f0600df;
        public static final int title_activity_product_pager=0x7f0600e0;
        public static final int title_activity_saved=0x7f0600e1;
        public static final int to=0x7f0600e2;
        public static final int town=0x7f0600e3;
        public static final int try_compare=0x7f0600e4;
        public static final int waiting_for_confirmation=0x7f0600e5;
        public static final int want_more=0x7f0600e6;
        public static final int wrong_email_or_password_error=0x7f0600e7;
        public static final int year=0x7f0600e8;
        public static final int yes=0x7f0600e9;
        public static final int your_card_security_code=0x7f0600ea;
        public static final int your_email=0x7f0600eb;
        public static final int your_email_hint=0x7f0600ec;
    }
    public static final class style {
        public static final int CenterElement=0x7f090001;
        public static final int CheckoutDialog=0x7f090002;
        public static final int CustomCirclePageIndicator=0x7f090003;
        public static final int OcterActionBar=0x7f090004;
        public static final int OcterActionBarOverflowButton=0x7f090005;
        public static final int OcterButton=0x7f090006;
        public static final int OcterButton_BuyButton=0x7f090007;
        public static final int OcterButton_BuyButtonNoClick=0x7f090008;
        public static final int OcterButton_ContactUs=0x7f090009;
        public static final int OcterButton_DoLogIn=0x7f09000a;
        public static final int OcterButton_DoSignUp=0x7f09000b;
        public static final int OcterButton_Facebook=0x7f09000c;
        public static final int OcterButton_Facebook_FindUs=0x7f09000d;
        public static final int OcterButton_FindUsOnWeb=0x7f09000e;
        public static final int OcterButton_Next=0x7f09000f;
        public static final int OcterButton_OrderAndPay=0x7f090010;
        public static final int OcterButton_Search=0x7f090011;
        public static final int OcterButton_SignOut=0x7f090012;
        public static final int OcterButton_SignUp=0x7f090013;
        public static final int OcterCheckBox=0x7f090014;
        public static final int OcterCheckBox_BillingAddress=0x7f090015;
        public static final int OcterCheckBox_Details=0x7f090016;
        public static final int OcterCheckBox_Favourite=0x7f090017;
        public static final int OcterCheckBox_Female=0x7f090018;
        public static final int OcterCheckBox_Male=0x7f090019;
        public static final int OcterCheckBox_OnSale=0x7f09001a;
        public static final int OcterEditText=0x7f09001b;
        public static final int OcterEditText_PersonalDetails=0x7f09001c;
        public static final int OcterEditText_PersonalDetails_Address=0x7f09001d;
        public static final int OcterEditText_PersonalDetails_CVC=0x7f09001e;
        public static final int OcterEditText_PersonalDetails_CardNumber=0x7f09001f;
        public static final int OcterEditText_PersonalDetails_Email=0x7f090020;
        public static final int OcterEditText_PersonalDetails_FirstName=0x7f090021;
        public static final int OcterEditText_PersonalDetails_FullName=0x7f090022;
        public static final int OcterEditText_PersonalDetails_PhoneNumber=0x7f090023;
        public static final int OcterEditText_PersonalDetails_Postcode=0x7f090024;
        public static final int OcterEditText_PersonalDetails_Surname=0x7f090025;
        public static final int OcterEditText_RegistrationEditText=0x7f090026;
        public static final int OcterEditText_RegistrationEditText_Email=0x7f090027;
        public static final int OcterEditText_RegistrationEditText_ForgotPassword=0x7f090028;
        public static final int OcterEditText_RegistrationEditText_Password=0x7f090029;
        public static final int OcterEditText_RegistrationEditText_SecurityCode=0x7f09002a;
        public static final int OcterEditText_Search=0x7f09002b;
        public static final int OcterErrorText=0x7f09002c;
        public static final int OcterLargeText=0x7f09002d;
        public static final int OcterLargeText_Dark=0x7f09002e;
        public static final int OcterLargeText_Dark_Settings=0x7f09002f;
        public static final int OcterMediumText=0x7f090030;
        public static final int OcterMediumText_Dark=0x7f090031;
        public static final int OcterMediumText_Dark_CheckBox=0x7f090032;
        public static final int OcterMediumText_Dark_ListItem=0x7f090033;
        public static final int OcterSettingsOptionLayout=0x7f090034;
        public static final int OcterSettingsOptionLayoutBase=0x7f090036;
        public static final int OcterSettingsOptionLayout_CheckBox=0x7f090035;
        public static final int OcterSettingsSectionLayout=0x7f090037;
        public static final int OcterText=0x7f090038;
        public static final int OcterText_Dark=0x7f090039;
        public static final int OcterText_DateOfBirth=0x7f09003a;
        public static final int OcterText_DrawerProfileEmail=0x7f09003b;
        public static final int OcterText_DrawerProfileName=0x7f09003c;
        public static final int OcterText_DrawerTextViewBottomOptions=0x7f09003d;
        public static final int OcterText_DrawerTextViewOptions=0x7f09003e;
        public static final int OcterText_ForgotPassword=0x7f09003f;
        public static final int OcterText_SignIn=0x7f090040;
        public static final int OcterText_TermsAndConditions=0x7f090041;
        public static final int OcterTheme=0x7f090042;
        public static final int OcterTheme_FullScreen=0x7f090043;
        public static final int OcterTheme_NoActionBar=0x7f090044;
        public static final int OcterTheme_NoActionBar_Translucent=0x7f090000;
        public static final int ProductAttributesDialog=0x7f090045;
        public static final int StyledIndicators=0x7f090046;
        public static final int com_facebook_loginview_default_style=0x7f090047;
        public static final int com_facebook_loginview_silver_style=0x7f090048;
        public static final int elv_fade_animation=0x7f090049;
        public static final int tooltip_bubble_text=0x7f09004a;
    }
    public static final class styleable {
        /** Attributes that can be used with a CirclePageIndicator.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_android_background android:background}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_android_orientation android:orientation}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_fillColor com.prilato:fillColor}</code></td><td> Color used to fill in the circles. </td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_pageColor com.prilato:pageColor}</code></td><td> Color used for the circle outlines. </td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_radius com.prilato:radius}</code></td><td> Radius of the circles. </td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_snap com.prilato:snap}</code></td><td> Whether the indicator should snap to page boundaries. </td></tr>
         *           <tr><td><code>{@link #CirclePageIndicator_strokeColor com.prilato:strokeColor}</code></td><td> Color of the circle outline. </td></tr>
         *           </table>
         *           @see #CirclePageIndicator_android_background
         *           @see #CirclePageIndicator_android_orientation
         *           @see #CirclePageIndicator_fillColor
         *           @see #CirclePageIndicator_pageColor
         *           @see #CirclePageIndicator_radius
         *           @see #CirclePageIndicator_snap
         *           @see #CirclePageIndicator_strokeColor
         */
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #CirclePageIndicator} array.


          @attr name android:background
        */
        public static final int CirclePageIndicator_android_background = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #CirclePageIndicator} array.


          @attr name android:orientation
        */
        public static final int CirclePageIndicator_android_orientation = 0;
        /**
          <p>Color used to fill in the circles.

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr name com.prilato:fillColor
        */
        public static final int CirclePageIndicator_fillColor = 2;
        /**
          <p>Color used for the circle outlines.

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr name com.prilato:pageColor
        */
        public static final int CirclePageIndicator_pageColor = 3;
        /**
          <p>Radius of the circles. This is also the spacing between circles.

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr name com.prilato:radius
        */
        public static final int CirclePageIndicator_radius = 4;
        /**
          <p>Whether the indicator should snap to page boundaries.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:snap
        */
        public static final int CirclePageIndicator_snap = 5;
        /**
          <p>Color of the circle outline.

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr name com.prilato:strokeColor
        */
        public static final int CirclePageIndicator_strokeColor = 6;
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop com.prilato:circleCrop}</code></td><td> Whether to crop the photo into a circle </td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.prilato:imageAspectRatio}</code></td><td> The image's aspect ratio (width / height) </td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.prilato:imageAspectRatioAdjust}</code></td><td> This fraction modifies the actual aspect ratio after it has been applied due to other layout specifications. </td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>Whether to crop the photo into a circle

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>The image's aspect ratio (width / height)

          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This fraction modifies the actual aspect ratio after it has been applied due to other layout specifications. A value of 0 (the default) means the view's size is based solely on the aspect ratio. Adjustment values less than 0 mean the resize will accomodate a maximum size specification, i.e. there is an android:maxWidth or android:maxHeight specified, and we want to shrink the view as indicated by that maximum in order to match the aspect ratio. Adjustment values greater than 0 mean the resize will accomodate a minimum size specification, i.e. there is an android:minWidth or android:minHeight specified, and we want to grow the view as indicated by that minimum in order to match the aspect ratio. For the majority of cases you will not need to use this, since even having minWidth/Height or maxWidth/Height defined is enough. The exceptions have to do with combining or conflicting min and max specifications that cause undesired results, or specifying a wrap_content dimension on one axis, but still desiring a resize based on that wrap_content dimenion.

          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.prilato:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.prilato:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.prilato:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.prilato:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.prilato:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_liteMode com.prilato:liteMode}</code></td><td> Whether the lite, bitmap-based rendering mode should be used for the Google Map. </td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.prilato:mapType}</code></td><td> Value used to set the texture type. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.prilato:uiCompass}</code></td><td> Whether a compass should be enabled for rotation gestures. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiMapToolbar com.prilato:uiMapToolbar}</code></td><td> Whether a toolbar should be shown in MapFragment to open the map app. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.prilato:uiRotateGestures}</code></td><td> Whether rotate gestures should be enabled or disabled. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.prilato:uiScrollGestures}</code></td><td> Whether scroll gestures should be enabled or disabled. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.prilato:uiTiltGestures}</code></td><td> Whether tilt gestures should be enabled or disabled. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.prilato:uiZoomControls}</code></td><td> Whether zoom controls should be built into the UI. </td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.prilato:uiZoomGestures}</code></td><td> Whether zoom gestures should be enabled or disabled. </td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.prilato:useViewLifecycle}</code></td><td> Uses the view's lifecycle rather than its window visibility lifecycle. </td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.prilato:zOrderOnTop}</code></td><td> Show this map on top of other windows. </td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_liteMode
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiMapToolbar
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        /**
          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>May be a floating point value, such as "<code>1.2</code>".
          
          @attr name com.prilato:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>Whether the lite, bitmap-based rendering mode should be used for the Google Map.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:liteMode
        */
        public static final int MapAttrs_liteMode = 6;
        /**
          <p>Value used to set the texture type. This can be set to normal, hybrid, satellite or terrain.

          @attr name com.prilato:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>Whether a compass should be enabled for rotation gestures.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiCompass
        */
        public static final int MapAttrs_uiCompass = 7;
        /**
          <p>Whether a toolbar should be shown in MapFragment to open the map app.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiMapToolbar
        */
        public static final int MapAttrs_uiMapToolbar = 15;
        /**
          <p>Whether rotate gestures should be enabled or disabled.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 8;
        /**
          <p>Whether scroll gestures should be enabled or disabled.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 9;
        /**
          <p>Whether tilt gestures should be enabled or disabled.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 10;
        /**
          <p>Whether zoom controls should be built into the UI.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 11;
        /**
          <p>Whether zoom gestures should be enabled or disabled.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 12;
        /**
          <p>Uses the view's lifecycle rather than its window visibility lifecycle.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 13;
        /**
          <p>Show this map on top of other windows.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 14;
        /** Attributes that can be used with a SelectableRoundedImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_border_color com.prilato:sriv_border_color}</code></td><td> The border's color </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_border_width com.prilato:sriv_border_width}</code></td><td> The border's width </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_left_bottom_corner_radius com.prilato:sriv_left_bottom_corner_radius}</code></td><td> The bottom left corner radius </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_left_top_corner_radius com.prilato:sriv_left_top_corner_radius}</code></td><td> The top left corner radius </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_oval com.prilato:sriv_oval}</code></td><td> Whether to oval the view </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_right_bottom_corner_radius com.prilato:sriv_right_bottom_corner_radius}</code></td><td> The bottom right corner radius </td></tr>
           <tr><td><code>{@link #SelectableRoundedImageView_sriv_right_top_corner_radius com.prilato:sriv_right_top_corner_radius}</code></td><td> The top right corner radius </td></tr>
           </table>
           @see #SelectableRoundedImageView_android_scaleType
           @see #SelectableRoundedImageView_sriv_border_color
           @see #SelectableRoundedImageView_sriv_border_width
           @see #SelectableRoundedImageView_sriv_left_bottom_corner_radius
           @see #SelectableRoundedImageView_sriv_left_top_corner_radius
           @see #SelectableRoundedImageView_sriv_oval
           @see #SelectableRoundedImageView_sriv_right_bottom_corner_radius
           @see #SelectableRoundedImageView_sriv_right_top_corner_radius
         */
        public static final int[] SelectableRoundedImageView = {
            0x0101011d, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        /**
          @attr name android:scaleType
        */
        public static final int SelectableRoundedImageView_android_scaleType = 0;
        /**
          <p>The border's color

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr name com.prilato:sriv_border_color
        */
        public static final int SelectableRoundedImageView_sriv_border_color = 6;
        /**
          <p>The border's width

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This is a private symbol.

          @attr name com.prilato:sriv_border_width
        */
        public static final int SelectableRoundedImageView_sriv_border_width = 5;
        /**
          <p>The bottom left corner radius

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This is a private symbol.

          @attr name com.prilato:sriv_left_bottom_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        /**
          <p>The top left corner radius

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This is a private symbol.

          @attr name com.prilato:sriv_left_top_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
        /**
          <p>Whether to oval the view

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          @attr name com.prilato:sriv_oval
        */
        public static final int SelectableRoundedImageView_sriv_oval = 7;
        /**
          <p>The bottom right corner radius

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This is a private symbol.

          @attr name com.prilato:sriv_right_bottom_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
        /**
          <p>The top right corner radius

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This is a private symbol.

          @attr name com.prilato:sriv_right_top_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
        /** Attributes that can be used with a ViewPagerIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ViewPagerIndicator_CirclePageIndicatorStyle com.prilato:CirclePageIndicatorStyle}</code></td><td> Style for the "viewpager" circle indicator. </td></tr>
           </table>
           @see #ViewPagerIndicator_CirclePageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = {
            0x7f01001f
        };
        /**
          <p> Style for the "viewpager" circle indicator. 

          <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".

          @attr name com.prilato:CirclePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_CirclePageIndicatorStyle = 0;
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010020
        };
        /**
          <p>Indicate whether to allow multiple selection

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_like_view = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025
        };
        /**
          <p> The foreground color for the LoginView and LikeView 

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          <p>This is a private symbol.

          @attr name com.prilato:foreground_color
        */
        public static final int com_facebook_like_view_foreground_color = 0;
        /**
          <p> The object id to like/unlike for the LikeView 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:object_id
        */
        public static final int com_facebook_like_view_object_id = 1;
        /**
          <p> The visual style of the button (standard, box_count, button) for the LikeView 

          <p>This is a private symbol.

          @attr name com.prilato:style
        */
        public static final int com_facebook_like_view_style = 2;
        /**
          <p> Value used to position the auxiliary view with respect to the LikeView. 

          <p>This is a private symbol.

          @attr name com.prilato:auxiliary_view_position
        */
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        /**
          <p> The horizontal alignment of the element for the LikeView 

          <p>This is a private symbol.

          @attr name com.prilato:horizontal_alignment
        */
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        public static final int[] com_facebook_login_view = {
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
        };
        /**
          <p> Whether to display a logout button after a successful login. 

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p> Whether to fetch the user data after a successful login. If true, it will result in a second request (asynchronously) after the initial login request.

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p> The button text to show when the user has not log in 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p> The button text to show when the user has logged in 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e, 0x7f01002f, 0x7f010030
        };
        /**
          <p> The Done button background. 

          <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".

          @attr name com.prilato:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p> The text for the Done button in the title bar. 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p> The fields to display in the picker. 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p> Whether to show pictures or not in the picker. 

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p> Whether to show or not the title bar in the picker. 

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p> The title bar background. 

          <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".

          @attr name com.prilato:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p> The text in the title bar when in pick multi mode 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
        };
        /**
          <p> Radius's size for the PlacePicker in meteret 

          <p>May be an integer value, such as "<code>100</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p> Results limit for the PlacePicker 

          <p>May be an integer value, such as "<code>100</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p> The query to search around for the PlacePicker 

          <p>May be a string value, such as "<code>&lt;string&gt;</code>".
          
          <p>This is a private symbol.

          @attr name com.prilato:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p> Whether to show or not the search box in the PlacePicker 

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010035, 0x7f010036
        };
        /**
          <p> The preset fixed profile size for the ProfilePictureView 

          <p>This is a private symbol.

          @attr name com.prilato:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        /**
          <p> Whether the ProfilePictureView photo is cropped or not. 

          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          <p>This is a private symbol.

          @attr name com.prilato:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
    }
}
