/*
 * Declares a table of named int constants and nothing else: no methods, no instance fields and no
 * mutable state, so there is no call order to respect and reading a constant does no work at run
 * time. Each value is a compile-time constant expression, so the Java compiler copies the number
 * into every class that reads it. Changing a value here without recompiling those classes leaves
 * them holding the old number. Names are ordered by character code, with underscore (code 95)
 * sorting before lowercase letters, and values rise strictly down the table, so the file can be
 * read like a sorted index.
 */
package app.resource;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Smallest value in the table, 2131230726. Each following entry is one higher than the last,
     * except at thirteen places where one or more integers are skipped. Because the values only
     * ever rise, no two names share a number, so any map or switch keyed by these values sees each
     * one at most once.
     */
    public static final int a_nonselected               =  2131230726;
    public static final int a_selected                  =  2131230727;
    /**
     * Three-name pattern: a _nonselected, a _selected and a _selector name for the same stem sit
     * together and take three consecutive values, here 2131230726, 2131230727 and 2131230728. The
     * same layout recurs for stems b, c, d, e, f, g, p, q, r, s, t and u, for no_0 through no_9,
     * and for checkbox_ and white_checkbox_. Within each of these trios, selector minus
     * nonselected is 2.
     */
    public static final int a_selector                   =  2131230728;
    /**
     * Start of the abc_ prefixed run, which ends at abc_vector_test. Its 84 names take every value
     * from 2131230729 to 2131230812 with no gap: 2131230812 − 2131230729 + 1 = 84.
     */
    public static final int abc_ab_share_pack_mtrl_alpha  =  2131230729;
    public static final int abc_action_bar_item_background_material  =  2131230730;
    public static final int abc_btn_borderless_material  =  2131230731;
    public static final int abc_btn_check_material       =  2131230732;
    /**
     * The numeric suffixes are only part of the name. The _000 and _015 entries differ in value by
     * one (2131230733 and 2131230734), not by the gap between the suffixes.
     */
    public static final int abc_btn_check_to_on_mtrl_000  =  2131230733;
    public static final int abc_btn_check_to_on_mtrl_015  =  2131230734;
    public static final int abc_btn_colored_material     =  2131230735;
    public static final int abc_btn_default_mtrl_shape   =  2131230736;
    public static final int abc_btn_radio_material       =  2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000  =  2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015  =  2131230739;
    /**
     * The same holds here: _00001 and _00012 map to 2131230740 and 2131230741, one apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001  =  2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012  =  2131230741;
    public static final int abc_cab_background_internal_bg  =  2131230742;
    public static final int abc_cab_background_top_material  =  2131230743;
    public static final int abc_cab_background_top_mtrl_alpha  =  2131230744;
    public static final int abc_control_background_material  =  2131230745;
    public static final int abc_dialog_material_background  =  2131230746;
    public static final int abc_edit_text_material       =  2131230747;
    public static final int abc_ic_ab_back_material      =  2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp  =  2131230749;
    public static final int abc_ic_clear_material        =  2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha  =  2131230751;
    public static final int abc_ic_go_search_api_material  =  2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha  =  2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha   =  2131230754;
    public static final int abc_ic_menu_overflow_material  =  2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha  =  2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha  =  2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha  =  2131230758;
    public static final int abc_ic_search_api_material   =  2131230759;
    /**
     * The three plain star sizes come before all three half-star sizes because "star_b" sorts
     * before "star_h". The six values 2131230760 to 2131230765 therefore group by stem first and
     * by size second.
     */
    public static final int abc_ic_star_black_16dp       =  2131230760;
    public static final int abc_ic_star_black_36dp       =  2131230761;
    public static final int abc_ic_star_black_48dp       =  2131230762;
    public static final int abc_ic_star_half_black_16dp  =  2131230763;
    public static final int abc_ic_star_half_black_36dp  =  2131230764;
    public static final int abc_ic_star_half_black_48dp  =  2131230765;
    public static final int abc_ic_voice_search_api_material  =  2131230766;
    /**
     * abc_item_ follows abc_ic_voice_search_api_material because, after the shared "abc_i", 'c'
     * sorts before 't'.
     */
    public static final int abc_item_background_holo_dark  =  2131230767;
    public static final int abc_item_background_holo_light  =  2131230768;
    public static final int abc_list_divider_material    =  2131230769;
    public static final int abc_list_divider_mtrl_alpha  =  2131230770;
    public static final int abc_list_focused_holo        =  2131230771;
    public static final int abc_list_longpressed_holo    =  2131230772;
    public static final int abc_list_pressed_holo_dark   =  2131230773;
    public static final int abc_list_pressed_holo_light  =  2131230774;
    public static final int abc_list_selector_background_transition_holo_dark  =  2131230775;
    public static final int abc_list_selector_background_transition_holo_light  =  2131230776;
    public static final int abc_list_selector_disabled_holo_dark  =  2131230777;
    public static final int abc_list_selector_disabled_holo_light  =  2131230778;
    public static final int abc_list_selector_holo_dark  =  2131230779;
    public static final int abc_list_selector_holo_light  =  2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult  =  2131230781;
    public static final int abc_popup_background_mtrl_mult  =  2131230782;
    public static final int abc_ratingbar_indicator_material  =  2131230783;
    public static final int abc_ratingbar_material       =  2131230784;
    public static final int abc_ratingbar_small_material  =  2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha  =  2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000  =  2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005  =  2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha  =  2131230789;
    public static final int abc_scrubber_track_mtrl_alpha  =  2131230790;
    public static final int abc_seekbar_thumb_material   =  2131230791;
    public static final int abc_seekbar_tick_mark_material  =  2131230792;
    public static final int abc_seekbar_track_material   =  2131230793;
    public static final int abc_spinner_mtrl_am_alpha    =  2131230794;
    public static final int abc_spinner_textfield_background_material  =  2131230795;
    public static final int abc_switch_thumb_material    =  2131230796;
    public static final int abc_switch_track_mtrl_alpha  =  2131230797;
    public static final int abc_tab_indicator_material   =  2131230798;
    public static final int abc_tab_indicator_mtrl_alpha  =  2131230799;
    public static final int abc_text_cursor_material     =  2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark  =  2131230801;
    public static final int abc_text_select_handle_left_mtrl_light  =  2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark  =  2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light  =  2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark  =  2131230805;
    public static final int abc_text_select_handle_right_mtrl_light  =  2131230806;
    public static final int abc_textfield_activated_mtrl_alpha  =  2131230807;
    public static final int abc_textfield_default_mtrl_alpha  =  2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha  =  2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha  =  2131230810;
    public static final int abc_textfield_search_material  =  2131230811;
    public static final int abc_vector_test              =  2131230812;
    /**
     * aboutus_back follows abc_vector_test because 'c' sorts before 'o'. aboutus_banner_big comes
     * before aboutusbanner_min because underscore (95) sorts before 'b' (98). A new name has to
     * follow this character-code order, and the value order along with it, for the table to stay
     * sorted.
     */
    public static final int aboutus_back                 =  2131230813;
    public static final int aboutus_banner_big           =  2131230814;
    public static final int aboutusbanner_min            =  2131230815;
    public static final int above_shadow                 =  2131230816;
    public static final int actionbar_shadow             =  2131230817;
    public static final int actionbar_shadow_invert      =  2131230818;
    public static final int analytics_category_item_selector  =  2131230819;
    public static final int analytics_category_selector_bg  =  2131230820;
    public static final int analytics_category_selector_item_bg_normal  =  2131230821;
    public static final int analytics_class_dropdown_background  =  2131230822;
    public static final int annotation_comment_background_circle  =  2131230823;
    public static final int answer_button                =  2131230824;
    public static final int app_header_logo              =  2131230825;
    /**
     * Run of 23 apptheme_ names covering 2131230826 through 2131230848 with no gap. Every _off_
     * entry precedes every _on_ entry because 'f' sorts before 'n'.
     */
    public static final int apptheme_btn_check_holo_light  =  2131230826;
    public static final int apptheme_btn_check_off_disabled_focused_holo_light  =  2131230827;
    public static final int apptheme_btn_check_off_disabled_holo_light  =  2131230828;
    public static final int apptheme_btn_check_off_focused_holo_light  =  2131230829;
    public static final int apptheme_btn_check_off_holo_light  =  2131230830;
    public static final int apptheme_btn_check_off_pressed_holo_light  =  2131230831;
    public static final int apptheme_btn_check_on_disabled_focused_holo_light  =  2131230832;
    public static final int apptheme_btn_check_on_disabled_holo_light  =  2131230833;
    public static final int apptheme_btn_check_on_focused_holo_light  =  2131230834;
    public static final int apptheme_btn_check_on_holo_light  =  2131230835;
    public static final int apptheme_btn_check_on_pressed_holo_light  =  2131230836;
    public static final int apptheme_edit_text_holo_light  =  2131230837;
    public static final int apptheme_scrubber_control_disabled_holo  =  2131230838;
    public static final int apptheme_scrubber_control_focused_holo  =  2131230839;
    public static final int apptheme_scrubber_control_normal_holo  =  2131230840;
    public static final int apptheme_scrubber_control_pressed_holo  =  2131230841;
    public static final int apptheme_scrubber_control_selector_holo_light  =  2131230842;
    public static final int apptheme_scrubber_primary_holo  =  2131230843;
    public static final int apptheme_scrubber_progress_horizontal_holo_light  =  2131230844;
    public static final int apptheme_scrubber_secondary_holo  =  2131230845;
    public static final int apptheme_scrubber_track_holo_light  =  2131230846;
    public static final int apptheme_textfield_activated_holo_light  =  2131230847;
    public static final int apptheme_textfield_focused_holo_light  =  2131230848;
    public static final int assessments_pentool_bg       =  2131230849;
    public static final int assessments_pentool_circle_bg  =  2131230850;
    public static final int assessments_pentool_selected_circle_bg  =  2131230851;
    public static final int assessments_pentool_selected_squire_bg  =  2131230852;
    public static final int assessments_pentool_squire_bg  =  2131230853;
    public static final int assessments_pentool_unselected_squire_bg  =  2131230854;
    public static final int assessments_sumbmit_circle_bg  =  2131230855;
    public static final int avd_hide_password            =  2131230856;
    public static final int avd_show_password            =  2131230857;
    /**
     * The b trio takes 2131230858 to 2131230860, directly after avd_show_password at 2131230857.
     * bar_background_upper_lower follows it because "b_" sorts before "ba".
     */
    public static final int b_nonselected                =  2131230858;
    public static final int b_selected                   =  2131230859;
    public static final int b_selector                   =  2131230860;
    public static final int bar_background_upper_lower   =  2131230861;
    public static final int below_shadow                 =  2131230862;
    public static final int bg_calendar_selector         =  2131230863;
    public static final int bg_ring_cal                  =  2131230864;
    /**
     * book_cover and book_opening_prog_bg come before bookmark_arrow because "book_" sorts before
     * "bookm".
     */
    public static final int bg_selector_book_shelf       =  2131230865;
    public static final int bg_selector_book_toc         =  2131230866;
    public static final int book_cover                   =  2131230867;
    public static final int book_opening_prog_bg         =  2131230868;
    public static final int bookmark_arrow               =  2131230869;
    public static final int bookmark_edit_bg             =  2131230870;
    public static final int border_on_all_side_except_top  =  2131230871;
    public static final int border_shadow                =  2131230872;
    public static final int bottom_shadow_bg             =  2131230873;
    public static final int bottom_shadow_bg_custom_schedule  =  2131230874;
    /**
     * btn_pause, btn_play and btn_post_comment_unselected_bg are ordered by their fourth to sixth
     * characters ("pa" < "pl" < "po"). This gives 2131230876, 2131230877 and 2131230878.
     */
    public static final int btn_otp_bg                   =  2131230875;
    public static final int btn_pause                    =  2131230876;
    public static final int btn_play                     =  2131230877;
    public static final int btn_post_comment_unselected_bg  =  2131230878;
    public static final int busy                         =  2131230879;
    public static final int button                       =  2131230880;
    public static final int button_bg_solid_grey         =  2131230881;
    public static final int button_bg_transparent        =  2131230882;
    public static final int button_bg_transparent_green  =  2131230883;
    public static final int button_bg_transparent_grey   =  2131230884;
    public static final int button_rounded_corner        =  2131230885;
    public static final int button_solid_rounded_corner  =  2131230886;
    /**
     * The c trio takes 2131230887 to 2131230889.
     */
    public static final int c_nonselected                =  2131230887;
    public static final int c_selected                   =  2131230888;
    public static final int c_selector                   =  2131230889;
    public static final int camera_crop_height           =  2131230890;
    public static final int camera_crop_width            =  2131230891;
    public static final int cancelbutton                 =  2131230892;
    public static final int category_back_landscape      =  2131230893;
    public static final int category_back_portrait       =  2131230894;
    public static final int category_list_selector       =  2131230895;
    public static final int chapter_filter_selected      =  2131230896;
    public static final int chapter_filter_unselected    =  2131230897;
    public static final int check_box_bg                 =  2131230898;
    public static final int checkbox_nonselected         =  2131230899;
    public static final int checkbox_selected            =  2131230900;
    public static final int checkbox_selector            =  2131230901;
    /**
     * Run of 20 circle names, from circle at 2131230902 to circle_whiteborder at 2131230921.
     * circular follows at 2131230922 because "circle" sorts before "circu". circle_white_solid
     * precedes circle_whiteborder because underscore sorts before 'b'.
     */
    public static final int circle                       =  2131230902;
    public static final int circle_gray_border           =  2131230903;
    public static final int circle_green_curriculam      =  2131230904;
    public static final int circle_mark_for_review_selected_bg  =  2131230905;
    public static final int circle_selected_mark_for_review_bg  =  2131230906;
    public static final int circle_solid_bg              =  2131230907;
    public static final int circle_solid_green_bg        =  2131230908;
    public static final int circle_solid_grey_bg         =  2131230909;
    public static final int circle_solid_mark_for_review_bg  =  2131230910;
    public static final int circle_solid_planned_bg      =  2131230911;
    public static final int circle_solid_red_bg          =  2131230912;
    public static final int circle_test_selected         =  2131230913;
    public static final int circle_test_skipped_selected_bg  =  2131230914;
    public static final int circle_test_submit_selected_bg  =  2131230915;
    public static final int circle_transparent_curriculam  =  2131230916;
    public static final int circle_transprent_curruculam_dark  =  2131230917;
    public static final int circle_videospeed_selected   =  2131230918;
    public static final int circle_videospeed_unselected  =  2131230919;
    public static final int circle_white_solid           =  2131230920;
    public static final int circle_whiteborder           =  2131230921;
    public static final int circular                     =  2131230922;
    public static final int circularimage                =  2131230923;
    public static final int circularimage_300            =  2131230924;
    public static final int close                        =  2131230925;
    public static final int close_selector               =  2131230926;
    public static final int coin_image                   =  2131230927;
    /**
     * coinbag_01 to coinbag_05 take the consecutive values 2131230928 to 2131230932. For the
     * values written here, coinbag_01 + 4 equals coinbag_05, but that relation comes only from the
     * literals, not from any computation.
     */
    public static final int coinbag_01                   =  2131230928;
    public static final int coinbag_02                   =  2131230929;
    public static final int coinbag_03                   =  2131230930;
    public static final int coinbag_04                   =  2131230931;
    public static final int coinbag_05                   =  2131230932;
    /**
     * Run of 28 com_facebook_ names covering 2131230933 through 2131230960 with no gap (2131230960
     * − 2131230933 + 1 = 28).
     */
    public static final int com_facebook_auth_dialog_background  =  2131230933;
    public static final int com_facebook_auth_dialog_cancel_background  =  2131230934;
    public static final int com_facebook_auth_dialog_header_background  =  2131230935;
    public static final int com_facebook_button_background  =  2131230936;
    public static final int com_facebook_button_icon     =  2131230937;
    public static final int com_facebook_button_icon_blue  =  2131230938;
    public static final int com_facebook_button_icon_white  =  2131230939;
    public static final int com_facebook_button_like_background  =  2131230940;
    public static final int com_facebook_button_like_icon_selected  =  2131230941;
    public static final int com_facebook_button_login_background  =  2131230942;
    public static final int com_facebook_button_login_logo  =  2131230943;
    public static final int com_facebook_button_login_silver_background  =  2131230944;
    public static final int com_facebook_button_send_background  =  2131230945;
    public static final int com_facebook_button_send_icon_blue  =  2131230946;
    public static final int com_facebook_button_send_icon_white  =  2131230947;
    public static final int com_facebook_close           =  2131230948;
    public static final int com_facebook_favicon_blue    =  2131230949;
    public static final int com_facebook_profile_picture_blank_portrait  =  2131230950;
    public static final int com_facebook_profile_picture_blank_square  =  2131230951;
    public static final int com_facebook_send_button_icon  =  2131230952;
    public static final int com_facebook_tooltip_black_background  =  2131230953;
    public static final int com_facebook_tooltip_black_bottomnub  =  2131230954;
    public static final int com_facebook_tooltip_black_topnub  =  2131230955;
    public static final int com_facebook_tooltip_black_xout  =  2131230956;
    public static final int com_facebook_tooltip_blue_background  =  2131230957;
    public static final int com_facebook_tooltip_blue_bottomnub  =  2131230958;
    public static final int com_facebook_tooltip_blue_topnub  =  2131230959;
    public static final int com_facebook_tooltip_blue_xout  =  2131230960;
    /**
     * The common_ names sort after every com_facebook_ name because, in "com_" against "comm",
     * underscore comes before 'm'. The 18 common_google_signin_btn_ names that follow take
     * 2131230962 through 2131230979.
     */
    public static final int common_full_open_on_phone    =  2131230961;
    public static final int common_google_signin_btn_icon_dark  =  2131230962;
    public static final int common_google_signin_btn_icon_dark_focused  =  2131230963;
    public static final int common_google_signin_btn_icon_dark_normal  =  2131230964;
    public static final int common_google_signin_btn_icon_dark_normal_background  =  2131230965;
    public static final int common_google_signin_btn_icon_disabled  =  2131230966;
    public static final int common_google_signin_btn_icon_light  =  2131230967;
    public static final int common_google_signin_btn_icon_light_focused  =  2131230968;
    public static final int common_google_signin_btn_icon_light_normal  =  2131230969;
    public static final int common_google_signin_btn_icon_light_normal_background  =  2131230970;
    public static final int common_google_signin_btn_text_dark  =  2131230971;
    public static final int common_google_signin_btn_text_dark_focused  =  2131230972;
    public static final int common_google_signin_btn_text_dark_normal  =  2131230973;
    public static final int common_google_signin_btn_text_dark_normal_background  =  2131230974;
    public static final int common_google_signin_btn_text_disabled  =  2131230975;
    public static final int common_google_signin_btn_text_light  =  2131230976;
    public static final int common_google_signin_btn_text_light_focused  =  2131230977;
    public static final int common_google_signin_btn_text_light_normal  =  2131230978;
    public static final int common_google_signin_btn_text_light_normal_background  =  2131230979;
    public static final int compose_msg                  =  2131230980;
    /**
     * First gap: compose_msg holds 2131230980, and no name here uses 2131230981 or 2131230982, so
     * this entry jumps by three to 2131230983.
     */
    public static final int content_setting_button_background  =  2131230983;
    public static final int conversationborder           =  2131230984;
    public static final int curriculum_bg_small          =  2131230985;
    public static final int cursor                       =  2131230986;
    public static final int cursor_color                 =  2131230987;
    public static final int custom_box_grey_border       =  2131230988;
    public static final int custom_box_thin_grey_border  =  2131230989;
    public static final int custom_login_box             =  2131230990;
    public static final int custom_toast_bg              =  2131230991;
    /**
     * The d trio takes 2131230992 to 2131230994. darkdenim3 follows because "d_" sorts before
     * "da".
     */
    public static final int d_nonselected                =  2131230992;
    public static final int d_selected                   =  2131230993;
    public static final int d_selector                   =  2131230994;
    public static final int darkdenim3                   =  2131230995;
    public static final int dashed_gray_line             =  2131230996;
    public static final int dashed_vertical_line         =  2131230997;
    public static final int dashed_white_line            =  2131230998;
    public static final int date_filter_selected         =  2131230999;
    public static final int date_filter_unselected       =  2131231000;
    /**
     * Second gap: date_filter_unselected is 2131231000 and this entry is 2131231002, leaving
     * 2131231001 unassigned.
     */
    public static final int default_icon                 =  2131231002;
    public static final int default_user                 =  2131231003;
    /**
     * Run of six design_ names, 2131231004 through 2131231009, ordered by their text after the
     * prefix.
     */
    public static final int design_bottom_navigation_item_background  =  2131231004;
    public static final int design_fab_background        =  2131231005;
    public static final int design_ic_visibility         =  2131231006;
    public static final int design_ic_visibility_off     =  2131231007;
    public static final int design_password_eye          =  2131231008;
    public static final int design_snackbar_background   =  2131231009;
    public static final int detail_photo_border          =  2131231010;
    public static final int divider_dashes               =  2131231011;
    /**
     * dividerr_dash_small sorts after divider_dashes because underscore (95) precedes 'r' (114).
     * Its value, 2131231012, is one above the other's.
     */
    public static final int dividerr_dash_small          =  2131231012;
    public static final int done_btn_state               =  2131231013;
    public static final int dotted_black_line            =  2131231014;
    public static final int dotted_line                  =  2131231015;
    /**
     * dottenline follows dotted_line because "dotted" sorts before "dotten" ('d' before 'n').
     */
    public static final int dottenline                   =  2131231016;
    public static final int drawable_bg_book_detail_arrow  =  2131231017;
    public static final int dropdown_main                =  2131231018;
    public static final int dropdownselector_fib         =  2131231019;
    public static final int dummy_circle                 =  2131231020;
    public static final int dummy_trigger                =  2131231021;
    public static final int dynamic_filter               =  2131231022;
    public static final int dynamic_test_zigzag          =  2131231023;
    /**
     * The e trio takes 2131231024 to 2131231026.
     */
    public static final int e_nonselected                =  2131231024;
    public static final int e_selected                   =  2131231025;
    public static final int e_selector                   =  2131231026;
    public static final int edt_fib_bg                   =  2131231027;
    public static final int edt_fib_corners              =  2131231028;
    public static final int end                          =  2131231029;
    public static final int end_test_button              =  2131231030;
    public static final int enterprise_note_dialogue_comments_post_bg  =  2131231031;
    public static final int enterprise_select_comment_post_btn_bg  =  2131231032;
    public static final int enterprise_select_comment_post_note_dialog_btn_bg  =  2131231033;
    public static final int enterprise_stickynote_dialog  =  2131231034;
    public static final int enterprise_ugcitem_comments_post_bg  =  2131231035;
    /**
     * Six exo_controls_ names take 2131231036 through 2131231041 in character order: fastforward,
     * next, pause, play, previous, rewind.
     */
    public static final int exo_controls_fastforward     =  2131231036;
    public static final int exo_controls_next            =  2131231037;
    public static final int exo_controls_pause           =  2131231038;
    public static final int exo_controls_play            =  2131231039;
    public static final int exo_controls_previous        =  2131231040;
    public static final int exo_controls_rewind          =  2131231041;
    /**
     * The f trio takes 2131231042 to 2131231044.
     */
    public static final int f_nonselected                =  2131231042;
    public static final int f_selected                   =  2131231043;
    public static final int f_selector                   =  2131231044;
    public static final int fab_shadow                   =  2131231045;
    public static final int fab_shadow_mini              =  2131231046;
    public static final int fade_red                     =  2131231047;
    /**
     * Third gap: fade_red holds 2131231047, and neither 2131231048 nor 2131231049 is used, so
     * fib_done_bg starts at 2131231050.
     */
    public static final int fib_done_bg                  =  2131231050;
    public static final int fib_feedback_bg              =  2131231051;
    public static final int flv_thum_image               =  2131231052;
    public static final int focused                      =  2131231053;
    /**
     * Seven fvl_ names take 2131231054 through 2131231060. fvl_primary precedes fvl_progress
     * because "pri" sorts before "pro".
     */
    public static final int fvl_control_disabled         =  2131231054;
    public static final int fvl_control_focused          =  2131231055;
    public static final int fvl_control_normal           =  2131231056;
    public static final int fvl_control_pressed          =  2131231057;
    public static final int fvl_primary                  =  2131231058;
    public static final int fvl_progress                 =  2131231059;
    public static final int fvl_secondary                =  2131231060;
    /**
     * The g trio takes 2131231061 to 2131231063.
     */
    public static final int g_nonselected                =  2131231061;
    public static final int g_selected                   =  2131231062;
    public static final int g_selector                   =  2131231063;
    public static final int generic_banner               =  2131231064;
    public static final int glossary_top_gradient        =  2131231065;
    public static final int googleg_disabled_color_18    =  2131231066;
    public static final int googleg_standard_color_18    =  2131231067;
    /**
     * Fourth gap: googleg_standard_color_18 is 2131231067, 2131231068 is unused, and this entry is
     * 2131231069.
     */
    public static final int gray_border_on_right_side    =  2131231069;
    public static final int gray_border_wo_padding       =  2131231070;
    public static final int help_ok_button_bg            =  2131231071;
    public static final int help_screen_next_button_background  =  2131231072;
    public static final int hidden_item_border           =  2131231073;
    public static final int highlight_arrow_down         =  2131231074;
    public static final int highlight_arrow_up           =  2131231075;
    public static final int highlight_pop_up_bg          =  2131231076;
    public static final int home_header_logo_mobile      =  2131231077;
    public static final int home_header_logo_tablet      =  2131231078;
    /**
     * Run of 34 ic_ names covering 2131231079 through 2131231112. icon comes after ic_updir at
     * 2131231113 because "ic_" sorts before "ico".
     */
    public static final int ic_annot                     =  2131231079;
    public static final int ic_annotation                =  2131231080;
    public static final int ic_arrow_left                =  2131231081;
    public static final int ic_arrow_right               =  2131231082;
    public static final int ic_arrow_up                  =  2131231083;
    public static final int ic_cancel                    =  2131231084;
    public static final int ic_check                     =  2131231085;
    public static final int ic_clipboard                 =  2131231086;
    public static final int ic_dir                       =  2131231087;
    public static final int ic_doc                       =  2131231088;
    public static final int ic_fab                       =  2131231089;
    public static final int ic_highlight                 =  2131231090;
    public static final int ic_launcher                  =  2131231091;
    /**
     * A longer name that begins with an existing name sorts directly after it, so
     * ic_launcher_roboassess (2131231092) follows ic_launcher (2131231091).
     */
    public static final int ic_launcher_roboassess       =  2131231092;
    public static final int ic_link                      =  2131231093;
    public static final int ic_list                      =  2131231094;
    public static final int ic_magnifying_glass          =  2131231095;
    public static final int ic_menu_3d_globe             =  2131231096;
    public static final int ic_menu_camera_video_view    =  2131231097;
    public static final int ic_menu_view_details         =  2131231098;
    public static final int ic_more                      =  2131231099;
    public static final int ic_mtrl_chip_checked_black   =  2131231100;
    public static final int ic_mtrl_chip_checked_circle  =  2131231101;
    public static final int ic_mtrl_chip_close_circle    =  2131231102;
    public static final int ic_pen                       =  2131231103;
    public static final int ic_play                      =  2131231104;
    public static final int ic_print                     =  2131231105;
    public static final int ic_reflow                    =  2131231106;
    public static final int ic_select                    =  2131231107;
    public static final int ic_share                     =  2131231108;
    public static final int ic_strike                    =  2131231109;
    public static final int ic_trash                     =  2131231110;
    public static final int ic_underline                 =  2131231111;
    public static final int ic_updir                     =  2131231112;
    public static final int icon                         =  2131231113;
    public static final int image_caption_bg             =  2131231114;
    /**
     * img_qr_scanner sits between image_caption_bg and imparrow because "ima" < "img" < "imp". The
     * three take 2131231114 to 2131231116.
     */
    public static final int img_qr_scanner               =  2131231115;
    public static final int imparrow                     =  2131231116;
    public static final int indicator                    =  2131231117;
    public static final int indicator_autocrop           =  2131231118;
    public static final int indicator_ltr                =  2131231119;
    public static final int jump_to_page_box_bg          =  2131231120;
    public static final int kitaboo_logo                 =  2131231121;
    public static final int launcher_bottom_mob          =  2131231122;
    public static final int launcher_bottom_tab          =  2131231123;
    public static final int layout_border                =  2131231124;
    public static final int lecturedetails               =  2131231125;
    public static final int link_icon_bg                 =  2131231126;
    public static final int link_icon_fib_bg             =  2131231127;
    public static final int link_webview_done_button_bg  =  2131231128;
    public static final int link_webview_minimize_button_bg  =  2131231129;
    /**
     * linkbuttonselector follows every link_ name because underscore sorts before 'b'. The link_
     * run covers 2131231126 to 2131231129, and linkbuttonselector takes 2131231130.
     */
    public static final int linkbuttonselector           =  2131231130;
    public static final int linkbuttonselector_pressed   =  2131231131;
    public static final int linkwebviewplayer_bg         =  2131231132;
    public static final int list_item_selector           =  2131231133;
    /**
     * The underscore-bearing list names come before listitem_selector and listselector because
     * underscore precedes 'i' and 's'. The five list variants take 2131231133 through 2131231137.
     */
    public static final int list_selector                =  2131231134;
    public static final int list_trigger                 =  2131231135;
    public static final int listitem_selector            =  2131231136;
    public static final int listselector                 =  2131231137;
    public static final int live_stat_popup              =  2131231138;
    /**
     * live_state_blink_01 to _04 take 2131231139 to 2131231142. live_stat_popup precedes them
     * because "live_stat_" sorts before "live_state".
     */
    public static final int live_state_blink_01          =  2131231139;
    public static final int live_state_blink_02          =  2131231140;
    public static final int live_state_blink_03          =  2131231141;
    public static final int live_state_blink_04          =  2131231142;
    /**
     * loader1 to loader6 take 2131231143 to 2131231148. These suffixes are single digits, so under
     * character order a name such as loader10 would sort between loader1 and loader2.
     */
    public static final int loader1                      =  2131231143;
    public static final int loader2                      =  2131231144;
    public static final int loader3                      =  2131231145;
    public static final int loader4                      =  2131231146;
    public static final int loader5                      =  2131231147;
    public static final int loader6                      =  2131231148;
    public static final int login_template2_bottom_logo  =  2131231149;
    public static final int login_template2_center_logo  =  2131231150;
    public static final int logo                         =  2131231151;
    public static final int logout_button_background     =  2131231152;
    public static final int logout_button_text           =  2131231153;
    /**
     * Fifth gap: logout_button_text is 2131231153, 2131231154 is unused, and
     * markup_background_circle takes 2131231155.
     */
    public static final int markup_background_circle     =  2131231155;
    public static final int markup_background_resizable  =  2131231156;
    public static final int messenger_bubble_large_blue  =  2131231157;
    public static final int messenger_bubble_large_white  =  2131231158;
    public static final int messenger_bubble_small_blue  =  2131231159;
    public static final int messenger_bubble_small_white  =  2131231160;
    public static final int messenger_button_blue_bg_round  =  2131231161;
    public static final int messenger_button_blue_bg_selector  =  2131231162;
    public static final int messenger_button_send_round_shadow  =  2131231163;
    public static final int messenger_button_white_bg_round  =  2131231164;
    public static final int messenger_button_white_bg_selector  =  2131231165;
    public static final int minus                        =  2131231166;
    /**
     * mloader1 to mloader6 take 2131231167 to 2131231172. Each one is 24 above the loader name
     * with the same digit, for example 2131231167 − 2131231143 = 24 and 2131231172 − 2131231148 =
     * 24.
     */
    public static final int mloader1                     =  2131231167;
    public static final int mloader2                     =  2131231168;
    public static final int mloader3                     =  2131231169;
    public static final int mloader4                     =  2131231170;
    public static final int mloader5                     =  2131231171;
    public static final int mloader6                     =  2131231172;
    public static final int mobile_highlight_popup_bg    =  2131231173;
    public static final int mobile_registerbg            =  2131231174;
    public static final int morph_button_background      =  2131231175;
    public static final int mtrl_snackbar_background     =  2131231176;
    public static final int mtrl_tabs_default_indicator  =  2131231177;
    public static final int multiple_note_bg             =  2131231178;
    public static final int navigation_empty_icon        =  2131231179;
    /**
     * Three nnf_ names take 2131231180 to 2131231182. They sort after navigation_empty_icon
     * because "na" precedes "nn".
     */
    public static final int nnf_ic_create_new_folder_white_24dp  =  2131231180;
    public static final int nnf_ic_folder_black_48dp     =  2131231181;
    public static final int nnf_ic_save_black_24dp       =  2131231182;
    /**
     * no_0 through no_9 fill 30 consecutive values from 2131231183 to 2131231212. For the values
     * written here, no_k_nonselected equals 2131231183 + 3k; for k = 4 that gives 2131231195, and
     * the matching _selected and _selector names add 1 and 2.
     */
    public static final int no_0_nonselected             =  2131231183;
    public static final int no_0_selected                =  2131231184;
    public static final int no_0_selector                =  2131231185;
    public static final int no_1_nonselected             =  2131231186;
    public static final int no_1_selected                =  2131231187;
    public static final int no_1_selector                =  2131231188;
    public static final int no_2_nonselected             =  2131231189;
    public static final int no_2_selected                =  2131231190;
    public static final int no_2_selector                =  2131231191;
    public static final int no_3_nonselected             =  2131231192;
    public static final int no_3_selected                =  2131231193;
    public static final int no_3_selector                =  2131231194;
    public static final int no_4_nonselected             =  2131231195;
    public static final int no_4_selected                =  2131231196;
    public static final int no_4_selector                =  2131231197;
    public static final int no_5_nonselected             =  2131231198;
    public static final int no_5_selected                =  2131231199;
    public static final int no_5_selector                =  2131231200;
    public static final int no_6_nonselected             =  2131231201;
    public static final int no_6_selected                =  2131231202;
    public static final int no_6_selector                =  2131231203;
    public static final int no_7_nonselected             =  2131231204;
    public static final int no_7_selected                =  2131231205;
    public static final int no_7_selector                =  2131231206;
    public static final int no_8_nonselected             =  2131231207;
    public static final int no_8_selected                =  2131231208;
    public static final int no_8_selector                =  2131231209;
    public static final int no_9_nonselected             =  2131231210;
    public static final int no_9_selected                =  2131231211;
    public static final int no_9_selector                =  2131231212;
    /**
     * no_btn comes after no_9_selector because '9' (57) sorts before 'b' (98).
     */
    public static final int no_btn                       =  2131231213;
    /**
     * note_dotted_horizontal_line comes before notes_popup_bg because "note_" sorts before
     * "notes".
     */
    public static final int note_dotted_horizontal_line  =  2131231214;
    public static final int notes_popup_bg               =  2131231215;
    public static final int notes_popup_bottombar_bg     =  2131231216;
    public static final int notes_popup_topbar_bg        =  2131231217;
    /**
     * Run of 16 notification_ names covering 2131231218 through 2131231233.
     * notify_panel_notification_icon_bg follows because "notifi" sorts before "notify".
     */
    public static final int notification_action_background  =  2131231218;
    public static final int notification_bg              =  2131231219;
    public static final int notification_bg_low          =  2131231220;
    public static final int notification_bg_low_normal   =  2131231221;
    public static final int notification_bg_low_pressed  =  2131231222;
    public static final int notification_bg_normal        =  2131231223;
    public static final int notification_bg_normal_pressed  =  2131231224;
    public static final int notification_contentstructure  =  2131231225;
    public static final int notification_icon_background  =  2131231226;
    public static final int notification_launcher        =  2131231227;
    public static final int notification_lectureschedule  =  2131231228;
    public static final int notification_template_icon_bg  =  2131231229;
    public static final int notification_template_icon_low_bg  =  2131231230;
    public static final int notification_test            =  2131231231;
    public static final int notification_testactivate    =  2131231232;
    public static final int notification_tile_bg         =  2131231233;
    public static final int notify_panel_notification_icon_bg  =  2131231234;
    public static final int okbtn                        =  2131231235;
    public static final int omr_progress_bar_clip        =  2131231236;
    /**
     * oval_bg__black has a double underscore, and the second underscore sorts before 'g', so it
     * precedes oval_bg_green. Their values are 2131231237 and 2131231238.
     */
    public static final int oval_bg__black               =  2131231237;
    public static final int oval_bg_green                =  2131231238;
    public static final int oval_bg_white                =  2131231239;
    /**
     * The p trio takes 2131231240 to 2131231242. page_num follows because "p_" sorts before "pa".
     */
    public static final int p_nonselected                =  2131231240;
    public static final int p_selected                   =  2131231241;
    public static final int p_selector                   =  2131231242;
    public static final int page_num                     =  2131231243;
    public static final int pentool_circle_bg            =  2131231244;
    public static final int pentool_done_bg_selector     =  2131231245;
    public static final int pentool_horizontal_line      =  2131231246;
    public static final int pentool_squire_bg            =  2131231247;
    public static final int performance_bottom_shadow_bg  =  2131231248;
    public static final int performance_filter_fab       =  2131231249;
    public static final int placeholder                  =  2131231250;
    public static final int player_button_selector       =  2131231251;
    public static final int player_note_middle_bg        =  2131231252;
    public static final int player_progress_bar_intermigiate_bg  =  2131231253;
    public static final int plus                         =  2131231254;
    public static final int popup_bg                     =  2131231255;
    public static final int popup_bottom_bg              =  2131231256;
    public static final int popup_window_shadow          =  2131231257;
    public static final int preloader_bg                 =  2131231258;
    public static final int preloader_bg_mobile          =  2131231259;
    /**
     * productcontentmaster precedes producttest because 'c' sorts before 't'. Both come before
     * profile_mob because "prod" sorts before "prof".
     */
    public static final int productcontentmaster         =  2131231260;
    public static final int producttest                  =  2131231261;
    public static final int profile_mob                  =  2131231262;
    public static final int profile_tab                  =  2131231263;
    public static final int profilepic                   =  2131231264;
    /**
     * Sixth gap: profilepic is 2131231264, 2131231265 is unused, and progress_bar_clip takes
     * 2131231266.
     */
    public static final int progress_bar_clip            =  2131231266;
    /**
     * The q trio (2131231267 to 2131231269) and the r trio (2131231270 to 2131231272) sit back to
     * back with no gap.
     */
    public static final int q_nonselected                =  2131231267;
    public static final int q_selected                   =  2131231268;
    public static final int q_selector                   =  2131231269;
    public static final int r_nonselected                =  2131231270;
    public static final int r_selected                   =  2131231271;
    public static final int r_selector                   =  2131231272;
    /**
     * radar_01 to radar_14 use two-digit suffixes, so character order matches numeric order. For
     * the values written here, radar_k equals 2131231272 + k; for example k = 14 gives 2131231286.
     */
    public static final int radar_01                     =  2131231273;
    public static final int radar_02                     =  2131231274;
    public static final int radar_03                     =  2131231275;
    public static final int radar_04                     =  2131231276;
    public static final int radar_05                     =  2131231277;
    public static final int radar_06                     =  2131231278;
    public static final int radar_07                     =  2131231279;
    public static final int radar_08                     =  2131231280;
    public static final int radar_09                     =  2131231281;
    public static final int radar_10                     =  2131231282;
    public static final int radar_11                     =  2131231283;
    public static final int radar_12                     =  2131231284;
    public static final int radar_13                     =  2131231285;
    public static final int radar_14                     =  2131231286;
    public static final int radio_button_selector        =  2131231287;
    public static final int radio_non_selected           =  2131231288;
    public static final int radio_selected               =  2131231289;
    public static final int rating_custom_bar            =  2131231290;
    public static final int rating_starfill              =  2131231291;
    public static final int rating_staroutline           =  2131231292;
    public static final int referal_bottom_cut           =  2131231293;
    /**
     * Seventh gap: referal_bottom_cut is 2131231293, 2131231294 is unused, and this entry takes
     * 2131231295. referal_ sorts before referral_ because "refera" precedes "referr".
     */
    public static final int referral_count_box           =  2131231295;
    public static final int referral_img_mobile          =  2131231296;
    public static final int reply_msg_shape              =  2131231297;
    public static final int reply_msg_shape_reverse      =  2131231298;
    public static final int resource_search              =  2131231299;
    public static final int robomate_logo                =  2131231300;
    public static final int round_background_completed   =  2131231301;
    public static final int round_background_planned     =  2131231302;
    public static final int rounded_square               =  2131231303;
    public static final int rounded_text_corners         =  2131231304;
    /**
     * The s trio takes 2131231305 to 2131231307.
     */
    public static final int s_nonselected                =  2131231305;
    public static final int s_selected                   =  2131231306;
    public static final int s_selector                   =  2131231307;
    /**
     * Eighth gap: s_selector is 2131231307, 2131231308 is unused, and search starts at 2131231309.
     */
    public static final int search                       =  2131231309;
    public static final int search_close                 =  2131231310;
    public static final int search_image                 =  2131231311;
    public static final int seek_progress                =  2131231312;
    public static final int seek_thumb                   =  2131231313;
    public static final int select_sharing_accept_reject_bg  =  2131231314;
    /**
     * selected follows select_sharing_accept_reject_bg because "select_" sorts before "selecte".
     * selected_thumb_border then follows selected as a longer name with the same start.
     */
    public static final int selected                     =  2131231315;
    public static final int selected_thumb_border        =  2131231316;
    public static final int settings_selector            =  2131231317;
    public static final int shade_background             =  2131231318;
    /**
     * Ninth gap: shade_background is 2131231318, 2131231319 is unused, and share_mobile takes
     * 2131231320.
     */
    public static final int share_mobile                 =  2131231320;
    public static final int share_tablet                 =  2131231321;
    public static final int sidebar_navigation_rect_background  =  2131231322;
    public static final int sidebar_newhighlight_bg      =  2131231323;
    public static final int spinner_ab_default_example   =  2131231324;
    public static final int spinner_ab_disabled_example  =  2131231325;
    public static final int spinner_ab_focused_example   =  2131231326;
    public static final int spinner_ab_pressed_example   =  2131231327;
    public static final int spinner_dropdown_bg          =  2131231328;
    public static final int splash_background            =  2131231329;
    public static final int splash_header_logo_mob       =  2131231330;
    public static final int splash_header_logo_tab       =  2131231331;
    public static final int splash_mob                   =  2131231332;
    public static final int splash_tab                   =  2131231333;
    public static final int squire_pink_bg               =  2131231334;
    /**
     * start, startbutton and stat_blink_animator are ordered by prefix length first and then
     * "star" before "stat". This gives 2131231335, 2131231336 and 2131231337.
     */
    public static final int start                        =  2131231335;
    public static final int startbutton                  =  2131231336;
    public static final int stat_blink_animator          =  2131231337;
    public static final int styled_spinner_bg            =  2131231338;
    public static final int styled_spinner_bg_white      =  2131231339;
    public static final int subj_delete_button_background  =  2131231340;
    /**
     * Tenth gap: subj_delete_button_background is 2131231340, neither 2131231341 nor 2131231342 is
     * used, and this entry takes 2131231343.
     */
    public static final int switch_button_back_drawable  =  2131231343;
    public static final int switch_button_thumb_drawable  =  2131231344;
    /**
     * The t trio takes 2131231345 to 2131231347.
     */
    public static final int t_nonselected                =  2131231345;
    public static final int t_selected                   =  2131231346;
    public static final int t_selector                   =  2131231347;
    /**
     * Nine tab_indicator names take 2131231348 through 2131231356. tablayout_selector follows at
     * 2131231357 because "tab_" sorts before "tabl".
     */
    public static final int tab_indicator                =  2131231348;
    public static final int tab_indicator_divider        =  2131231349;
    public static final int tab_indicator_selected       =  2131231350;
    public static final int tab_indicator_selected_focused  =  2131231351;
    public static final int tab_indicator_selected_pressed  =  2131231352;
    public static final int tab_indicator_text           =  2131231353;
    public static final int tab_indicator_unselected     =  2131231354;
    public static final int tab_indicator_unselected_focused  =  2131231355;
    public static final int tab_indicator_unselected_pressed  =  2131231356;
    public static final int tablayout_selector           =  2131231357;
    public static final int tablet_curriculum_bg_big     =  2131231358;
    public static final int tablet_registerbg            =  2131231359;
    public static final int terms_button_background      =  2131231360;
    public static final int test_matchcolumn_border      =  2131231361;
    public static final int test_reorder_border          =  2131231362;
    public static final int test_thumbnail               =  2131231363;
    public static final int test_thumbnail_big           =  2131231364;
    /**
     * testactivationdetails follows every test_ name because underscore sorts before 'a'.
     * testomania_ then follows because "testa" sorts before "testo".
     */
    public static final int testactivationdetails        =  2131231365;
    public static final int testomania_banner_mobile     =  2131231366;
    public static final int testomania_banner_tablet     =  2131231367;
    public static final int tiled_background             =  2131231368;
    public static final int toast_bg                     =  2131231369;
    public static final int tooltip_frame_dark           =  2131231370;
    public static final int tooltip_frame_light          =  2131231371;
    public static final int top_bar_repeat               =  2131231372;
    public static final int trans                        =  2131231373;
    public static final int transparent                  =  2131231374;
    public static final int transprent_pattern           =  2131231375;
    public static final int transprent_pattern_mobile    =  2131231376;
    public static final int trianle_mobile               =  2131231377;
    public static final int trianle_tablet               =  2131231378;
    /**
     * The u trio takes 2131231379 to 2131231381.
     */
    public static final int u_nonselected                =  2131231379;
    public static final int u_selected                   =  2131231380;
    public static final int u_selector                   =  2131231381;
    /**
     * Run of 12 ucrop_ names covering 2131231382 through 2131231393 with no gap.
     */
    public static final int ucrop_ic_angle               =  2131231382;
    public static final int ucrop_ic_crop                =  2131231383;
    public static final int ucrop_ic_cross               =  2131231384;
    public static final int ucrop_ic_done                =  2131231385;
    public static final int ucrop_ic_next                =  2131231386;
    public static final int ucrop_ic_reset               =  2131231387;
    public static final int ucrop_ic_rotate              =  2131231388;
    public static final int ucrop_ic_scale               =  2131231389;
    public static final int ucrop_shadow_upside          =  2131231390;
    public static final int ucrop_vector_ic_crop         =  2131231391;
    public static final int ucrop_vector_loader          =  2131231392;
    public static final int ucrop_vector_loader_animated  =  2131231393;
    public static final int ugcitem_comments_post_bg     =  2131231394;
    public static final int ugcitem_comments_post_bg_black  =  2131231395;
    public static final int unchecked                    =  2131231396;
    /**
     * Eleventh gap: unchecked is 2131231396, 2131231397 is unused, and this entry takes
     * 2131231398.
     */
    public static final int video_play_close_selector    =  2131231398;
    public static final int video_seekbar_progress       =  2131231399;
    public static final int video_seekbar_thumb          =  2131231400;
    public static final int video_thumbnail              =  2131231401;
    /**
     * Twelfth gap: video_thumbnail is 2131231401, 2131231402 is unused, and the seven vpi__ names
     * take 2131231403 through 2131231409.
     */
    public static final int vpi__tab_indicator           =  2131231403;
    public static final int vpi__tab_selected_focused_holo  =  2131231404;
    public static final int vpi__tab_selected_holo       =  2131231405;
    public static final int vpi__tab_selected_pressed_holo  =  2131231406;
    public static final int vpi__tab_unselected_focused_holo  =  2131231407;
    public static final int vpi__tab_unselected_holo     =  2131231408;
    public static final int vpi__tab_unselected_pressed_holo  =  2131231409;
    /**
     * Widest gap: vpi__tab_unselected_pressed_holo is 2131231409, and the seven values 2131231410
     * through 2131231416 go unused, so this entry starts at 2131231417.
     */
    public static final int white_arrow_down             =  2131231417;
    public static final int white_arrow_up               =  2131231418;
    /**
     * The white_checkbox trio takes 2131231419 to 2131231421.
     */
    public static final int white_checkbox_nonselected   =  2131231419;
    public static final int white_checkbox_selected      =  2131231420;
    public static final int white_checkbox_selector      =  2131231421;
    public static final int white_radius                 =  2131231422;
    public static final int white_triangle               =  2131231423;
    /**
     * Largest value in the table, 2131231424, which is 16252223 below Integer.MAX_VALUE
     * (2147483647), so every value fits as a positive int. From 2131230726 to here is 2131231424 −
     * 2131230726 + 1 = 699 integers. The 677 names use all but 22 of them, and those 22 are the
     * gaps noted above (2+1+2+1+1+1+1+1+1+2+1+1+7 = 22).
     */
    public static final int yes_btn                      =  2131231424;
}
