/*
 * Maps each drawable name to an int resource id through public static final fields, so callers can
 * name a drawable instead of writing its number. Most fields are constants given their value where
 * they are declared. The rest are blank finals that get their value once, in the static
 * initializer at the end of the class, which runs on the first active use of the class. There are
 * no methods and no mutable state. Values follow declaration order in most places but not all, and
 * they are not consecutive, so a caller should never work out one id from another.
 */
package app.main;

/**
 * Drawable resource ids.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class DrawableRes
{
    // Each field initialized on its declaration line with a literal is a constant variable under
    // the language rules, so other classes that read it have the number copied into their own
    // compiled code; changing a value here without recompiling those callers leaves them holding
    // the old number.
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
    // The first run of abc_ fields goes up by exactly one per line, from 2131230729 above to
    // 2131230811 at abc_textfield_search_material, which is 83 entries; abc_vector_test continues
    // the step with 2131230812.
    public static final int abc_action_bar_item_background_material = 2131230730;
    public static final int abc_btn_borderless_material = 2131230731;
    public static final int abc_btn_check_material = 2131230732;
    // Suffixes such as _000 and _015 are part of the field name and keep the fields apart:
    // abc_btn_check_to_on_mtrl_000 holds 2131230733 and the _015 entry holds 2131230734, so
    // picking the wrong suffix gives a different drawable.
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    // These two fields use five-digit suffixes, 00001 and 00012, where the neighbouring fields use
    // three digits; callers must use the exact spelling, because the compiler matches on the field
    // name alone.
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    // 2131230812 is the last value in the consecutive abc_ run; the next entries start a new group
    // at 2131230813.
    public static final int abc_vector_test = 2131230812;
    // Numbers in this short group do not follow line order: aboutus_back is 2131230813,
    // aboutusbanner_min below it is 2131230815, and aboutus_banner_big after that is 2131230814.
    public static final int aboutus_back = 2131230813;
    // Declared before aboutus_banner_big even though its value is one higher; a loop or binary
    // search that assumes fields are sorted by value would go wrong here.
    public static final int aboutusbanner_min = 2131230815;
    public static final int aboutus_banner_big = 2131230814;
    // The values jump from 2131230816 here to 2131230823 on the next line, so the ids do not form
    // a dense range and no id can be found by adding an offset to another.
    public static final int above_shadow = 2131230816;
    public static final int annotation_comment_background_circle = 2131230823;
    public static final int app_header_logo = 2131230825;
    // The apptheme_ entries run without a gap from 2131230826 to 2131230848 across 23 lines,
    // ending at apptheme_textfield_focused_holo_light.
    public static final int apptheme_btn_check_holo_light = 2131230826;
    public static final int apptheme_btn_check_off_disabled_focused_holo_light = 2131230827;
    public static final int apptheme_btn_check_off_disabled_holo_light = 2131230828;
    public static final int apptheme_btn_check_off_focused_holo_light = 2131230829;
    public static final int apptheme_btn_check_off_holo_light = 2131230830;
    public static final int apptheme_btn_check_off_pressed_holo_light = 2131230831;
    public static final int apptheme_btn_check_on_disabled_focused_holo_light = 2131230832;
    public static final int apptheme_btn_check_on_disabled_holo_light = 2131230833;
    public static final int apptheme_btn_check_on_focused_holo_light = 2131230834;
    public static final int apptheme_btn_check_on_holo_light = 2131230835;
    public static final int apptheme_btn_check_on_pressed_holo_light = 2131230836;
    public static final int apptheme_edit_text_holo_light = 2131230837;
    public static final int apptheme_scrubber_control_disabled_holo = 2131230838;
    public static final int apptheme_scrubber_control_focused_holo = 2131230839;
    public static final int apptheme_scrubber_control_normal_holo = 2131230840;
    public static final int apptheme_scrubber_control_pressed_holo = 2131230841;
    public static final int apptheme_scrubber_control_selector_holo_light = 2131230842;
    public static final int apptheme_scrubber_primary_holo = 2131230843;
    public static final int apptheme_scrubber_progress_horizontal_holo_light = 2131230844;
    public static final int apptheme_scrubber_secondary_holo = 2131230845;
    public static final int apptheme_scrubber_track_holo_light = 2131230846;
    public static final int apptheme_textfield_activated_holo_light = 2131230847;
    public static final int apptheme_textfield_focused_holo_light = 2131230848;
    // After the apptheme_ group the numbering jumps from 2131230848 to 2131230856; both entries
    // here are consecutive, 856 and 857.
    public static final int avd_hide_password = 2131230856;
    public static final int avd_show_password = 2131230857;
    public static final int below_shadow = 2131230862;
    // Values near here rise in uneven steps, for example 2131230864 at bg_ring_cal followed by
    // 2131230871, so the gap between two fields says nothing about how many fields lie between
    // them.
    public static final int bg_calendar_selector = 2131230863;
    public static final int bg_ring_cal = 2131230864;
    public static final int border_on_all_side_except_top = 2131230871;
    public static final int bottom_shadow_bg = 2131230873;
    public static final int bottom_shadow_bg_custom_schedule = 2131230874;
    public static final int btn_otp_bg = 2131230875;
    public static final int button_bg_solid_grey = 2131230881;
    public static final int button_bg_transparent = 2131230882;
    public static final int button_bg_transparent_green = 2131230883;
    public static final int button_bg_transparent_grey = 2131230884;
    public static final int button_rounded_corner = 2131230885;
    public static final int button_solid_rounded_corner = 2131230886;
    public static final int category_back_landscape = 2131230893;
    public static final int category_back_portrait = 2131230894;
    public static final int category_list_selector = 2131230895;
    public static final int checkbox_nonselected = 2131230899;
    public static final int checkbox_selected = 2131230900;
    public static final int checkbox_selector = 2131230901;
    // The circle_ entries from circle_gray_border at 2131230903 to
    // circle_transprent_curruculam_dark at 2131230917 are consecutive, and the two blank finals
    // that follow continue that run.
    public static final int circle_gray_border = 2131230903;
    public static final int circle_green_curriculam = 2131230904;
    public static final int circle_mark_for_review_selected_bg = 2131230905;
    public static final int circle_selected_mark_for_review_bg = 2131230906;
    public static final int circle_solid_bg = 2131230907;
    public static final int circle_solid_green_bg = 2131230908;
    public static final int circle_solid_grey_bg = 2131230909;
    public static final int circle_solid_mark_for_review_bg = 2131230910;
    public static final int circle_solid_planned_bg = 2131230911;
    public static final int circle_solid_red_bg = 2131230912;
    public static final int circle_test_selected = 2131230913;
    public static final int circle_test_skipped_selected_bg = 2131230914;
    public static final int circle_test_submit_selected_bg = 2131230915;
    public static final int circle_transparent_curriculam = 2131230916;
    // The name is spelled with transprent and curruculam; renaming it to another spelling would
    // break every caller that refers to the field by this name.
    public static final int circle_transprent_curruculam_dark = 2131230917;
    // Declared with no initializer, so this is a blank final: the compiler requires exactly one
    // assignment, which the static block supplies as 2131230918. Because it is not a constant
    // expression, it cannot be used as a case label in a switch, and callers read it when they run
    // rather than copying it into their own code when they compile.
    public static final int circle_videospeed_selected;
    // Receives 2131230919 in the static block; that places it between 2131230917 above and
    // 2131230920 below, so once the class is initialized this part of the list is in numeric
    // order.
    public static final int circle_videospeed_unselected;
    public static final int circle_white_solid = 2131230920;
    public static final int circle_whiteborder = 2131230921;
    // circularimage and circularimage_300 take 2131230923 and 2131230924.
    public static final int circularimage = 2131230923;
    public static final int circularimage_300 = 2131230924;
    // circular is declared after the two circularimage fields but holds the lower value
    // 2131230922, another place where line order and value order differ.
    public static final int circular = 2131230922;
    public static final int close_selector = 2131230926;
    // The coinbag_ fields hold 2131230928 to 2131230932 in line order.
    public static final int coinbag_01 = 2131230928;
    public static final int coinbag_02 = 2131230929;
    public static final int coinbag_03 = 2131230930;
    public static final int coinbag_04 = 2131230931;
    public static final int coinbag_05 = 2131230932;
    // coin_image comes after the coinbag_ entries yet holds 2131230927, one less than coinbag_01.
    public static final int coin_image = 2131230927;
    // The com_facebook_ entries run without a gap from 2131230933 here to 2131230960 at
    // com_facebook_tooltip_blue_xout, 28 values in line order.
    public static final int com_facebook_auth_dialog_background = 2131230933;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230934;
    public static final int com_facebook_auth_dialog_header_background = 2131230935;
    public static final int com_facebook_button_background = 2131230936;
    public static final int com_facebook_button_icon = 2131230937;
    public static final int com_facebook_button_icon_blue = 2131230938;
    public static final int com_facebook_button_icon_white = 2131230939;
    public static final int com_facebook_button_like_background = 2131230940;
    public static final int com_facebook_button_like_icon_selected = 2131230941;
    public static final int com_facebook_button_login_background = 2131230942;
    public static final int com_facebook_button_login_logo = 2131230943;
    public static final int com_facebook_button_login_silver_background = 2131230944;
    public static final int com_facebook_button_send_background = 2131230945;
    public static final int com_facebook_button_send_icon_blue = 2131230946;
    public static final int com_facebook_button_send_icon_white = 2131230947;
    public static final int com_facebook_close = 2131230948;
    public static final int com_facebook_favicon_blue = 2131230949;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230950;
    public static final int com_facebook_profile_picture_blank_square = 2131230951;
    public static final int com_facebook_send_button_icon = 2131230952;
    public static final int com_facebook_tooltip_black_background = 2131230953;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230954;
    public static final int com_facebook_tooltip_black_topnub = 2131230955;
    public static final int com_facebook_tooltip_black_xout = 2131230956;
    public static final int com_facebook_tooltip_blue_background = 2131230957;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230958;
    public static final int com_facebook_tooltip_blue_topnub = 2131230959;
    public static final int com_facebook_tooltip_blue_xout = 2131230960;
    // The common_ entries continue directly from the previous group, covering 2131230961 to
    // 2131230979 in line order with no gap.
    public static final int common_full_open_on_phone = 2131230961;
    public static final int common_google_signin_btn_icon_dark = 2131230962;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230963;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230964;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230965;
    public static final int common_google_signin_btn_icon_disabled = 2131230966;
    public static final int common_google_signin_btn_icon_light = 2131230967;
    public static final int common_google_signin_btn_icon_light_focused = 2131230968;
    public static final int common_google_signin_btn_icon_light_normal = 2131230969;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230970;
    public static final int common_google_signin_btn_text_dark = 2131230971;
    public static final int common_google_signin_btn_text_dark_focused = 2131230972;
    public static final int common_google_signin_btn_text_dark_normal = 2131230973;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230974;
    public static final int common_google_signin_btn_text_disabled = 2131230975;
    public static final int common_google_signin_btn_text_light = 2131230976;
    public static final int common_google_signin_btn_text_light_focused = 2131230977;
    public static final int common_google_signin_btn_text_light_normal = 2131230978;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230979;
    // compose_msg is 2131230980, and the next field, content_setting_button_background, is
    // 2131230983, so the run breaks again here.
    public static final int compose_msg = 2131230980;
    public static final int content_setting_button_background = 2131230983;
    public static final int curriculum_bg_small = 2131230985;
    public static final int cursor_color = 2131230987;
    public static final int custom_box_grey_border = 2131230988;
    public static final int custom_box_thin_grey_border = 2131230989;
    public static final int custom_login_box = 2131230990;
    public static final int custom_toast_bg = 2131230991;
    public static final int dashed_gray_line = 2131230996;
    public static final int dashed_vertical_line = 2131230997;
    public static final int dashed_white_line = 2131230998;
    // The design_ entries are consecutive from 2131231004 to 2131231009.
    public static final int design_bottom_navigation_item_background = 2131231004;
    public static final int design_fab_background = 2131231005;
    public static final int design_ic_visibility = 2131231006;
    public static final int design_ic_visibility_off = 2131231007;
    public static final int design_password_eye = 2131231008;
    public static final int design_snackbar_background = 2131231009;
    public static final int dotted_black_line = 2131231014;
    public static final int dotted_line = 2131231015;
    public static final int dynamic_filter = 2131231022;
    public static final int dynamic_test_zigzag = 2131231023;
    // The six exo_controls_ entries hold 2131231036 through 2131231041 in line order.
    public static final int exo_controls_fastforward = 2131231036;
    public static final int exo_controls_next = 2131231037;
    public static final int exo_controls_pause = 2131231038;
    public static final int exo_controls_play = 2131231039;
    public static final int exo_controls_previous = 2131231040;
    public static final int exo_controls_rewind = 2131231041;
    public static final int fab_shadow = 2131231045;
    public static final int fab_shadow_mini = 2131231046;
    public static final int fade_red = 2131231047;
    // flv_thum_image and the fvl_ fields below have different prefixes as written; each must be
    // referred to by its exact name.
    public static final int flv_thum_image = 2131231052;
    // The fvl_ entries hold 2131231054 to 2131231060 in line order, one above flv_thum_image's
    // 2131231052 with a gap of one before them.
    public static final int fvl_control_disabled = 2131231054;
    public static final int fvl_control_focused = 2131231055;
    public static final int fvl_control_normal = 2131231056;
    public static final int fvl_control_pressed = 2131231057;
    public static final int fvl_primary = 2131231058;
    public static final int fvl_progress = 2131231059;
    public static final int fvl_secondary = 2131231060;
    public static final int generic_banner = 2131231064;
    public static final int googleg_disabled_color_18 = 2131231066;
    public static final int googleg_standard_color_18 = 2131231067;
    public static final int gray_border_on_right_side = 2131231069;
    public static final int help_screen_next_button_background = 2131231072;
    public static final int home_header_logo_mobile = 2131231077;
    public static final int home_header_logo_tablet = 2131231078;
    public static final int ic_fab = 2131231089;
    // The three ic_mtrl_chip_ entries hold 2131231100 to 2131231102.
    public static final int ic_mtrl_chip_checked_black = 2131231100;
    public static final int ic_mtrl_chip_checked_circle = 2131231101;
    public static final int ic_mtrl_chip_close_circle = 2131231102;
    public static final int img_qr_scanner = 2131231115;
    public static final int indicator = 2131231117;
    public static final int indicator_autocrop = 2131231118;
    public static final int indicator_ltr = 2131231119;
    public static final int launcher_bottom_mob = 2131231122;
    public static final int launcher_bottom_tab = 2131231123;
    // Another blank final, set to 2131231125 in the static block; that falls between
    // launcher_bottom_tab at 2131231123 and list_item_selector at 2131231133, so it stays in value
    // order.
    public static final int lecturedetails;
    public static final int list_item_selector = 2131231133;
    // live_state_blink_01 to _04 hold 2131231139 to 2131231142, zero-padded so the names sort in
    // the same order as their numbers.
    public static final int live_state_blink_01 = 2131231139;
    public static final int live_state_blink_02 = 2131231140;
    public static final int live_state_blink_03 = 2131231141;
    public static final int live_state_blink_04 = 2131231142;
    // live_stat_popup is declared after the blink entries but holds 2131231138, below all four of
    // them.
    public static final int live_stat_popup = 2131231138;
    // loader1 to loader6 are consecutive, 2131231143 to 2131231148, and the mloader1 to mloader6
    // fields further down follow the same pattern at 2131231167 to 2131231172.
    public static final int loader1 = 2131231143;
    public static final int loader2 = 2131231144;
    public static final int loader3 = 2131231145;
    public static final int loader4 = 2131231146;
    public static final int loader5 = 2131231147;
    public static final int loader6 = 2131231148;
    public static final int login_template2_bottom_logo = 2131231149;
    public static final int login_template2_center_logo = 2131231150;
    public static final int logout_button_background = 2131231152;
    public static final int logout_button_text = 2131231153;
    public static final int markup_background_circle = 2131231155;
    public static final int markup_background_resizable = 2131231156;
    public static final int messenger_bubble_large_blue = 2131231157;
    public static final int messenger_bubble_large_white = 2131231158;
    public static final int messenger_bubble_small_blue = 2131231159;
    public static final int messenger_bubble_small_white = 2131231160;
    public static final int messenger_button_blue_bg_round = 2131231161;
    public static final int messenger_button_blue_bg_selector = 2131231162;
    public static final int messenger_button_send_round_shadow = 2131231163;
    public static final int messenger_button_white_bg_round = 2131231164;
    public static final int messenger_button_white_bg_selector = 2131231165;
    // The mloader entries are a separate set of six ids from loader1 to loader6; the two sets
    // never share a value.
    public static final int mloader1 = 2131231167;
    public static final int mloader2 = 2131231168;
    public static final int mloader3 = 2131231169;
    public static final int mloader4 = 2131231170;
    public static final int mloader5 = 2131231171;
    public static final int mloader6 = 2131231172;
    public static final int mobile_registerbg = 2131231174;
    public static final int morph_button_background = 2131231175;
    public static final int mtrl_snackbar_background = 2131231176;
    public static final int mtrl_tabs_default_indicator = 2131231177;
    public static final int navigation_empty_icon = 2131231179;
    public static final int nnf_ic_create_new_folder_white_24dp = 2131231180;
    public static final int nnf_ic_folder_black_48dp = 2131231181;
    public static final int nnf_ic_save_black_24dp = 2131231182;
    // The notification_ entries from here to notification_tile_bg on 2131231233 fill every value
    // from 2131231218 onward, with the initialized fields and the blank finals set in the static
    // block interleaved.
    public static final int notification_action_background = 2131231218;
    public static final int notification_bg = 2131231219;
    public static final int notification_bg_low = 2131231220;
    public static final int notification_bg_low_normal = 2131231221;
    public static final int notification_bg_low_pressed = 2131231222;
    public static final int notification_bg_normal = 2131231223;
    public static final int notification_bg_normal_pressed = 2131231224;
    // Blank final set to 2131231225, filling the slot between notification_bg_normal_pressed at
    // 2131231224 and notification_icon_background at 2131231226.
    public static final int notification_contentstructure;
    public static final int notification_icon_background = 2131231226;
    // Set in the static block to 2131231227, and the next blank final to 2131231228, so the values
    // stay in line order up to notification_template_icon_bg at 2131231229.
    public static final int notification_launcher;
    public static final int notification_lectureschedule;
    public static final int notification_template_icon_bg = 2131231229;
    public static final int notification_template_icon_low_bg = 2131231230;
    // These two blank finals receive 2131231231 and 2131231232, between
    // notification_template_icon_low_bg at 2131231230 and notification_tile_bg at 2131231233.
    public static final int notification_test;
    public static final int notification_testactivate;
    public static final int notification_tile_bg = 2131231233;
    public static final int notify_panel_notification_icon_bg = 2131231234;
    public static final int performance_bottom_shadow_bg = 2131231248;
    public static final int performance_filter_fab = 2131231249;
    public static final int player_button_selector = 2131231251;
    public static final int preloader_bg = 2131231258;
    // preloader_bg_mobile, productcontentmaster and producttest are all blank finals with values
    // 2131231259, 2131231260 and 2131231261, which continue directly from preloader_bg's
    // 2131231258 up to profile_mob's 2131231262.
    public static final int preloader_bg_mobile;
    public static final int productcontentmaster;
    public static final int producttest;
    public static final int profile_mob = 2131231262;
    public static final int profile_tab = 2131231263;
    public static final int profilepic = 2131231264;
    // radar_01 to radar_14 run from 2131231273 to 2131231286, one per line, with two-digit
    // suffixes so name order matches value order.
    public static final int radar_01 = 2131231273;
    public static final int radar_02 = 2131231274;
    public static final int radar_03 = 2131231275;
    public static final int radar_04 = 2131231276;
    public static final int radar_05 = 2131231277;
    public static final int radar_06 = 2131231278;
    public static final int radar_07 = 2131231279;
    public static final int radar_08 = 2131231280;
    public static final int radar_09 = 2131231281;
    public static final int radar_10 = 2131231282;
    public static final int radar_11 = 2131231283;
    public static final int radar_12 = 2131231284;
    public static final int radar_13 = 2131231285;
    public static final int radar_14 = 2131231286;
    public static final int radio_button_selector = 2131231287;
    public static final int radio_non_selected = 2131231288;
    public static final int radio_selected = 2131231289;
    public static final int rating_custom_bar = 2131231290;
    public static final int rating_starfill = 2131231291;
    public static final int rating_staroutline = 2131231292;
    public static final int referal_bottom_cut = 2131231293;
    public static final int referral_img_mobile = 2131231296;
    // reply_msg_shape and reply_msg_shape_reverse are blank finals set to 2131231297 and
    // 2131231298; together with referral_img_mobile at 2131231296 they stay in line order, and the
    // value 2131231299 is skipped before robomate_logo.
    public static final int reply_msg_shape;
    public static final int reply_msg_shape_reverse;
    public static final int robomate_logo = 2131231300;
    public static final int round_background_completed = 2131231301;
    public static final int round_background_planned = 2131231302;
    // Blank final set to 2131231310, one less than search_image on the next line, so the pair
    // stays in order.
    public static final int search_close;
    public static final int search_image = 2131231311;
    public static final int share_mobile = 2131231320;
    public static final int share_tablet = 2131231321;
    public static final int sidebar_navigation_rect_background = 2131231322;
    public static final int sidebar_newhighlight_bg = 2131231323;
    public static final int splash_header_logo_mob = 2131231330;
    public static final int splash_header_logo_tab = 2131231331;
    public static final int splash_mob = 2131231332;
    public static final int splash_tab = 2131231333;
    public static final int stat_blink_animator = 2131231337;
    public static final int switch_button_back_drawable = 2131231343;
    public static final int switch_button_thumb_drawable = 2131231344;
    public static final int tablayout_selector = 2131231357;
    public static final int tablet_curriculum_bg_big = 2131231358;
    public static final int tablet_registerbg = 2131231359;
    public static final int terms_button_background = 2131231360;
    public static final int test_matchcolumn_border = 2131231361;
    public static final int test_reorder_border = 2131231362;
    // Blank final set to 2131231365 in the static block. Although it is declared before
    // test_thumbnail at 2131231363 and test_thumbnail_big at 2131231364, its value is higher than
    // both, so value order breaks here.
    public static final int testactivationdetails;
    public static final int test_thumbnail = 2131231363;
    public static final int test_thumbnail_big = 2131231364;
    public static final int testomania_banner_mobile = 2131231366;
    public static final int testomania_banner_tablet = 2131231367;
    public static final int tooltip_frame_dark = 2131231370;
    public static final int tooltip_frame_light = 2131231371;
    // Blank final set to 2131231373; the next initialized field, transprent_pattern, is
    // 2131231375, so the value between them is not used by any field in this class.
    public static final int trans;
    public static final int transprent_pattern = 2131231375;
    public static final int transprent_pattern_mobile = 2131231376;
    public static final int trianle_mobile = 2131231377;
    public static final int trianle_tablet = 2131231378;
    // The ucrop_ entries are consecutive from 2131231382 to 2131231393, 12 values in line order.
    public static final int ucrop_ic_angle = 2131231382;
    public static final int ucrop_ic_crop = 2131231383;
    public static final int ucrop_ic_cross = 2131231384;
    public static final int ucrop_ic_done = 2131231385;
    public static final int ucrop_ic_next = 2131231386;
    public static final int ucrop_ic_reset = 2131231387;
    public static final int ucrop_ic_rotate = 2131231388;
    public static final int ucrop_ic_scale = 2131231389;
    public static final int ucrop_shadow_upside = 2131231390;
    public static final int ucrop_vector_ic_crop = 2131231391;
    public static final int ucrop_vector_loader = 2131231392;
    public static final int ucrop_vector_loader_animated = 2131231393;
    public static final int unchecked = 2131231396;
    public static final int video_play_close_selector = 2131231398;
    // Blank final set to 2131231401, between video_play_close_selector at 2131231398 and
    // white_checkbox_nonselected at 2131231419.
    public static final int video_thumbnail;
    public static final int white_checkbox_nonselected = 2131231419;
    public static final int white_checkbox_selected = 2131231420;
    public static final int white_checkbox_selector = 2131231421;
    public static final int white_radius = 2131231422;
    // white_triangle, at 2131231423, is the highest value in the class, and
    // abc_ab_share_pack_mtrl_alpha at 2131230729 is the lowest.
    public static final int white_triangle = 2131231423;

    // These ids are assigned at class initialization rather than inlined as constants.
    static {
        // Each statement here is the one assignment allowed to a blank final declared above.
        // Leaving one out, or assigning the same field twice, is a compile error, so adding or
        // removing a blank-final declaration means changing this block in the same edit.
        circle_videospeed_selected = 2131230918;
        circle_videospeed_unselected = 2131230919;
        // The values here are written in the same order as their declarations, so an out-of-place
        // id is easier to spot when this block is compared with the field list.
        lecturedetails = 2131231125;
        // The five notification_ values here, 2131231225, 2131231227, 2131231228, 2131231231 and
        // 2131231232, are the ones that fill the spaces between the initialized notification_
        // fields.
        notification_contentstructure = 2131231225;
        notification_launcher = 2131231227;
        notification_lectureschedule = 2131231228;
        notification_test = 2131231231;
        notification_testactivate = 2131231232;
        // These three statements give consecutive values, 2131231259 to 2131231261, to three
        // fields declared next to each other.
        preloader_bg_mobile = 2131231259;
        productcontentmaster = 2131231260;
        producttest = 2131231261;
        reply_msg_shape = 2131231297;
        reply_msg_shape_reverse = 2131231298;
        search_close = 2131231310;
        // testactivationdetails receives 2131231365, the value that puts it out of order with
        // test_thumbnail and test_thumbnail_big.
        testactivationdetails = 2131231365;
        trans = 2131231373;
        // video_thumbnail is the last blank final assigned. Its 2131231401 is the highest value
        // set in this block, and any class that reads one of these fields causes this block to run
        // first.
        video_thumbnail = 2131231401;
    }
}
