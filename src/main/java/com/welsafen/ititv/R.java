package com.welsafen.ititv;

public final class R {
    public static final class anim {
        public static final int gd_grow_from_bottom=0x7f040000;
        public static final int gd_grow_from_bottomleft_to_topright=0x7f040001;
        public static final int gd_grow_from_bottomright_to_topleft=0x7f040002;
        public static final int gd_grow_from_top=0x7f040003;
        public static final int gd_grow_from_topleft_to_bottomright=0x7f040004;
        public static final int gd_grow_from_topright_to_bottomleft=0x7f040005;
        public static final int gd_rack=0x7f040006;
        public static final int gd_shrink_from_bottom=0x7f040007;
        public static final int gd_shrink_from_bottomleft_to_topright=0x7f040008;
        public static final int gd_shrink_from_bottomright_to_topleft=0x7f040009;
        public static final int gd_shrink_from_top=0x7f04000a;
        public static final int gd_shrink_from_topleft_to_bottomright=0x7f04000b;
        public static final int gd_shrink_from_topright_to_bottomleft=0x7f04000c;
        public static final int rotate=0x7f04000d;
        public static final int slide_in_down=0x7f04000e;
        public static final int slide_in_up=0x7f04000f;
        public static final int slide_left_in=0x7f040010;
        public static final int slide_left_out=0x7f040011;
        public static final int slide_out_down=0x7f040012;
        public static final int slide_out_up=0x7f040013;
        public static final int slide_right_in=0x7f040014;
        public static final int slide_right_out=0x7f040015;
    }
    public static final class mipmap {
        public static final int start=0x7f0c0000;
    }
    public static final class array {
        public static final int favorite=0x7f0a0000;
    }
    public static final class attr {
        public static final int activeColor=0x7f010016;
        public static final int activeDot=0x7f01000a;
        public static final int activeType=0x7f01001c;
        public static final int autoLoad=0x7f010005;
        public static final int backColor=0x7f010013;
        public static final int btnTitles=0x7f01000f;
        public static final int centered=0x7f010019;
        public static final int clipPadding=0x7f01001e;
        public static final int customTypeface=0x7f010027;
        public static final int dotCount=0x7f010009;
        public static final int dotDrawable=0x7f01000b;
        public static final int dotSpacing=0x7f01000c;
        public static final int dotType=0x7f01000e;
        public static final int gravity=0x7f01000d;
        public static final int imageUrl=0x7f010004;
        public static final int inactiveColor=0x7f010017;
        public static final int inactiveType=0x7f01001b;
        public static final int gdQuickActionBarItemStyle=0x7f010001;
        public static final int gdQuickActionBarStyle=0x7f010000;
        public static final int gdQuickActionGridItemStyle=0x7f010003;
        public static final int gdQuickActionGridStyle=0x7f010002;
        public static final int PageIndicatorStyle=0x7f010008;
        public static final int radius=0x7f010018;
        public static final int selectedBold=0x7f010020;
        public static final int selectedColor=0x7f01001f;
        public static final int selectedSize=0x7f010021;
        public static final int textColor=0x7f010022;
        public static final int textHighlightColor=0x7f010011;
        public static final int textSize=0x7f010023;
        public static final int test=0x7f010007;
        public static final int textcolor=0x7f010010;
        public static final int textsize=0x7f010012;
        public static final int thumbBackColor=0x7f010014;
        public static final int titlePadding=0x7f01001d;
        public static final int fadeOut=0x7f01001a;
        public static final int footerColor=0x7f010025;
        public static final int footerLineHeight=0x7f010024;
        public static final int footerTriangleHeight=0x7f010026;
        public static final int progressDrawable=0x7f010006;
        public static final int sidebuffer=0x7f010015;
    }
    public static final class color {
        public static final int aliceblue=0x7f060037;
        public static final int antiquewhite=0x7f06002d;
        public static final int aqua=0x7f06008d;
        public static final int aquamarine=0x7f06006e;
        public static final int azure=0x7f060035;
        public static final int background=0x7f06009d;
        public static final int beige=0x7f060032;
        public static final int bisque=0x7f060018;
        public static final int black=0x7f06009c;
        public static final int black_color=0x7f060004;
        public static final int blanchedalmond=0x7f060016;
        public static final int blue=0x7f060098;
        public static final int blueviolet=0x7f060066;
        public static final int bright_foreground_light=0x7f0600a6;
        public static final int bright_foreground_light_disabled=0x7f0600a7;
        public static final int brown=0x7f06005b;
        public static final int burlywood=0x7f06003f;
        public static final int cadetblue=0x7f06007c;
        public static final int candidate_background=0x7f0600a5;
        public static final int candidate_normal=0x7f0600a2;
        public static final int candidate_other=0x7f0600a4;
        public static final int candidate_recommended=0x7f0600a3;
        public static final int chartreuse=0x7f06006f;
        public static final int chocolate=0x7f06004a;
        public static final int color_333333=0x7f0600aa;
        public static final int color_535353=0x7f0600a9;
        public static final int control_back=0x7f0600a0;
        public static final int coral=0x7f060022;
        public static final int cornflowerblue=0x7f06007b;
        public static final int cornsilk=0x7f060012;
        public static final int crimson=0x7f060042;
        public static final int cyan=0x7f06008e;
        public static final int darkblue=0x7f06009a;
        public static final int darkcyan=0x7f060094;
        public static final int darkgoldenrod=0x7f060052;
        public static final int darkgray=0x7f060059;
        public static final int darkgreen=0x7f060097;
        public static final int darkgrey=0x7f06005a;
        public static final int darkkhaki=0x7f06004f;
        public static final int darkmagenta=0x7f060064;
        public static final int darkolivegreen=0x7f06007d;
        public static final int darkorange=0x7f060021;
        public static final int darkorchid=0x7f06005d;
        public static final int darkred=0x7f060065;
        public static final int darksalmon=0x7f06003c;
        public static final int darkseagreen=0x7f060062;
        public static final int darkslateblue=0x7f060080;
        public static final int darkslategray=0x7f060086;
        public static final int darkslategrey=0x7f060087;
        public static final int darkturquoise=0x7f060092;
        public static final int darkviolet=0x7f06005f;
        public static final int deeppink=0x7f060026;
        public static final int deepskyblue=0x7f060093;
        public static final int dialog_back=0x7f0600a1;
        public static final int dialog_title_blue=0x7f060002;
        public static final int dimgray=0x7f060078;
        public static final int dimgrey=0x7f060079;
        public static final int dodgerblue=0x7f06008b;
        public static final int firebrick=0x7f060053;
        public static final int floralwhite=0x7f060010;
        public static final int forestgreen=0x7f060089;
        public static final int fuchsia=0x7f060027;
        public static final int gainsboro=0x7f060041;
        public static final int ghostwhite=0x7f06002f;
        public static final int gold=0x7f06001c;
        public static final int goldenrod=0x7f060044;
        public static final int gray=0x7f060069;
        public static final int green=0x7f060096;
        public static final int greenyellow=0x7f060057;
        public static final int grey=0x7f06006a;
        public static final int hint_foreground_dark=0x7f0600a8;
        public static final int honeydew=0x7f060036;
        public static final int hotpink=0x7f060023;
        public static final int indianred=0x7f06004c;
        public static final int indigo=0x7f06007e;
        public static final int ivory=0x7f06000c;
        public static final int khaki=0x7f060038;
        public static final int lavender=0x7f06003d;
        public static final int lavenderblush=0x7f060014;
        public static final int lawngreen=0x7f060070;
        public static final int lemonchiffon=0x7f060011;
        public static final int lightblue=0x7f060058;
        public static final int lightcoral=0x7f060039;
        public static final int lightcyan=0x7f06003e;
        public static final int lightgoldenrodyellow=0x7f06002b;
        public static final int lightgray=0x7f060047;
        public static final int lightgreen=0x7f060061;
        public static final int lightgrey=0x7f060048;
        public static final int lightpink=0x7f06001e;
        public static final int lightsalmon=0x7f060020;
        public static final int lightseagreen=0x7f06008a;
        public static final int lightskyblue=0x7f060067;
        public static final int lightslategray=0x7f060072;
        public static final int lightslategrey=0x7f060073;
        public static final int lightsteelblue=0x7f060055;
        public static final int lightyellow=0x7f06000d;
        public static final int lime=0x7f060090;
        public static final int limegreen=0x7f060085;
        public static final int linen=0x7f06002c;
        public static final int magenta=0x7f060028;
        public static final int maroon=0x7f06006d;
        public static final int mediumaquamarine=0x7f06007a;
        public static final int mediumblue=0x7f060099;
        public static final int mediumorchid=0x7f060051;
        public static final int mediumpurple=0x7f060060;
        public static final int mediumseagreen=0x7f060084;
        public static final int mediumslateblue=0x7f060071;
        public static final int mediumspringgreen=0x7f060091;
        public static final int mediumturquoise=0x7f06007f;
        public static final int mediumvioletred=0x7f06004d;
        public static final int menu_item_selected_color=0x7f06009e;
        public static final int menu_item_unselected_color=0x7f06009f;
        public static final int midnightblue=0x7f06008c;
        public static final int mintcream=0x7f060030;
        public static final int minute_words_frame_color=0x7f060008;
        public static final int mistyrose=0x7f060017;
        public static final int moccasin=0x7f060019;
        public static final int navajowhite=0x7f06001a;
        public static final int navy=0x7f06009b;
        public static final int oldlace=0x7f06002a;
        public static final int olive=0x7f06006b;
        public static final int olivedrab=0x7f060076;
        public static final int orange=0x7f06001f;
        public static final int orangered=0x7f060025;
        public static final int orchid=0x7f060045;
        public static final int palegoldenrod=0x7f06003a;
        public static final int palegreen=0x7f06005e;
        public static final int paleturquoise=0x7f060056;
        public static final int palevioletred=0x7f060043;
        public static final int papayawhip=0x7f060015;
        public static final int peachpuff=0x7f06001b;
        public static final int peru=0x7f06004b;
        public static final int pink=0x7f06001d;
        public static final int plum=0x7f060040;
        public static final int powderblue=0x7f060054;
        public static final int purple=0x7f06006c;
        public static final int red=0x7f060029;
        public static final int rosybrown=0x7f060050;
        public static final int royalblue=0x7f060082;
        public static final int saddlebrown=0x7f060063;
        public static final int salmon=0x7f06002e;
        public static final int sandybrown=0x7f060034;
        public static final int seagreen=0x7f060088;
        public static final int seashell=0x7f060013;
        public static final int sienna=0x7f06005c;
        public static final int silver=0x7f06004e;
        public static final int skyblue=0x7f060068;
        public static final int slateblue=0x7f060077;
        public static final int slategray=0x7f060074;
        public static final int slategrey=0x7f060075;
        public static final int snow=0x7f06000f;
        public static final int springgreen=0x7f06008f;
        public static final int steelblue=0x7f060081;
        public static final int symbol_code_color=0x7f060007;
        public static final int table_list_control_divider_color=0x7f060009;
        public static final int tan=0x7f060049;
        public static final int teal=0x7f060095;
        public static final int text_num_gray=0x7f060001;
        public static final int thistle=0x7f060046;
        public static final int tomato=0x7f060024;
        public static final int touming_color=0x7f060005;
        public static final int transparent=0x7f060000;
        public static final int tree_menu_bg_color=0x7f060006;
        public static final int turquoise=0x7f060083;
        public static final int violet=0x7f06003b;
        public static final int wheat=0x7f060033;
        public static final int white=0x7f06000b;
        public static final int white_color=0x7f060003;
        public static final int white_gray=0x7f06000a;
        public static final int whitesmoke=0x7f060031;
        public static final int yellow=0x7f06000e;
    }
    public static final class dimen {
        public static final int circleIndicator=0x7f070012;
        public static final int dialog_bottom_margin=0x7f070003;
        public static final int dialog_btn_close_right_margin=0x7f070004;
        public static final int dialog_btn_close_top_margin=0x7f070005;
        public static final int dialog_left_margin=0x7f070000;
        public static final int dialog_right_margin=0x7f070002;
        public static final int dialog_title_height=0x7f070007;
        public static final int dialog_title_logo_left_margin=0x7f070006;
        public static final int dialog_top_margin=0x7f070001;
        public static final int dimen80=0x7f070009;
        public static final int gd_arrow_offset=0x7f070008;
        public static final int large_font=0x7f070011;
        public static final int menuItemWidth=0x7f070013;
        public static final int middle_font=0x7f070010;
        public static final int padding_large=0x7f07000c;
        public static final int padding_medium=0x7f07000b;
        public static final int padding_small=0x7f07000a;
        public static final int small_font=0x7f07000f;
        public static final int small_small_font=0x7f07000e;
        public static final int title_bar_height=0x7f07000d;
    }
    public static final class drawable {
        public static final int ad_time_text_shape=0x7f020000;
        public static final int admin_down=0x7f020001;
        public static final int admin_up=0x7f020002;
        public static final int arc_menu_backgroud=0x7f020003;
        public static final int arc_menu_shadow=0x7f020004;
        public static final int arrow_btn_down=0x7f020005;
        public static final int balloon_move=0x7f020006;
        public static final int bg_btn=0x7f020007;
        public static final int bg_content=0x7f020008;
        public static final int bg_delwords=0x7f020009;
        public static final int bg_delwords_nor=0x7f02000a;
        public static final int bg_delwords_sel=0x7f02000b;
        public static final int bg_tab_button=0x7f02000c;
        public static final int bg_tabbar=0x7f02000d;
        public static final int bg_title=0x7f02000e;
        public static final int black_button=0x7f02000f;
        public static final int blue_button=0x7f020010;
        public static final int chat_input_back=0x7f020011;
        public static final int chatbar_back=0x7f020012;
        public static final int close_normal=0x7f020013;
        public static final int close_press=0x7f020014;
        public static final int close_selector=0x7f020015;
        public static final int comment_icon=0x7f020016;
        public static final int comment_middle_icon=0x7f020017;
        public static final int def_title_btn_left=0x7f020018;
        public static final int def_title_btn_right=0x7f020019;
        public static final int del_pic=0x7f02001a;
        public static final int destination_down=0x7f02001b;
        public static final int destination_up=0x7f02001c;
        public static final int dialog_bg=0x7f02001d;
        public static final int dl=0x7f02001e;
        public static final int dota=0x7f02001f;
        public static final int edit_message_background_msn=0x7f020020;
        public static final int events_down=0x7f020021;
        public static final int events_up=0x7f020022;
        public static final int favorite_ico=0x7f020023;
        public static final int favorite_middle_icon=0x7f020024;
        public static final int favorite_title_btn_right=0x7f020025;
        public static final int fenxiang=0x7f020026;
        public static final int gd_corner_background=0x7f020027;
        public static final int gd_corner_white_background=0x7f020028;
        public static final int gd_quick_action_arrow_up=0x7f020029;
        public static final int gd_quick_action_bar_arrow_down=0x7f02002a;
        public static final int gd_quick_action_bar_background=0x7f02002b;
        public static final int gd_quick_action_bar_bottom_frame=0x7f02002c;
        public static final int gd_quick_action_bar_grip_left=0x7f02002d;
        public static final int gd_quick_action_bar_grip_right=0x7f02002e;
        public static final int gd_quick_action_bar_item=0x7f02002f;
        public static final int gd_quick_action_bar_item_normal=0x7f020030;
        public static final int gd_quick_action_bar_item_pressed=0x7f020031;
        public static final int gd_quick_action_bar_item_selected=0x7f020032;
        public static final int gd_quick_action_grid_arrow_down=0x7f020033;
        public static final int gd_quick_action_grid_bg=0x7f020034;
        public static final int gd_quick_action_grid_bottom_frame=0x7f020035;
        public static final int gd_quick_action_grid_selector=0x7f020036;
        public static final int gd_quick_action_grid_selector_focused=0x7f020037;
        public static final int gd_quick_action_grid_selector_pressed=0x7f020038;
        public static final int gd_quick_action_top_frame=0x7f020039;
        public static final int green_button=0x7f02003a;
        public static final int ic_action_search=0x7f02003b;
        public static final int ic_launcher=0x7f02003c;
        public static final int icon=0x7f02003d;
        public static final int icon_delwords=0x7f02003e;
        public static final int image_background=0x7f02003f;
        public static final int image_frame=0x7f020040;
        public static final int industy_down=0x7f020041;
        public static final int industy_up=0x7f020042;
        public static final int input_back=0x7f020043;
        public static final int jpush_ic_richpush_actionbar_back=0x7f020044;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f020045;
        public static final int jpush_richpush_btn_selector=0x7f020046;
        public static final int jpush_richpush_progressbar=0x7f020047;
        public static final int left_button=0x7f020048;
        public static final int listback=0x7f020049;
        public static final int loading=0x7f02004a;
        public static final int main_backgroud=0x7f02004b;
        public static final int main_centerbtn_back=0x7f02004c;
        public static final int main_favorite_title_icon=0x7f02004d;
        public static final int main_icon1=0x7f02004e;
        public static final int main_icon2=0x7f02004f;
        public static final int main_icon3=0x7f020050;
        public static final int main_icon4=0x7f020051;
        public static final int main_icon5=0x7f020052;
        public static final int main_icon5s=0x7f020053;
        public static final int main_icon6=0x7f020054;
        public static final int main_icon7=0x7f020055;
        public static final int main_icon_back=0x7f020056;
        public static final int main_play=0x7f020057;
        public static final int main_search_title_icon=0x7f020058;
        public static final int main_suspention=0x7f020059;
        public static final int main_tab1=0x7f02005a;
        public static final int main_tab1s=0x7f02005b;
        public static final int main_tab2=0x7f02005c;
        public static final int main_tab2s=0x7f02005d;
        public static final int main_tab3=0x7f02005e;
        public static final int main_tab3s=0x7f02005f;
        public static final int main_tab4=0x7f020060;
        public static final int main_tab4s=0x7f020061;
        public static final int main_tab5=0x7f020062;
        public static final int main_tab5s=0x7f020063;
        public static final int main_tabback=0x7f020064;
        public static final int main_title_button_back=0x7f020065;
        public static final int main_title_find_button=0x7f020066;
        public static final int map_pin_spot=0x7f020067;
        public static final int menu_bar_indicator=0x7f020068;
        public static final int menu_item_back=0x7f020069;
        public static final int menu_item_back2=0x7f02006a;
        public static final int message=0x7f02006b;
        public static final int page_indicator_dot=0x7f02006c;
        public static final int page_indicator_dot_focused=0x7f02006d;
        public static final int page_indicator_dot_normal=0x7f02006e;
        public static final int page_indicator_dot_normal_focused=0x7f02006f;
        public static final int page_indicator_dot_normal_normal=0x7f020070;
        public static final int page_indicator_dot_normal_pressed=0x7f020071;
        public static final int page_indicator_dot_pressed=0x7f020072;
        public static final int page_indicator_dot_selected=0x7f020073;
        public static final int page_indicator_dot_selected_focused=0x7f020074;
        public static final int page_indicator_dot_selected_normal=0x7f020075;
        public static final int page_indicator_dot_selected_pressed=0x7f020076;
        public static final int pageindback=0x7f020077;
        public static final int play_icon=0x7f020078;
        public static final int playbutton=0x7f020079;
        public static final int player_back=0x7f02007a;
        public static final int products_down=0x7f02007b;
        public static final int products_up=0x7f02007c;
        public static final int purple_button=0x7f02007d;
        public static final int recommend_down=0x7f02007e;
        public static final int recommend_up=0x7f02007f;
        public static final int red_button=0x7f020080;
        public static final int refreshable_listview_arrow=0x7f020081;
        public static final int right_button=0x7f020082;
        public static final int search_icon=0x7f020083;
        public static final int slider_thumb=0x7f020084;
        public static final int sound_seekbar_style=0x7f020085;
        public static final int sound_seekbar_thumb=0x7f020086;
        public static final int speak_icon=0x7f020087;
        public static final int splash=0x7f020088;
        public static final int stop=0x7f020089;
        public static final int submitbutton=0x7f02008a;
        public static final int title_icon=0x7f02008b;
        public static final int title_logo=0x7f02008c;
        public static final int titlebarback=0x7f02008d;
        public static final int topic_down=0x7f02008e;
        public static final int topic_up=0x7f02008f;
        public static final int uiswitcher=0x7f020090;
        public static final int v_pause_button=0x7f020091;
        public static final int v_play_button=0x7f020092;
        public static final int v_sb_button=0x7f020093;
        public static final int v_sf_button=0x7f020094;
        public static final int v_title_back=0x7f020095;
        public static final int weixin=0x7f020096;
        public static final int yellow_button=0x7f020097;
        public static final int zone_switch_icon=0x7f020098;
    }
    public static final class id {
        public static final int ADImg=0x7f0b007a;
        public static final int CBButton=0x7f0b004c;
        public static final int LBButton=0x7f0b004d;
        public static final int LBLayout=0x7f0b0083;
        public static final int LTButton=0x7f0b004a;
        public static final int RBButton=0x7f0b004b;
        public static final int RTButton=0x7f0b004e;
        public static final int TitleText=0x7f0b0086;
        public static final int actionbarLayoutId=0x7f0b002a;
        public static final int adLayoutId=0x7f0b0079;
        public static final int arc_cirlc_id=0x7f0b0057;
        public static final int arc_menu_back_image_id=0x7f0b0056;
        public static final int arc_menu_id=0x7f0b0055;
        public static final int bottom=0x7f0b0000;
        public static final int btnClose=0x7f0b006c;
        public static final int btnSend=0x7f0b006d;
        public static final int center=0x7f0b0001;
        public static final int centerBtn=0x7f0b004f;
        public static final int center_gallery_layout=0x7f0b0059;
        public static final int center_horizontal=0x7f0b0002;
        public static final int center_vertical=0x7f0b0003;
        public static final int click=0x7f0b003f;
        public static final int comment_button_id=0x7f0b00ad;
        public static final int comment_icon=0x7f0b00ac;
        public static final int comment_layout_out=0x7f0b008c;
        public static final int comment_middle_id=0x7f0b00a0;
        public static final int comment_relative_layout_id=0x7f0b008d;
        public static final int contentContainer=0x7f0b0031;
        public static final int content_id=0x7f0b008f;
        public static final int cover_flow_id=0x7f0b005a;
        public static final int cover_flow_image_id=0x7f0b0047;
        public static final int cover_flow_text=0x7f0b005e;
        public static final int cover_progress_id=0x7f0b0048;
        public static final int cover_text_relative_id=0x7f0b005d;
        public static final int destinationBtn=0x7f0b0050;
        public static final int divider3=0x7f0b00b4;
        public static final int doneButton=0x7f0b00a3;
        public static final int down_progress=0x7f0b0088;
        public static final int dwState=0x7f0b000e;
        public static final int editText=0x7f0b0080;
        public static final int etEdit=0x7f0b0075;
        public static final int favoriteView=0x7f0b00ab;
        public static final int favorite_icon=0x7f0b00aa;
        public static final int favorite_middle_id=0x7f0b00a1;
        public static final int fenxiang=0x7f0b0041;
        public static final int fill=0x7f0b0009;
        public static final int flPic=0x7f0b0072;
        public static final int footView=0x7f0b00a6;
        public static final int footprogress=0x7f0b0046;
        public static final int frame_id=0x7f0b005b;
        public static final int from_what_address_id=0x7f0b008e;
        public static final int fullWebView=0x7f0b0030;
        public static final int gallery=0x7f0b0049;
        public static final int gdi_arrow_down=0x7f0b0017;
        public static final int gdi_arrow_up=0x7f0b0012;
        public static final int gdi_footer=0x7f0b0016;
        public static final int gdi_grid=0x7f0b0018;
        public static final int gdi_list=0x7f0b0019;
        public static final int gdi_quick_action_items=0x7f0b0015;
        public static final int gdi_rack=0x7f0b0014;
        public static final int gdi_scroll=0x7f0b0013;
        public static final int gdi_header=0x7f0b0011;
        public static final int headerView=0x7f0b00a2;
        public static final int horizontalScrollView=0x7f0b0034;
        public static final int hotel_destail_text_id=0x7f0b0024;
        public static final int hotel_grid_item_comment_id=0x7f0b001d;
        public static final int hotel_grid_item_image_id=0x7f0b001a;
        public static final int hotel_grid_item_pice_id=0x7f0b001c;
        public static final int hotel_grid_item_title_id=0x7f0b001b;
        public static final int hotel_grid_view_id=0x7f0b0021;
        public static final int hotel_video_image_id=0x7f0b0022;
        public static final int hotel_video_play_id=0x7f0b0023;
        public static final int icon=0x7f0b0094;
        public static final int icon2=0x7f0b0096;
        public static final int icon3=0x7f0b0099;
        public static final int icon4=0x7f0b009c;
        public static final int image=0x7f0b000b;
        public static final int imageButton=0x7f0b000c;
        public static final int img1=0x7f0b0036;
        public static final int imgRichpushBtnBack=0x7f0b002c;
        public static final int imgView=0x7f0b002d;
        public static final int infoTabbar=0x7f0b0091;
        public static final int ivDelPic=0x7f0b0074;
        public static final int ivImage=0x7f0b0073;
        public static final int left=0x7f0b0004;
        public static final int leftBtn=0x7f0b0052;
        public static final int leftButton=0x7f0b0037;
        public static final int listlayout=0x7f0b0032;
        public static final int llImage=0x7f0b006e;
        public static final int ll_text_limit_unit=0x7f0b0070;
        public static final int loading=0x7f0b0045;
        public static final int mainTab1=0x7f0b0093;
        public static final int mainTab2=0x7f0b0095;
        public static final int mainTab3=0x7f0b0098;
        public static final int mainTab4=0x7f0b009b;
        public static final int maintab1=0x7f0b0092;
        public static final int maxTime=0x7f0b00a5;
        public static final int meeting_chat_input_edit_id=0x7f0b008b;
        public static final int meeting_chat_send_button_id=0x7f0b008a;
        public static final int message=0x7f0b0040;
        public static final int minTime=0x7f0b00a4;
        public static final int more=0x7f0b0044;
        public static final int multiple=0x7f0b0007;
        public static final int pager=0x7f0b0039;
        public static final int pargress_linear=0x7f0b003c;
        public static final int photo=0x7f0b0025;
        public static final int popLayoutId=0x7f0b0028;
        public static final int progress=0x7f0b0026;
        public static final int progressBar=0x7f0b000f;
        public static final int progressText=0x7f0b0010;
        public static final int progress_id=0x7f0b005c;
        public static final int progress_text=0x7f0b003d;
        public static final int pushPrograssBar=0x7f0b002f;
        public static final int qqWeibo=0x7f0b00b6;
        public static final int radioButton=0x7f0b005f;
        public static final int radioGroup=0x7f0b0035;
        public static final int refreshable_list_arrow=0x7f0b0061;
        public static final int refreshable_list_header=0x7f0b0060;
        public static final int refreshable_list_progress=0x7f0b0062;
        public static final int refreshable_list_text=0x7f0b0063;
        public static final int right=0x7f0b0005;
        public static final int rightBtn=0x7f0b0053;
        public static final int rightBtn_icon=0x7f0b0084;
        public static final int rightButton=0x7f0b0038;
        public static final int rlRichpushTitleBar=0x7f0b002b;
        public static final int rlTitle=0x7f0b006b;
        public static final int rlTotal=0x7f0b006f;
        public static final int scrollLayout=0x7f0b0033;
        public static final int scrollView=0x7f0b00b0;
        public static final int searchBtn=0x7f0b0069;
        public static final int searchField=0x7f0b0067;
        public static final int searchIcon=0x7f0b0066;
        public static final int search_panel=0x7f0b0065;
        public static final int searchbar=0x7f0b0064;
        public static final int sectionHeader=0x7f0b00b2;
        public static final int seekBar=0x7f0b0078;
        public static final int show_image_layout_id=0x7f0b0076;
        public static final int show_image_text_id=0x7f0b0077;
        public static final int sinaWeibo=0x7f0b00b5;
        public static final int single=0x7f0b0008;
        public static final int soundButton=0x7f0b0068;
        public static final int splashImg=0x7f0b007c;
        public static final int start_id=0x7f0b003a;
        public static final int stop_id=0x7f0b003b;
        public static final int stroke=0x7f0b000a;
        public static final int submitButton=0x7f0b0081;
        public static final int suspention_image_id=0x7f0b007f;
        public static final int suspention_linear_id=0x7f0b007d;
        public static final int suspention_text_title_id=0x7f0b007e;
        public static final int text=0x7f0b006a;
        public static final int textImageEdit=0x7f0b00b1;
        public static final int time=0x7f0b0043;
        public static final int time_id=0x7f0b0090;
        public static final int timerTextId=0x7f0b007b;
        public static final int title=0x7f0b000d;
        public static final int title2=0x7f0b0097;
        public static final int title3=0x7f0b009a;
        public static final int title4=0x7f0b009d;
        public static final int titleArrow=0x7f0b0087;
        public static final int titleFrame=0x7f0b0082;
        public static final int titleTextLayout=0x7f0b0085;
        public static final int title_id=0x7f0b0051;
        public static final int title_layout_id=0x7f0b0027;
        public static final int title_text_id=0x7f0b0054;
        public static final int top=0x7f0b0006;
        public static final int tvRichpushTitle=0x7f0b002e;
        public static final int tv_text_limit=0x7f0b0071;
        public static final int videoPlay=0x7f0b00a8;
        public static final int videoRootView=0x7f0b009e;
        public static final int videoSeekBack=0x7f0b00a7;
        public static final int videoSeekForward=0x7f0b00a9;
        public static final int videoView=0x7f0b009f;
        public static final int video_comment_bottom=0x7f0b0089;
        public static final int video_introduce=0x7f0b003e;
        public static final int viewflow=0x7f0b001e;
        public static final int viewflowTitle=0x7f0b001f;
        public static final int viewflowindic=0x7f0b0020;
        public static final int waitCursor=0x7f0b00ae;
        public static final int webView=0x7f0b00af;
        public static final int weiboSynch=0x7f0b00b3;
        public static final int weixin=0x7f0b0042;
        public static final int wvPopwin=0x7f0b0029;
        public static final int yinying_id=0x7f0b0058;
    }
    public static final class layout {
        public static final int activity_start_start=0x7f03002d;
        public static final int activity_web_web=0x7f03002e;
        public static final int favorites_row=0x7f030000;
        public static final int gd_quick_action_bar=0x7f030001;
        public static final int gd_quick_action_bar_item=0x7f030002;
        public static final int gd_quick_action_grid=0x7f030003;
        public static final int gd_quick_action_grid_item=0x7f030004;
        public static final int gd_quick_action_list=0x7f030005;
        public static final int gd_quick_action_list1=0x7f030006;
        public static final int hotel_gridview_item=0x7f030007;
        public static final int hotel_gridview_layout=0x7f030008;
        public static final int hotel_introduce_layout=0x7f030009;
        public static final int image_zoom=0x7f03000a;
        public static final int jpush_popwin_layout=0x7f03000b;
        public static final int jpush_webview_layout=0x7f03000c;
        public static final int list_activity_layout=0x7f03000d;
        public static final int list_container=0x7f03000e;
        public static final int list_layout=0x7f03000f;
        public static final int listrow=0x7f030010;
        public static final int listview_more_footview=0x7f030011;
        public static final int main_cover_flow_item=0x7f030012;
        public static final int main_layout=0x7f030013;
        public static final int main_new_arc_layout=0x7f030014;
        public static final int main_new_two_layout=0x7f030015;
        public static final int main_two_layout=0x7f030016;
        public static final int menu_item=0x7f030017;
        public static final int page_circle_layout=0x7f030018;
        public static final int refreshable_list_header=0x7f030019;
        public static final int search_layout=0x7f03001a;
        public static final int searchbar=0x7f03001b;
        public static final int section_header=0x7f03001c;
        public static final int share_mblog_view=0x7f03001d;
        public static final int show_image_view_layout=0x7f03001e;
        public static final int sound_seekbar=0x7f03001f;
        public static final int splash=0x7f030020;
        public static final int suspension_layout=0x7f030021;
        public static final int text_image_edit_row=0x7f030022;
        public static final int title=0x7f030023;
        public static final int update_progress=0x7f030024;
        public static final int video_comment_layout=0x7f030025;
        public static final int video_comment_list_item=0x7f030026;
        public static final int video_home_layout=0x7f030027;
        public static final int video_play=0x7f030028;
        public static final int webview_layout=0x7f030029;
        public static final int weibo_edit=0x7f03002a;
        public static final int weibo_synch_row=0x7f03002b;
        public static final int weixin_edit=0x7f03002c;
    }
    public static final class raw {
        public static final int button=0x7f050000;
    }
    public static final class string {
        public static final int ImageViewUrlTag=0x7f080012;
        public static final int app_name=0x7f080005;
        public static final int attention=0x7f080000;
        public static final int cancel=0x7f080003;
        public static final int close=0x7f080007;
        public static final int del_pic=0x7f08000c;
        public static final int delete_all=0x7f080001;
        public static final int errcode_cancel=0x7f080019;
        public static final int errcode_deny=0x7f08001a;
        public static final int errcode_success=0x7f080018;
        public static final int errcode_unknown=0x7f08001b;
        public static final int favoriteDeleteOperate=0x7f080017;
        public static final int hello=0x7f080004;
        public static final int listItemTag=0x7f08000e;
        public static final int ok=0x7f080002;
        public static final int please_login=0x7f080009;
        public static final int qqOAuthConsumerKey=0x7f080015;
        public static final int qqOAuthConsumerSecret=0x7f080016;
        public static final int searchHint=0x7f080011;
        public static final int searchLabel=0x7f080010;
        public static final int send=0x7f080006;
        public static final int send_failed=0x7f08000b;
        public static final int send_sucess=0x7f08000a;
        public static final int share_dialog_title=0x7f080008;
        public static final int sinaOAuthConsumerKey=0x7f080013;
        public static final int sinaOAuthConsumerSecret=0x7f080014;
        public static final int test=0x7f08000d;
        public static final int title_activity_main=0x7f08000f;
    }
    public static final class style {
        public static final int AppTheme=0x7f090019;
        public static final int ButtonText=0x7f090015;
        public static final int ContentOverlay=0x7f090000;
        public static final int DroidFu=0x7f090003;
        public static final int DroidFu_Animation=0x7f09000c;
        public static final int DroidFu_Animation_PopDown=0x7f09000d;
        public static final int DroidFu_Animation_PopDown_Center=0x7f090010;
        public static final int DroidFu_Animation_PopDown_Left=0x7f09000e;
        public static final int DroidFu_Animation_PopDown_Right=0x7f09000f;
        public static final int DroidFu_Animation_PopUp=0x7f090011;
        public static final int DroidFu_Animation_PopUp_Center=0x7f090014;
        public static final int DroidFu_Animation_PopUp_Left=0x7f090012;
        public static final int DroidFu_Animation_PopUp_Right=0x7f090013;
        public static final int DroidFu_Widgets=0x7f090004;
        public static final int DroidFu_Widgets_PageIndicator=0x7f090005;
        public static final int DroidFu_Widgets_QuickAction=0x7f090006;
        public static final int DroidFu_Widgets_QuickAction_Bar=0x7f090007;
        public static final int DroidFu_Widgets_QuickAction_Bar_Item=0x7f09000a;
        public static final int DroidFu_Widgets_QuickAction_Grid=0x7f090008;
        public static final int DroidFu_Widgets_QuickAction_Grid_Item=0x7f09000b;
        public static final int DroidFu_Widgets_QuickAction_Item=0x7f090009;
        public static final int MyDialogStyle=0x7f090018;
        public static final int Theme=0x7f090001;
        public static final int Theme_DroidFu=0x7f090016;
        public static final int Theme_DroidFu_Light=0x7f090017;
        public static final int Theme_GalleryItem=0x7f090002;
        public static final int radioButton=0x7f09001a;
    }
    public static final class styleable {
        /**
         @see #CircleFlowIndicator_activeColor
         @see #CircleFlowIndicator_activeType
         @see #CircleFlowIndicator_centered
         @see #CircleFlowIndicator_fadeOut
         @see #CircleFlowIndicator_inactiveColor
         @see #CircleFlowIndicator_inactiveType
         @see #CircleFlowIndicator_radius
         */
        public static final int[] CircleFlowIndicator={
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
            0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#activeColor}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:activeColor
        */
        public static final int CircleFlowIndicator_activeColor=0;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#activeType}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:activeType
        */
        public static final int CircleFlowIndicator_activeType=6;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#centered}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:centered
        */
        public static final int CircleFlowIndicator_centered=3;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#fadeOut}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:fadeOut
        */
        public static final int CircleFlowIndicator_fadeOut=4;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#inactiveColor}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:inactiveColor
        */
        public static final int CircleFlowIndicator_inactiveColor=1;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#inactiveType}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:inactiveType
        */
        public static final int CircleFlowIndicator_inactiveType=5;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#radius}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.

          @attr name com.welsafen.ititv:radius
        */
        public static final int CircleFlowIndicator_radius=2;
        /**
         @see #GalleryItem_autoLoad
         @see #GalleryItem_imageUrl
         @see #GalleryItem_progressDrawable
         @see #GalleryItem_test
         */
        public static final int[] GalleryItem={
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#autoLoad}
          attribute's value can be found in the {@link #GalleryItem} array.

          @attr name com.welsafen.ititv:autoLoad
        */
        public static final int GalleryItem_autoLoad=1;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#imageUrl}
          attribute's value can be found in the {@link #GalleryItem} array.

          @attr name com.welsafen.ititv:imageUrl
        */
        public static final int GalleryItem_imageUrl=0;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#progressDrawable}
          attribute's value can be found in the {@link #GalleryItem} array.

          @attr name com.welsafen.ititv:progressDrawable
        */
        public static final int GalleryItem_progressDrawable=2;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#test}
          attribute's value can be found in the {@link #GalleryItem} array.

          @attr name com.welsafen.ititv:test
        */
        public static final int GalleryItem_test=3;
        /**
         @see #PageIndicator_activeDot
         @see #PageIndicator_dotCount
         @see #PageIndicator_dotDrawable
         @see #PageIndicator_dotSpacing
         @see #PageIndicator_dotType
         @see #PageIndicator_gravity
         */
        public static final int[] PageIndicator={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 
            0x7f01000d, 0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#activeDot}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:activeDot
        */
        public static final int PageIndicator_activeDot=1;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#dotCount}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:dotCount
        */
        public static final int PageIndicator_dotCount=0;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#dotDrawable}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:dotDrawable
        */
        public static final int PageIndicator_dotDrawable=2;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#dotSpacing}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:dotSpacing
        */
        public static final int PageIndicator_dotSpacing=3;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#gravity}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:gravity
        */
        public static final int PageIndicator_gravity=4;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#dotType}
          attribute's value can be found in the {@link #PageIndicator} array.

          @attr name com.welsafen.ititv:dotType
        */
        public static final int PageIndicator_dotType=5;
        /**
         @see #SegmentedControl_backColor
         @see #SegmentedControl_btnTitles
         @see #SegmentedControl_textcolor
         @see #SegmentedControl_textHighlightColor
         @see #SegmentedControl_textsize
         @see #SegmentedControl_thumbBackColor
         */
        public static final int[] SegmentedControl={
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 
            0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#backColor}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:backColor
        */
        public static final int SegmentedControl_backColor=4;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#btnTitles}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:btnTitles
        */
        public static final int SegmentedControl_btnTitles=0;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#textcolor}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:textcolor
        */
        public static final int SegmentedControl_textcolor=1;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#textHighlightColor}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:textHighlightColor
        */
        public static final int SegmentedControl_textHighlightColor=2;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#textsize}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:textsize
        */
        public static final int SegmentedControl_textsize=3;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#thumbBackColor}
          attribute's value can be found in the {@link #SegmentedControl} array.

          @attr name com.welsafen.ititv:thumbBackColor
        */
        public static final int SegmentedControl_thumbBackColor=5;
        /**
         @see #TitleFlowIndicator_clipPadding
         @see #TitleFlowIndicator_customTypeface
         @see #TitleFlowIndicator_footerColor
         @see #TitleFlowIndicator_footerLineHeight
         @see #TitleFlowIndicator_footerTriangleHeight
         @see #TitleFlowIndicator_selectedBold
         @see #TitleFlowIndicator_selectedColor
         @see #TitleFlowIndicator_selectedSize
         @see #TitleFlowIndicator_textColor
         @see #TitleFlowIndicator_textSize
         @see #TitleFlowIndicator_titlePadding
         */
        public static final int[] TitleFlowIndicator={
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
            0x7f010025, 0x7f010026, 0x7f010027
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#clipPadding}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:clipPadding
        */
        public static final int TitleFlowIndicator_clipPadding=1;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#customTypeface}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:customTypeface
        */
        public static final int TitleFlowIndicator_customTypeface=10;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#footerColor}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:footerColor
        */
        public static final int TitleFlowIndicator_footerColor=8;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#footerLineHeight}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:footerLineHeight
        */
        public static final int TitleFlowIndicator_footerLineHeight=7;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#footerTriangleHeight}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:footerTriangleHeight
        */
        public static final int TitleFlowIndicator_footerTriangleHeight=9;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#selectedBold}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:selectedBold
        */
        public static final int TitleFlowIndicator_selectedBold=3;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#selectedColor}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:selectedColor
        */
        public static final int TitleFlowIndicator_selectedColor=2;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#selectedSize}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:selectedSize
        */
        public static final int TitleFlowIndicator_selectedSize=4;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#textColor}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:textColor
        */
        public static final int TitleFlowIndicator_textColor=5;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#textSize}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:textSize
        */
        public static final int TitleFlowIndicator_textSize=6;
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#titlePadding}
          attribute's value can be found in the {@link #TitleFlowIndicator} array.

          @attr name com.welsafen.ititv:titlePadding
        */
        public static final int TitleFlowIndicator_titlePadding=0;
        /**
         @see #ViewFlow_sidebuffer
         */
        public static final int[] ViewFlow={
            0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link com.welsafen.ititv.R.attr#sidebuffer}
          attribute's value can be found in the {@link #ViewFlow} array.

          @attr name com.welsafen.ititv:sidebuffer
        */
        public static final int ViewFlow_sidebuffer=0;
    }
}
